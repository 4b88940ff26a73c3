/*
 * Draws a centered, rounded vertical bar over a text view and blinks it by redrawing itself on a
 * timer. startBlinking and stopBlinking only flip a flag; the blinking itself comes from onDraw,
 * which shows the bar on even draw counts and schedules the next redraw one interval later. Color,
 * width, interval and height come from styled attributes when the view is inflated from XML.
 */
package com.iqiyi.finance.wrapper.utils.keyboard;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import com.iqiyi.basefinance.util.ScreenUtils;
import app.res.StyleableIds;

public class CursorTextView extends AppCompatTextView {

    private Paint paint = new Paint();
    private boolean cursorVisible = false;

    private long lastBlinkTime = 0;
    /**
     * The parity of this count decides whether the bar is drawn; any draw while blinking advances
     * it, including redraws from other causes.
     */
    private long blinkCount = 0;

    private int cursorColor = 0xff000000;
    private float cursorWidth = 2;
    private int blinkInterval = 500;//ms
    /**
     * -1 means the full view height; any other value is clamped to the measured height.
     */
    private float cursorHeight = -1;
    private RectF cursorRect = null;

    public CursorTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray array = context.obtainStyledAttributes(attrs, StyleableIds.CursorTextView);
        cursorColor = array.getColor(StyleableIds.CursorTextView_cursorColor, 0xff000000);
        cursorWidth = array.getDimension(StyleableIds.CursorTextView_cursorWidth, 2);
        blinkInterval = array.getInt(StyleableIds.CursorTextView_blingTime, 500);
        cursorHeight = array.getDimension(StyleableIds.CursorTextView_cursorHeight, -1);
        array.recycle();
        initPaint();
    }

    public CursorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableIds.CursorTextView);
        cursorColor = array.getColor(StyleableIds.CursorTextView_cursorColor, 0xff000000);
        cursorWidth = array.getDimension(StyleableIds.CursorTextView_cursorWidth, 2);
        blinkInterval = array.getInt(StyleableIds.CursorTextView_blingTime, 500);
        cursorHeight = array.getDimension(StyleableIds.CursorTextView_cursorHeight, -1);
        array.recycle();
        initPaint();
    }


    /**
     * The code-only constructor keeps the field defaults: black, 2 px wide, 500 ms interval, full
     * height.
     */
    public CursorTextView(Context context) {
        super(context);
        initPaint();
    }

    private void initPaint() {
        paint.setColor(cursorColor);
        paint.setStrokeWidth(cursorWidth);
        paint.setStyle(Paint.Style.FILL);
    }

    public void startBlinking() {
        // Resetting to zero makes the first draw after starting show the bar.
        blinkCount = 0;
        cursorVisible = true;
    }

    public void stopBlinking() {
        cursorVisible = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (blinkCount % 2 == 0 && cursorVisible) {
            float realHeight;
            if (cursorHeight == -1) {
                realHeight = getMeasuredHeight();
            } else {
                int textHeight = getMeasuredHeight();
                realHeight = cursorHeight > textHeight ? textHeight : cursorHeight;
            }

            // Computed once from the size at the first visible draw and then reused, so later size
            // changes do not move it. Example: width 100, height 60, cursorWidth 2, cursorHeight
            // 40 give left 49, right 51, top 10, bottom 50.
            if (cursorRect == null) {
                cursorRect = new RectF();
                cursorRect.left = (getMeasuredWidth() - cursorWidth) / 2;
                cursorRect.right = cursorRect.left + cursorWidth;
                cursorRect.top = (getMeasuredHeight() - realHeight) / 2;
                cursorRect.bottom = cursorRect.top + realHeight;
            }
            canvas.drawRoundRect(cursorRect, ScreenUtils.dip2px(getContext(), 3),
                    ScreenUtils.dip2px(getContext(), 3), paint);
        }

        if (cursorVisible) {
            blinkCount++;
            long now = System.currentTimeMillis();
            // Schedules a redraw only if about one interval has passed since the last one was
            // scheduled, with 2 ms slack, so extra draws do not stack timers; with 500 ms, a draw
            // 300 ms after scheduling adds none.
            if ((now - lastBlinkTime) >= (blinkInterval - 2)) {
                postInvalidateDelayed(blinkInterval);
                lastBlinkTime = System.currentTimeMillis();
            }
        }
    }
}
