/*
 * Handles declining a withdraw reminder. It closes the loading dialog and logs the first no event
 * for the checked product "10000" and the second for any other product.
 */
package app.pay.withdraw.ui;

import android.view.View;

import app.loan.track.LoanTracker;

class WithdrawProductClickListener implements View.OnClickListener {
    final WithdrawFragment fragment;

    WithdrawProductClickListener(WithdrawFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismissLoading();
        // This matches FeeRangeClickListener, which logs the yes events for the same two
        // reminders.
        if ("10000".equals(fragment.findCheckedProduct(fragment.homeModel.withdraw.products).productId)) {
            LoanTracker.trackRolloutReminderNo();
        } else {
            LoanTracker.trackRolloutReminder2No();
        }
    }
}
