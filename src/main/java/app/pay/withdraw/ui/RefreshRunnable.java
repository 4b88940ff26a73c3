/*
 * Calls the fragment's onDelayedRefresh when the one-second delay set by scheduleRefresh ends.
 */
package app.pay.withdraw.ui;

class RefreshRunnable implements Runnable {
    final RechargeWithdrawBaseFragment fragment;

    RefreshRunnable(RechargeWithdrawBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.onDelayedRefresh();
    }
}
