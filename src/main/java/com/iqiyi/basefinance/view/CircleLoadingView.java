package com.iqiyi.basefinance.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The loading circle of the finance dialogs and pull-to-refresh headers: an arc that turns while
 * the view is shown. In a header it is revealed as the list is pulled: the arc grows with the
 * visible height until the header's threshold is reached.
 */
public class CircleLoadingView extends View {
    private static final long FRAME_MS = 16L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int paddingVertical;
    private int headerThresh;
    private int visibleHeight = -1;
    private boolean animating;
    private float startAngle;

    public CircleLoadingView(Context context) {
        this(context, null);
    }

    public CircleLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.parseColor("#3A7BF0"));
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setLoadingColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setPaddingVertical(int paddingVertical) {
        this.paddingVertical = paddingVertical;
        invalidate();
    }

    public void setHeaderThresh(int headerThresh) {
        this.headerThresh = headerThresh;
    }

    /**
     * The part of a header that is pulled into sight; the arc grows with it up to the threshold.
     */
    public void setVisibleHeight(int visibleHeight) {
        this.visibleHeight = visibleHeight;
        invalidate();
    }

    public void startAnimation() {
        animating = true;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        animating = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = paint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight() - 2 * paddingVertical) - stroke;
        if (size <= 0) {
            return;
        }
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        oval.set(left, top, left + size, top + size);
        float sweep = 270f;
        if (!animating && visibleHeight >= 0 && headerThresh > 0) {
            sweep = 360f * Math.min(1f, visibleHeight / (float) headerThresh);
        }
        canvas.drawArc(oval, startAngle, sweep, false, paint);
        if (animating && getVisibility() == VISIBLE) {
            startAngle = (startAngle + 12f) % 360f;
            postInvalidateDelayed(FRAME_MS);
        }
    }
}
