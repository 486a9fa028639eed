package info.velrenex.android.card.golf;

import android.graphics.Canvas;
import android.graphics.PointF;

/**
 * ゲーム本体 (the view holds the game by this type)
 */
public interface Game
{
	void init();
	void start();
	boolean isClear();
	void execLoopEvent();
	void draw(Canvas canvas);
	void move(PointF point);
	void touch(PointF point);
	void release(PointF point);
}
