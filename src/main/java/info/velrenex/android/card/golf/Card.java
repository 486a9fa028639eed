/*
 * Holds one card's rank, suit, face-up state and screen position, and animates it from point to
 * point. setAfterPoint records the start and target, then each move() call steps linearly toward
 * the target; setPoint and moveEnd jump straight there. draw paints the back bitmap, or the front
 * with rank and suit text in its upper half, and isTouch hit-tests the front bitmap's rect only
 * while the card is selectable.
 */
package info.velrenex.android.card.golf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.Gravity;

import info.velrenex.android.doran.ImageApp;
import info.velrenex.android.doran.util.UtilDraw;

/**
 * One card: type is the suit 1 to 4 (0 for the stock pile), number the rank 0 (A) to 12 (K).
 */
public class Card
{
	/**
	 * NUMBER is indexed by _number (0 to 12) and TYPE by _type (0 to 4); TYPE index 0 adds no suit
	 * mark.
	 */
	private static final String[] NUMBER = {"A","2","3","4","5","6","7","8","9","10","J","Q","K"};
	private static final String[] TYPE = {"", "\u2660", "\u2665", "\u2666", "\u2663"};
	
	private ImageApp _image = null;
	private int _type = 0;
	private int _number = 0;
	
	//位置と移動先
	private PointF _point = new PointF();
	/**
	 * The path runs from _start to _after, and _moveCount counts the steps taken out of _moveMax.
	 */
	private PointF _start = new PointF();
	private PointF _after = new PointF();
	private int _moveMax = 0;
	private int _moveCount = 0;
	
	private boolean _display = true;
	private boolean _front = false;
	private boolean _selectable = false;
	
	public Card(ImageApp image, int type, int number){
		_image = image;
		_type = type;
		_number = number;
	}
	
	public void setPoint(PointF point){
		_point.set(point);
		_after.set(point);
		// With both counts at 0, move() returns true at once and isMove() is false.
		_moveMax = 0;
		_moveCount = 0;
	}
	
	/**
	 * Sends the card to point; it arrives after move calls of move().
	 */
	public void setAfterPoint(PointF point, int move){
		// The path starts from the current point, so a card stopped midway continues from where it
		// is.
		_start.set(_point);
		_after.set(point);
		_moveMax = move;
		_moveCount = 0;
	}
	
	/**
	 * One step of the way; true once the card is there.
	 */
	public boolean move(){
		if(_moveCount < _moveMax){
			_moveCount++;
			// Example: with move 4 and x going from 0 to 40, the rates are 0.25, 0.5, 0.75 and 1,
			// giving x 10, 20, 30 and 40, and the fourth call returns true.
			float rate = (float)_moveCount / _moveMax;
			_point.set(_start.x + (_after.x - _start.x) * rate, _start.y + (_after.y - _start.y) * rate);
		}
		return _moveCount >= _moveMax;
	}
	
	public void moveEnd(){
		// Unless _moveMax is 0, this leaves isMove() true until the next setPoint or
		// setAfterPoint.
		_moveCount = _moveMax;
		_point.set(_after);
	}
	
	public boolean isMove(){
		return _moveCount > 0;
	}
	
	public void setDisplay(boolean display){
		_display = display;
	}
	
	public void setFront(boolean front){
		_front = front;
	}
	
	public void setSelectable(boolean selectable){
		_selectable = selectable;
	}
	
	public int getNumber(){
		return _number;
	}
	
	private RectF getRect(){
		// The front bitmap sets the size for both faces.
		Bitmap bmp = _image.getImg_Card_Front();
		return new RectF(_point.x, _point.y, _point.x + bmp.getWidth(), _point.y + bmp.getHeight());
	}
	
	public boolean isTouch(PointF point){
		return _selectable && UtilDraw.inRect(getRect(), point);
	}
	
	public void draw(Canvas canvas){
		
		if(!_display)return;
		
		if(!_front){
			canvas.drawBitmap(_image.getImg_Card_Back(), _point.x, _point.y, null);
			return;
		}
		
		canvas.drawBitmap(_image.getImg_Card_Front(), _point.x, _point.y, null);
		
		//数字とマークは上半分に描く (the next row covers the lower half)
		RectF rect = getRect();
		// Only the top half is used, so a 56-high card gets a 28-high box and text size 16.8.
		rect.bottom = rect.centerY();
		Paint paint = new Paint();
		paint.setColor(_type == 2 || _type == 3 ? Color.RED : Color.BLACK);
		paint.setTextSize(rect.height() * 0.6f);
		paint.setAntiAlias(true);
		UtilDraw.drawText(canvas, NUMBER[_number] + TYPE[_type], paint, rect, Gravity.CENTER);
	}
}
