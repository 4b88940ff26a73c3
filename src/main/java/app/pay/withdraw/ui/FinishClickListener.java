/*
 * Click handler for RechargeFragment2. It records a rollin reminder event with the "no" choice and
 * then, only while the fragment is active, either finishes the activity or reopens home.
 */
package app.pay.withdraw.ui;

import android.view.View;

import app.plus.detail.motion.PlusNavigator;

class FinishClickListener implements View.OnClickListener {
    final RechargeFragment2 owner;

    FinishClickListener(RechargeFragment2 rechargeFragment2) {
        this.owner = rechargeFragment2;
    }

    @Override
    public void onClick(View view) {
        app.loan.track.LoanTracker.trackRollinEvent(
                owner.vfcCode,
                app.loan.track.LoanTracker.rollinReminder3,
                app.loan.track.LoanTracker.rollinReminderNo);

        if (owner.isActive()) {
            // A chooseProduct of "0" closes only the current activity; any other value goes
            // through PlusNavigator.openHomeCleared.
            if (owner.homeModel.recharge.chooseProduct.equals("0")) {
                owner.getActivity().finish();
            } else {
                PlusNavigator.openHomeCleared(owner.getActivity());
            }
        }
    }
}
