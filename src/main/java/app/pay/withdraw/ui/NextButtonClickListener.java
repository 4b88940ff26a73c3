/*
 * Click handler for the next button: it hides the keyboard, submits through the fragment's
 * submitWithdraw, logs the tap, disables rechargeButton, and posts EnableConfirmRunnable on a new
 * Handler to run after 5000 ms.
 */
package app.pay.withdraw.ui;

import android.os.Handler;
import android.view.View;

import app.loan.track.LoanTracker;
import com.iqiyi.basefinance.util.BaseCoreUtil;

class NextButtonClickListener implements View.OnClickListener {

    final RechargeFragment activity;

    NextButtonClickListener(RechargeFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BaseCoreUtil.hideSoftkeyboard(activity.getActivity());
        activity.submitWithdraw();
        LoanTracker.trackRolloutNext();
        activity.rechargeButton.setEnabled(false);
        new Handler().postDelayed(new EnableConfirmRunnable(this), 5000L);
    }

}
