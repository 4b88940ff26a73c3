/*
 * Hides the owner's icon when the fly animation ends or is cancelled, so it shows only while
 * animating. A cancel is followed by an end callback, and setting GONE twice is harmless.
 */
package app.plus.detail.motion;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class HideOnEndListener extends AnimatorListenerAdapter {
    final FlyIconRunnable owner;

    HideOnEndListener(FlyIconRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        owner.icon.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        owner.icon.setVisibility(View.GONE);
    }
}
