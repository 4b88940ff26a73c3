/*
 * Submit handler for RechargeFragment. It hides the keyboard, submits the deposit, logs the
 * rollin-next event with fundCode, and disables the recharge button until EnableSubmitRunnable
 * enables it again.
 */
package app.pay.withdraw.ui;

import android.os.Handler;
import android.view.View;

import app.loan.track.LoanTracker;
import com.iqiyi.basefinance.util.BaseCoreUtil;

class SubmitClickListener implements View.OnClickListener {

    final RechargeFragment fragment;

    SubmitClickListener(RechargeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        BaseCoreUtil.hideSoftkeyboard(fragment.getActivity());
        fragment.submitDeposit();
        LoanTracker.trackRollinNext(fragment.fundCode);
        // Nothing cancels the delayed task, so EnableSubmitRunnable checks isActive and a null
        // button before touching the button.
        fragment.rechargeButton.setEnabled(false);
        // re-enable the button after 5 seconds to block repeated submits
        new Handler().postDelayed(new EnableSubmitRunnable(this), 5000L);
    }
}
