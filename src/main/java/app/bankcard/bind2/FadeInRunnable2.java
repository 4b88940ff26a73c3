/*
 * Posted 500 ms after BankCardListFragment2 first enters, it sets the overlay background to
 * BankCardColors.p_color_7F000000 and fades it in over 500 ms, but only while the fragment is
 * active and its origin is not bank-card pay.
 */
package app.bankcard.bind2;

import android.view.animation.AlphaAnimation;

import app.ui.ids.BankCardColors;

class FadeInRunnable2 implements Runnable {
    final BankCardListFragment2 fragment;

    FadeInRunnable2(BankCardListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isActive() && !"from_bank_card_pay".equals(fragment.fromPage)) {
            fragment.transparentLayout.setBackgroundColor(fragment.getResources().getColor(
                    BankCardColors.p_color_7F000000));
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(500);
            fragment.transparentLayout.startAnimation(alphaAnimation);
        }
    }
}
