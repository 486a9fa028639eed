package info.velrenex.android.doran;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import info.velrenex.android.card.golf.R;

/**
 * The card bitmaps from res/drawable and the size the game is given.
 */
public class ImageApp
{
	private Bitmap _cardFront = null;
	private Bitmap _cardBack = null;
	private int _width = 0;
	private int _height = 0;
	
	public ImageApp(Resources res, int width, int height){
		_cardFront = BitmapFactory.decodeResource(res, R.drawable.card_front);
		_cardBack = BitmapFactory.decodeResource(res, R.drawable.card_back);
		_width = width;
		_height = height;
	}
	
	public Bitmap getImg_Card_Front(){
		return _cardFront;
	}
	
	public Bitmap getImg_Card_Back(){
		return _cardBack;
	}
	
	public int getScreenWidth(){
		return _width;
	}
	
	/**
	 * The height left for the game; no ad banner is shown, so it is the whole height.
	 */
	public int getScreenHeightAdSize(){
		return _height;
	}
}
