/*
 * Slides layer 0 from right to left across the layer stack's bounds, at a height reduced by layer
 * 2's height and centred vertically. Its width keeps layer 0's aspect ratio, and its alpha peaks
 * mid-sweep, clamped to 25..153. Values above 1 are ignored.
 */
package org.velreren.basecore.widget;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

/****
 * description: 呼吸动画
 *
 */
class SweepUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    GlitterView view;

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        Float progress = (Float) valueAnimator.getAnimatedValue();

        if (!(progress <= 1.0f)) {
            return;
        }

        BitmapDrawable b = (BitmapDrawable)view.layers.getDrawable(0);
        Rect bounds = view.layers.getBounds();

        int h = bounds.bottom-bounds.top - view.sizes[2][1];
        int w = bounds.right - bounds.left;

        // E.g. h=300 and sizes[0]={50,100} give dw=150.
        int dw = (int)(h * ((float)view.sizes[0][0]/view.sizes[0][1]));

        // sweep from the right edge until fully past the left edge
        int x = (int)(w - (w + dw) * progress) ;
        // Half the removed height, so the strip sits centred vertically.
        int y = view.sizes[2][1] / 2;

        Rect bd = new Rect(x, y, x + dw, y + h);

        float s = Math.abs(progress-0.5f)* 2;
        int ia = 255;
        ia = (int)(ia*(1 - s));
        // Progress 0 gives 0, raised to 25; progress 0.5 gives 255, lowered to 153.
        ia = Math.max(25, ia);
        ia = Math.min(153, ia);
        view.drawInBounds(b, bd, ia);
    }

}
