/*
 * Applies the owner's verify mode, then fades in the translucent overlay background over 500 ms,
 * but only while the owner is still active.
 */
package app.bankcard.bind2;

import android.view.animation.AlphaAnimation;

import app.ui.ids.BankCardColors;

class FadeInRunnable implements Runnable{
    final BankCardPayFragment owner;

    FadeInRunnable(BankCardPayFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // This call runs even when the fragment is no longer active; only the visual fade is
        // skipped.
        owner.applyVerifyMode();
        if (owner.isActive()) {//判断Fragment是否已经被移除
            //待验证浮层背景色渐显
            owner.topTransparentLayout.setBackgroundColor(owner.getResources().getColor(BankCardColors.p_color_7F000000));
            AlphaAnimation fadeInAnimation = new AlphaAnimation(0, 1);
            fadeInAnimation.setDuration(500);
            owner.topTransparentLayout.startAnimation(fadeInAnimation);
        }
    }
}
