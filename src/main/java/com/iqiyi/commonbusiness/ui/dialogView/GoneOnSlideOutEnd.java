package com.iqiyi.commonbusiness.ui.dialogView;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides a panel once the slide-out animation started on its content ends, so the slide stays
 * visible; without an animation the panel is hidden at once.
 */
class GoneOnSlideOutEnd implements Animation.AnimationListener {

    final View panel;

    GoneOnSlideOutEnd(View panel) {
        this.panel = panel;
    }

    static void hideAfterSlideOut(View panel, View content) {
        Animation animation = content != null ? content.getAnimation() : null;
        if (animation != null) {
            animation.setAnimationListener(new GoneOnSlideOutEnd(panel));
        } else {
            panel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        panel.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
