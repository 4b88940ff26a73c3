/*
 * Closes the password set screen from its back control. It finishes the activity, opens a cleared
 * home page and logs the back event, and skips all of this when the fragment has no activity.
 */
package app.pay.withdraw.ui;

import android.view.View;

import app.plus.detail.motion.PlusNavigator;
import app.loan.track.LoanTracker;

class PwdSetCloseClickListener implements View.OnClickListener {
    final PwdSetFragment fragment;

    PwdSetCloseClickListener(PwdSetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
            PlusNavigator.openHomeCleared(fragment.getActivity());
            LoanTracker.trackSetPwdBack();
        }
    }
}
