package org.velreren.video.qyskin.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * When the animation ends, the solid background is replaced by a vertical gradient from the start
 * colour to the end colour. A null view is ignored.
 */
final class SkinUtils$1 extends AnimatorListenerAdapter {

    View val$weakReferenceView;
    int val$weakReferenceStartColor;
    int val$weakReferenceEndColor;

    SkinUtils$1(View paramView, int paramInt1, int paramInt2) {
        this.val$weakReferenceView = paramView;
        this.val$weakReferenceStartColor = paramInt1;
        this.val$weakReferenceEndColor = paramInt2;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (this.val$weakReferenceView != null) {
            this.val$weakReferenceView.setBackgroundDrawable(SkinUtils.createVerticalGradient(this.val$weakReferenceStartColor, this.val$weakReferenceEndColor));
        }
    }
}
