/*
 * Shows a single GolfView, which runs a Game_Golf. Each size change builds a new game from an
 * ImageApp of that size and starts it. Once attached, the view runs itself on the UI thread every
 * FRAME ms: it advances the game, shows a toast and restarts the game on a clear, then redraws.
 * Touch down, move and up go to touch, move and release.
 */
package info.velrenex.android.card.golf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import info.velrenex.android.doran.ImageApp;

/**
 * The start: shows one view that runs Game_Golf.
 */
public class GolfActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(new GolfView(this));
	}
	
	/**
	 * Makes the game at its size, runs the frame loop and hands the touches on.
	 */
	static class GolfView extends View implements Runnable
	{
		/**
		 * This is the delay in milliseconds between frames, about 33 per second.
		 */
		private static final int FRAME = 30;
		private static final int BACKGROUND = 0xFF1B5E20;
		
		Game _game = null;
		
		GolfView(Context context){
			super(context);
		}
		
		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh){
			// Any size change throws away the running game and deals again.
			_game = new Game_Golf(new ImageApp(getResources(), w, h));
			_game.start();
		}
		
		@Override
		protected void onAttachedToWindow(){
			super.onAttachedToWindow();
			// run() re-posts itself through postDelayed, so this single post starts the loop, and
			// removeCallbacks on detach stops it.
			post(this);
		}
		
		@Override
		protected void onDetachedFromWindow(){
			removeCallbacks(this);
			super.onDetachedFromWindow();
		}
		
		@Override
		public void run(){
			// _game stays null until the first onSizeChanged, and the loop keeps polling until
			// then.
			if(_game != null){
				_game.execLoopEvent();
				if(_game.isClear()){
					Toast.makeText(getContext(), R.string.clear, Toast.LENGTH_SHORT).show();
					_game.start();
				}
				invalidate();
			}
			postDelayed(this, FRAME);
		}
		
		@Override
		protected void onDraw(Canvas canvas){
			canvas.drawColor(BACKGROUND);
			if(_game != null)_game.draw(canvas);
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent event){
			if(_game == null)return false;
			
			PointF point = new PointF(event.getX(), event.getY());
			switch(event.getActionMasked()){
			case MotionEvent.ACTION_DOWN:
				_game.touch(point);
				break;
			case MotionEvent.ACTION_MOVE:
				_game.move(point);
				break;
			case MotionEvent.ACTION_UP:
				_game.release(point);
				break;
			}
			// Returning true, including for ACTION_DOWN, keeps the later MOVE and UP events
			// coming, while other actions are ignored.
			return true;
		}
	}
}
