/*
 * Delayed task posted by VerifyPwdFragment. It first lays out either the password input or the
 * set-password tip. Then, only while the fragment is active, it tints the top layer with the
 * p_color_7F000000 colour and fades it in over 500 ms.
 */
package app.balance.ui;

import android.view.animation.AlphaAnimation;

import app.resource.ids.ColorRes;

class FadeInRunnable implements Runnable {
    final VerifyPwdFragment fragment;

    FadeInRunnable(VerifyPwdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.updatePwdView();
        if (this.fragment.isActive()) {
            this.fragment.transparentLayout.setBackgroundColor(this.fragment.getResources().getColor(ColorRes.p_color_7F000000));
            AlphaAnimation fadeInAnim = new AlphaAnimation(0.0f, 1.0f);
            fadeInAnim.setDuration(500);
            this.fragment.transparentLayout.startAnimation(fadeInAnim);
        }
    }
}
