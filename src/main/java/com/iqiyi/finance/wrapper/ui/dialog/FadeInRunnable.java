/*
 * Fades a dialog's dimmed background in. When run, it paints backgroundView with a color resource
 * taken from the layout's Resources and animates its alpha from 0 to 1 over 500 ms; a null view
 * makes it do nothing.
 */
package com.iqiyi.finance.wrapper.ui.dialog;

import android.view.View;
import android.view.animation.AlphaAnimation;

import app.res.ColorRes;

class FadeInRunnable implements Runnable {

    final SlideLinearLayout layout;
    final View backgroundView;

    FadeInRunnable(SlideLinearLayout slideLinearLayout, View view) {
        this.layout = slideLinearLayout;
        this.backgroundView = view;
    }

    @Override
    public void run() {
        if (backgroundView != null) {
            backgroundView.setBackgroundColor(layout.getResources().getColor(ColorRes.p_color_7F000000));
            AlphaAnimation alphaanimation = new AlphaAnimation(0.0F, 1F);
            alphaanimation.setDuration(500L);
            backgroundView.startAnimation(alphaanimation);
        }
    }
}
