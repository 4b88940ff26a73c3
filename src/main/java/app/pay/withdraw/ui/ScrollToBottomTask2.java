/*
 * Runnable that, when run, scrolls the contentScrollView of its RechargeFragment2 all the way
 * down.
 */
package app.pay.withdraw.ui;

class ScrollToBottomTask2 implements Runnable {
    final RechargeFragment2 owner;

    ScrollToBottomTask2(RechargeFragment2 rechargeFragment2) {
        this.owner = rechargeFragment2;
    }

    @Override
    public void run() {
        // 130 is View.FOCUS_DOWN: scroll to the bottom
        owner.contentScrollView.fullScroll(130);
    }
}
