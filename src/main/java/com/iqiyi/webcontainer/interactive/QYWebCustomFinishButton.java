/*
 * Builds an ImageView that paints a two-stroke chevron over its content, in mNormalColor or in
 * mHighlightColor while a touch is held down. mFinishStyle picks the direction: 0 points left and
 * any other value points down. Touches set the highlight flag and ask for a redraw, as
 * QYWebCustomCloseButton does.
 */
package com.iqiyi.webcontainer.interactive;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.iqiyi.webcontainer.utils.QYWebResolution;

public class QYWebCustomFinishButton extends ImageView {

    public int mNormalColor = 0;
    public int mHighlightColor = 0;
    /**
     * 0 gives the left-pointing arrow; any other value gives the downward one.
     */
    public int mFinishStyle = 0;
    private Paint mDrawPaint = null;
    private boolean mShouldDrawHighlight = false;

    public QYWebCustomFinishButton(Context context) {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);
        mDrawPaint = new Paint();
        mDrawPaint.setAntiAlias(true);
        mDrawPaint.setStrokeJoin(Paint.Join.ROUND);
        mDrawPaint.setStrokeCap(Paint.Cap.ROUND);
        mDrawPaint.setStyle(Paint.Style.STROKE);
        mNormalColor = Color.rgb(176, 176, 176);//"#B0B0B0"
        mHighlightColor = Color.rgb(100, 100, 100);//"#646464"
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        final int viewWidth        = this.getWidth();
        final int viewHeight       = this.getHeight();
        // The insets are 6dp on the vertical axis and 9dp on the horizontal one. The other style
        // swaps them, so both chevrons have the same shape, only turned.
        final float drawBaseVert   = QYWebResolution.dip2px(getContext(), 6);
        final float drawBaseHori   = QYWebResolution.dip2px(getContext(), 9);
        final float drawLineWidth  = QYWebResolution.dip2px(getContext(), 2.0f);

        mDrawPaint.setStrokeWidth(drawLineWidth);
        if (mShouldDrawHighlight) {
            mDrawPaint.setColor(mHighlightColor);
        } else {
            mDrawPaint.setColor(mNormalColor);
        }

        Path path = new Path();
        // In a 24dp square view, style 0 draws (15,6) to (9,12) to (15,18) dp, with the tip at the
        // left. The other style draws (6,9) to (12,15) to (18,9), with the tip at the bottom.
        // viewHeight/2 and viewWidth/2 are integer divisions, so an odd size drops half a pixel.
        if (0 == mFinishStyle) {
            path.moveTo(viewWidth - drawBaseHori, drawBaseVert);
            path.lineTo(drawBaseHori, viewHeight/2);
            path.lineTo(viewWidth - drawBaseHori, viewHeight - drawBaseVert);
        } else {
            path.moveTo(drawBaseVert, drawBaseHori);
            path.lineTo(viewWidth/2, viewHeight - drawBaseHori);
            path.lineTo(viewWidth - drawBaseVert, drawBaseHori);
        }

        canvas.drawPath(path, mDrawPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The redraw this schedules runs after the flag is set below. Actions other than down, up
        // and cancel leave the flag unchanged.
        invalidate();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mShouldDrawHighlight = false;
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mShouldDrawHighlight = true;
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            mShouldDrawHighlight = false;
        }
        return super.onTouchEvent(event);
    }
}
