/*
 * Confirms a withdrawal from a reminder dialog. It closes the loading dialog, starts the password
 * check with the two fee values given at construction, and then logs a yes event.
 */
package app.pay.withdraw.ui;

import android.view.View;

import app.loan.track.LoanTracker;

class FeeRangeClickListener implements View.OnClickListener {
    final WithdrawFragment fragment;
    final long minFee;
    final long maxFee;

    FeeRangeClickListener(WithdrawFragment fragment, long minFee, long maxFee) {
        this.fragment = fragment;
        this.minFee = minFee;
        this.maxFee = maxFee;
    }

    @Override
    public void onClick(View v) {
        fragment.dismissLoading();
        fragment.checkPwdAndWithdraw(minFee, maxFee);
        // Product id "10000" logs the first reminder event and any other id logs the second.
        // findCheckedProduct must return non-null here.
        if ("10000".equals(fragment.findCheckedProduct(fragment.homeModel.withdraw.products).productId)) {
            LoanTracker.trackRolloutReminderYes();
        } else {
            LoanTracker.trackRolloutReminder2Yes();
        }
    }
}
