/*
 * Scrolls the fragment's content view to the bottom, then removes any still-pending posts of
 * itself from commonView.
 */
package app.pay.withdraw.ui;

import android.view.View;

class ScrollDownRunnable implements Runnable {

    final RechargeFragment2 fragment;

    ScrollDownRunnable(RechargeFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.contentScrollView.fullScroll(View.FOCUS_DOWN);
        fragment.commonView.removeCallbacks(this);
    }
}
