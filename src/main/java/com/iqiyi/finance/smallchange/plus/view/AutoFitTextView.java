/*
 * A TextView that, after each draw, lowers its text size one pixel at a time until the text's
 * measured width fits between the paddings, then applies that size.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class AutoFitTextView extends TextView {

    public AutoFitTextView(Context context) {
        super(context);
    }

    public AutoFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private Paint paint;
    private float fitTextSize;

    private void fitText(String text, int textViewWidth) {
        if (text == null || (textViewWidth <= 0)) {
            return;
        }

        paint = new Paint();
        // Copies the view's paint so that trial sizes are measured without touching the view's own
        // paint until the final setTextSize.
        paint.set(this.getPaint());

        // width available inside the padding
        int availableWidth = getWidth() - this.getPaddingLeft()
                - this.getPaddingRight();
        if (availableWidth <= 0) {
            return;
        }

        // width of the entire text
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        int textWidth = bounds.width();
        // Starts from the current size, which after an earlier fit is already reduced, so repeated
        // calls keep or lower the size and never raise it.
        fitTextSize = this.getTextSize();

        // shrink the text size until it fits
        while (textWidth > availableWidth) {
            fitTextSize -= 1;
            paint.setTextSize(fitTextSize);
            paint.getTextBounds(text, 0, text.length(), bounds);
            textWidth = bounds.width();
        }
        // The pixel unit matches getTextSize(), which returns pixels.
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, fitTextSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        fitText(this.getText().toString(), this.getWidth());
    }

}
