/*
 * Makes an EditText that shrinks its font to fit the text on one line within the view's inner
 * width. Each draw hands the current text to fitTextSize, which measures it with a copy of the
 * view's paint. It then lowers the size one pixel at a time until the measured width fits, and
 * applies that size to the view. The size is only ever lowered here, never raised back when the
 * text gets shorter.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

@SuppressLint("AppCompatCustomView")
public class AutoFontSizeEditView extends EditText {

    private Paint paint;
    private float textSize;

    public AutoFontSizeEditView(Context context) {
        super(context);
    }

    public AutoFontSizeEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoFontSizeEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void fitTextSize(String text, int availWidth) {
        if (text==null||availWidth<=0) {
            return;
        }
        // A copy is measured so trial sizes do not change the view's own paint before the final
        // size is chosen.
        paint = new Paint();
        paint.set(this.getPaint());
        // The passed width is replaced by the width inside the left and right padding.
        availWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        if (availWidth <= 0) {
            return;
        }
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        int len = rect.width();
        textSize = getTextSize();
        // Empty text measures zero wide, so the loop is skipped and the current size is simply set
        // again.
        while (len > availWidth) {
            textSize-=1.0f;
            paint.setTextSize(textSize);
            paint.getTextBounds(text, 0, text.length(), rect);
            len = rect.width();
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        fitTextSize(getText().toString(), getWidth());
    }

}
