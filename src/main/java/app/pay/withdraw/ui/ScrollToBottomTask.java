/*
 * A Runnable that scrolls the withdraw fragment's contentScrollView all the way down with
 * FOCUS_DOWN when run.
 */
package app.pay.withdraw.ui;

import android.widget.ScrollView;

class ScrollToBottomTask implements Runnable {

    final WithdrawFragment owner;

    ScrollToBottomTask(WithdrawFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        owner.contentScrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }
}
