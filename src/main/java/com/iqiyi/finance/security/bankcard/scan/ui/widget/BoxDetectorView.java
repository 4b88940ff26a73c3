/*
 * Draws the scan overlay over the camera preview. It darkens everything outside the
 * CameraManager's framing rect, draws an L-shaped bracket at each corner of that rect, and draws a
 * full edge line for each side the latest BoxAlignResult marks as aligned. Nothing is drawn until
 * setCameraManager has been called and the manager reports a framing rect. setBoxes stores a new
 * result and schedules a redraw.
 */
package com.iqiyi.finance.security.bankcard.scan.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.iqiyi.pay.wallet.scan.detection.BoxAlignUtils;

import app.ui.ids.BankCardColors;
import app.ui.ids.DimenResources;
import com.iqiyi.finance.security.bankcard.scan.camera.CameraManager;

public class BoxDetectorView extends View {
    private int cornerSize;
    private int cornerWidth;
    private Paint cornerPaint;
    private Paint maskPaint;
    private Path cornerPath;
    /**
     * Latest alignment result; while it is null only the mask and the corner brackets are drawn.
     */
    private BoxAlignUtils.BoxAlignResult boxes;
    private Rect boxRect;
    private CameraManager cameraManager;

    public BoxDetectorView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        cornerPaint = new Paint();
        maskPaint = new Paint();
        boxes = null;
        boxRect = new Rect();

        Resources res = context.getResources();
        // Brackets are cornerSize long and cornerWidth thick; cornerWidth is also the stroke width
        // of the aligned-side lines.
        cornerSize = res.getDimensionPixelSize(DimenResources.p_dimen_16);
        cornerWidth = res.getDimensionPixelSize(DimenResources.p_dimen_2);
        cornerPaint.setColor(res.getColor(BankCardColors.p_color_FF7E00));
        cornerPaint.setStrokeWidth(cornerWidth);

        maskPaint.setColor(res.getColor(BankCardColors.q_color_7f000000));
        cornerPath = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cameraManager == null) {
            return;
        }

        int w = canvas.getWidth();
        int h = canvas.getHeight();
        Rect frame = cameraManager.getFramingRect();
        if (frame == null) {
            return;
        }

        float l = (float) frame.left;
        float t = (float) frame.top;
        // Bottom and right are moved out one pixel, so the four mask strips (above, below, left
        // and right) leave the frame plus that one-pixel margin uncovered.
        float b = (float) (frame.bottom + 1);
        float r = (float) (frame.right + 1);

        // Draw the exterior (i.e. outside the framing rect)
        // darkened
        canvas.drawRect(0, 0, w, t, maskPaint);
        canvas.drawRect(0, b, w, h, maskPaint);
        canvas.drawRect(0, t, l, b, maskPaint);
        canvas.drawRect(r, t, w, b, maskPaint);

        // The path is built once from the first framing rect and then reused, so later changes to
        // that rect do not move the brackets. Each corner is two overlapping bars; with cornerSize
        // 32 and cornerWidth 4, the top-left bars span (l,t)-(l+32,t+4) and (l,t)-(l+4,t+32).
        if (cornerPath == null) {
            cornerPath = new Path();
            cornerPath.addRect(l, t, l + cornerSize, t + cornerWidth, Path.Direction.CW);
            cornerPath.addRect(l, t, l + cornerWidth, t + cornerSize, Path.Direction.CW);

            cornerPath.addRect(r - cornerSize, t, r, t + cornerWidth, Path.Direction.CW);
            cornerPath.addRect(r - cornerWidth, t, r, t + cornerSize, Path.Direction.CW);

            cornerPath.addRect(r - cornerWidth, b - cornerSize, r, b, Path.Direction.CW);
            cornerPath.addRect(r - cornerSize, b - cornerWidth, r, b, Path.Direction.CW);

            cornerPath.addRect(l, b - cornerSize, l + cornerWidth, b, Path.Direction.CW);
            cornerPath.addRect(l, b - cornerWidth, l + cornerSize, b, Path.Direction.CW);
        }
        canvas.drawPath(cornerPath, cornerPaint);

        if (boxes != null) {
            boxRect.set(frame);
            // Insetting by half the stroke width keeps each centred side line inside the frame;
            // with cornerWidth 4 the lines run 2 px inside each edge.
            boxRect.inset(cornerWidth / 2, cornerWidth / 2);
            // alignedSides is read as left, top, right and bottom for indexes 0 to 3.
            if (boxes.alignedSides[0]) {
                canvas.drawLine(boxRect.left, boxRect.top, boxRect.left, boxRect.bottom, cornerPaint);
            }
            if (boxes.alignedSides[1]) {
                canvas.drawLine(boxRect.left, boxRect.top, boxRect.right, boxRect.top, cornerPaint);
            }
            if (boxes.alignedSides[2]) {
                canvas.drawLine(boxRect.right, boxRect.top, boxRect.right, boxRect.bottom, cornerPaint);
            }
            if (boxes.alignedSides[3]) {
                canvas.drawLine(boxRect.right, boxRect.bottom, boxRect.left, boxRect.bottom, cornerPaint);
            }
        }
    }

    public void setBoxes(BoxAlignUtils.BoxAlignResult boxAlignResult) {
        boxes = boxAlignResult;
        // postInvalidate, unlike invalidate, may be called from any thread.
        postInvalidate();
    }

    public void setCameraManager(CameraManager cameraManager) {
        // Only stores the manager and requests no redraw, so the overlay first appears on the next
        // invalidation.
        this.cameraManager = cameraManager;
    }

    public BoxDetectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BoxDetectorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
}
