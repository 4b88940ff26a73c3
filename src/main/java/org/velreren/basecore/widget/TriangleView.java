/*
 * Fills the whole view with a single-colour isosceles triangle, apex at top centre, or at bottom
 * centre when inverted is true.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 三角形view
 */

public class TriangleView extends View{
	
	private Paint paint;
	private Path path;
	private int color;
	private boolean inverted = false;//图是否翻转180度

	public TriangleView(Context context) {
		super(context);
	}

	public TriangleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		
		// Paint is created once on the first draw, so color is read only then; later changes to
		// the field do not reach it.
		if (paint == null) {
			paint = new Paint();
			paint.setColor(color);
			paint.setStyle(Paint.Style.FILL);
			paint.setAntiAlias(true);
		}
		
		if (path == null) {
			path = new Path();
		}
		// The path is reused across draws, cleared each time and rebuilt from the current width
		// and height.
		path.reset();
		
		int height = getHeight();
		int width = getWidth();
		//等腰三角形
		if (inverted){
			//实心小朝下的三角形
			path.moveTo(0, 0);
			path.lineTo(width/2, height);
			path.lineTo(width, 0);//选择结束点
			path.lineTo(0, 0);
		}else {
			//实心小朝上的三角形
			path.moveTo(0, height);
			path.lineTo(width/2, 0);
			path.lineTo(width, height);//选择结束点
			path.lineTo(0, height);
		}
		path.close();
		canvas.drawPath(path, paint);
	}
}
