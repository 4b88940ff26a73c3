/*
 * Before each ImageView draw, clips the canvas to the largest circle centred in the view, so the
 * image's corners are left undrawn.
 */
package com.iqiyi.basefinance.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn inside a circle, as the wallet shows the user's avatar.
 */
public class QIYIRoundImageView extends ImageView {

    private final Path clip = new Path();

    public QIYIRoundImageView(Context context) {
        this(context, null);
    }

    public QIYIRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        // The radius is half the shorter side: a 200 by 120 view gets a circle of radius 60
        // centred at (100, 60).
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // Saving and restoring around the clip keeps it limited to this view's own drawing.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
