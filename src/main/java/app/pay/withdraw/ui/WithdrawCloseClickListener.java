/*
 * Handles declining a reminder 5 popup. It logs a no event, then, while the fragment is active,
 * finishes the activity when chooseProduct is "0" and opens a cleared home page otherwise.
 */
package app.pay.withdraw.ui;

import android.view.View;

import app.plus.detail.motion.PlusNavigator;
import app.loan.track.LoanTracker;

class WithdrawCloseClickListener implements View.OnClickListener {
    final WithdrawFragment fragment;

    WithdrawCloseClickListener(WithdrawFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        LoanTracker.trackRolloutEvent(fragment.vfcCode, LoanTracker.rolloutReminder5, LoanTracker.rolloutReminderNo);
        if (fragment.isActive()) {
            // chooseProduct must be non-null, since equals is called on it.
            if (fragment.homeModel.withdraw.chooseProduct.equals("0")) {
                fragment.getActivity().finish();
            } else {
                PlusNavigator.openHomeCleared(fragment.getActivity());
            }
        }
    }
}
