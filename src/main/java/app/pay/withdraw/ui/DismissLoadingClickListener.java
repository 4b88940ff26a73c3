/*
 * Click handler that closes the loading dialog and logs the rollout reminder's "no" answer.
 * RetryClickListener3 handles the matching "yes" answer.
 */
package app.pay.withdraw.ui;

import android.view.View;

import app.loan.track.LoanTracker;

class DismissLoadingClickListener implements View.OnClickListener {

    final RechargeFragment fragment;

    DismissLoadingClickListener(RechargeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismissLoading();
        LoanTracker.trackRolloutReminderNo();
    }
}
