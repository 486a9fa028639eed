/*
 * Gives the hit test and text placement used by the cards. drawText measures the text's tight
 * bounds, has Gravity.apply place a box of that size in the rect rounded to ints, and then offsets
 * the baseline so the glyphs fill that box.
 */
package info.velrenex.android.doran.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;

public class UtilDraw
{
	public static boolean inRect(RectF rect, PointF point){
		return rect.contains(point.x, point.y);
	}
	
	/**
	 * Draws the text inside the rect where the Gravity flags place it.
	 */
	public static void drawText(Canvas canvas, String text, Paint paint, RectF rect, int gravity){
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		Rect container = new Rect();
		rect.round(container);
		Rect out = new Rect();
		Gravity.apply(gravity, bounds.width(), bounds.height(), container, out);
		// bounds.top is negative above the baseline, so subtracting it moves the baseline down
		// until the glyph tops meet out.top.
		canvas.drawText(text, out.left - bounds.left, out.top - bounds.top, paint);
	}
}
