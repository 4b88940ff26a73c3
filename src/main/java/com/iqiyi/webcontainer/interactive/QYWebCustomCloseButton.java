/*
 * Builds an ImageView that paints an X over its own content. The two diagonal strokes are each
 * inset 6dp from the edges and use mNormalColor, or mHighlightColor while a touch is held down.
 * One Paint is made in the constructor and reused on every draw. onTouchEvent sets the highlight
 * flag and asks for a redraw.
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

public class QYWebCustomCloseButton extends ImageView {

    public int mNormalColor = 0;
    public int mHighlightColor = 0;
    private Paint mDrawPaint = null;
    private boolean mShouldDrawHighlight = false;

    public QYWebCustomCloseButton(Context context) {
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
        // Calling super first paints the cross on top of any image or background.
        super.draw(canvas);
        final int viewWidth        = this.getWidth();
        final int viewHeight       = this.getHeight();
        // In a 24dp square view the strokes run from (6,6) to (18,18) and from (6,18) to (18,6) in
        // dp, so the cross fills the middle 12dp.
        final int pad = QYWebResolution.dip2px(getContext(), 6);
        final float drawBase       = pad;
        final float drawBaseVert   = drawBase;
        final float drawBaseHori   = drawBase;
        final float drawLineWidth  = QYWebResolution.dip2px(getContext(), 2.0f);

        // The stroke width is 2dp. Round caps and joins soften the ends of the strokes.
        mDrawPaint.setStrokeWidth(drawLineWidth);
        if (mShouldDrawHighlight) {
            mDrawPaint.setColor(mHighlightColor);
        } else {
            mDrawPaint.setColor(mNormalColor);
        }

        Path path = new Path();
        path.moveTo(drawBaseHori, drawBaseVert);
        path.lineTo(viewWidth - drawBaseHori, viewHeight - drawBaseVert);
        path.moveTo(drawBaseHori, viewHeight - drawBaseVert);
        path.lineTo(viewWidth - drawBaseHori, drawBaseVert);

        canvas.drawPath(path, mDrawPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The redraw this schedules runs after the method returns, so it sees the flag set below.
        // ACTION_MOVE and other actions keep the current flag.
        invalidate();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mShouldDrawHighlight = false;
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mShouldDrawHighlight = true;
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            mShouldDrawHighlight = false;
        }
        // Passing the event on lets ImageView keep its own click handling.
        return super.onTouchEvent(event);
    }
}
