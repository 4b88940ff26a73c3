/*
 * Animates corner sprites 1 to 4 of the view's layer stack from an animator's float value. Values
 * below 0.261 change nothing. From 0.261 to 0.815 the value is rescaled to 0..1, and each sprite
 * slides along one edge of the stack bounds. Their shared alpha rises to 255 at the midpoint and
 * falls back. Above 0.815 only layer 2's alpha is set, rising from 0 toward 255. The view, with
 * its layers and sizes, must be set before updates arrive.
 */
package org.velreren.basecore.widget;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

class LayoutUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    GlitterView view;

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        Float progress = (Float) valueAnimator.getAnimatedValue();

        if (progress < 0.261f) {
            return;
        }

        if (progress <= 0.815f) {
            // map [0.261, 0.815] onto [0, 1]
            progress = (progress-0.261f)/(0.815f-0.261f);
        } else {
            //透明度处理
            int alpha = 255;
            // E.g. progress 0.9 gives 0.085/0.185*255 ≈ 117.
            alpha = (int)((progress-0.815f)/0.185f*alpha);
            ((BitmapDrawable)view.layers.getDrawable(2)).setAlpha(alpha);
            return;
        }

        Rect bounds = view.layers.getBounds();
        int w = bounds.right-bounds.left;
        int h = bounds.bottom - bounds.top;

        float x,y;
        int ia = 255;

        // s is the distance from the midpoint, scaled to 0..1; progress 0.25 gives s=0.5 and
        // ia=127.
        float s = Math.abs(progress-0.5f)* 2;
        ia = (int)(ia*(1 - s));

        {
            BitmapDrawable b = (BitmapDrawable)view.layers.getDrawable(1);
            x = 0;
            // Left edge, climbing from bottom at 0 to top at 1.
            y = (h - view.sizes[1][1]) * (1 - progress);
            Rect bd = new Rect((int)x, (int)y, (int)x + view.sizes[1][0], (int)y + view.sizes[1][1]);
            view.drawInBounds(b, bd, ia);
        }

        {
            BitmapDrawable b = (BitmapDrawable)view.layers.getDrawable(2);
            // Top edge, moving from flush right at 0 to half that offset at 1.
            x = (w - view.sizes[2][0]) * (1 - progress/2) ;
            y = 0;
            Rect bd = new Rect((int)x, (int)y, (int)x + view.sizes[2][0], (int)y+view.sizes[2][1]);
            view.drawInBounds(b, bd, ia);
        }

        {
            BitmapDrawable b = (BitmapDrawable)view.layers.getDrawable(3);
            x = w - view.sizes[3][0];
            // Right edge, descending from top to bottom.
            y = (h - view.sizes[3][1]) * progress;
            Rect bd = new Rect((int)x, (int)y, (int)x + view.sizes[3][0], (int)y+view.sizes[3][1]);
            view.drawInBounds(b, bd, ia);
        }

        {
            BitmapDrawable b = (BitmapDrawable)view.layers.getDrawable(4);
            // Bottom edge, centre moving from w/4 at 0 to 3w/4 at 1.
            x = (progress+0.5f)*w/2 - view.sizes[4][0]/2;
            y = h - view.sizes[4][1];
            Rect bd = new Rect((int)x, (int)y, (int)x + view.sizes[4][0], (int)y+view.sizes[4][1]);
            view.drawInBounds(b, bd, ia);
        }
    }
}
