/*
 * Confirm handler of the rollout reminder. It closes the loading dialog, starts password or SMS
 * verification with the stored period, and logs the "yes" answer.
 */
package app.pay.withdraw.ui;

import android.view.View;

import app.loan.track.LoanTracker;

class RetryClickListener3 implements View.OnClickListener {

    final RechargeFragment fragment;
    final long period;

    RetryClickListener3(RechargeFragment fragment, long period) {
        this.fragment = fragment;
        this.period = period;
    }

    @Override
    public void onClick(View v) {
        fragment.dismissLoading();
        fragment.verifyByPwdOrSms(period);
        LoanTracker.trackRolloutReminderYes();
    }
}
