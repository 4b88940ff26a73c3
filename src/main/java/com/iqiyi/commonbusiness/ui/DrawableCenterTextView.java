/*
 * Text view that visually centers a left or right compound drawable together with its text by
 * shifting the canvas before the normal draw. setImageInView loads a drawable resource and
 * attaches it to the side named by the LEFT, RIGHT, TOP or BOTTOM constant. onDraw then measures
 * the text, drawable width and drawable padding as one block and translates by half of the
 * remaining width.
 */
package com.iqiyi.commonbusiness.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class DrawableCenterTextView extends AppCompatTextView {

	public static final int LEFT = 1;
	public static final int RIGHT = 2;
	public static final int TOP = 3;
	public static final int BOTTOM = 4;

	public DrawableCenterTextView(Context context) {
		super(context);
	}

	public DrawableCenterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setImageInView(int position, int id) {
		Drawable drawable = ContextCompat.getDrawable(this.getContext(), id);
		// setCompoundDrawables, unlike the WithIntrinsicBounds variant, draws with whatever bounds
		// the drawable already has, so they are set here from its intrinsic width and minimum
		// height.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				 drawable.getMinimumHeight());
		// A position outside the four constants changes nothing and keeps the current drawables.
		switch (position) {
            case LEFT:
                setCompoundDrawables(drawable , null, null, null);
                break;
            case RIGHT:
                setCompoundDrawables(null, null, drawable, null);
                break;
            case TOP:
                setCompoundDrawables(null, drawable, null, null);
                break;
            case BOTTOM:
                setCompoundDrawables(null, null, null, drawable);
                break;
        }
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawableLeft = getCompoundDrawables()[0];
		if (drawableLeft != null) {
			float textWidth = getPaint().measureText(getText().toString());
			int drawablePadding = getCompoundDrawablePadding();
			int drawableWidth = 0;
			drawableWidth = drawableLeft.getIntrinsicWidth();
			float bodyWidth = textWidth + drawableWidth + drawablePadding;
			// Example: view width 300, text 100, drawable 20, padding 10 give a body of 130, so
			// the content shifts right by 85.
			canvas.translate((getWidth() - bodyWidth) / 2, 0);
		}

		Drawable drawableRight = getCompoundDrawables()[2];
		if (drawableRight != null) {
			float textWidth = getPaint().measureText(getText().toString());
			int drawablePadding = getCompoundDrawablePadding();
			int drawableWidth = 0;
			drawableWidth = drawableRight.getIntrinsicWidth();
			float bodyWidth = textWidth + drawableWidth + drawablePadding;
			// Sets the right padding to the spare width and zeroes the others, so the right
			// drawable sits just after the text rather than at the view's edge; the translate then
			// centers that block.
			setPadding(0,0,(int)(getWidth() - bodyWidth),0);
			canvas.translate((getWidth() - bodyWidth) / 2, 0);
		}
		super.onDraw(canvas);
	}
}
