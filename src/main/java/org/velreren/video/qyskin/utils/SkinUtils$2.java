package org.velreren.video.qyskin.utils;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * On every frame the background is set to the animator's current value. The animator must produce
 * Integer values, or the cast fails.
 */
final class SkinUtils$2 implements ValueAnimator.AnimatorUpdateListener {

    View val$weakReferenceView;

    SkinUtils$2(View paramView) {
        this.val$weakReferenceView = paramView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        int color = ((Integer) valueAnimator.getAnimatedValue()).intValue();
        if (this.val$weakReferenceView != null) {
            this.val$weakReferenceView.setBackgroundColor(color);
        }
    }
}
