/*
 * Handles OK on the password success dialog. It closes the dialog, finishes the activity, opens a
 * cleared home page and logs success, and it expects the fragment to still have its activity.
 */
package app.pay.withdraw.ui;

import android.view.View;

import app.plus.detail.motion.PlusNavigator;
import app.loan.track.LoanTracker;

class PwdSetSuccessClickListener implements View.OnClickListener {
    final PwdSetFragment fragment;

    PwdSetSuccessClickListener(PwdSetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismissLoading();
        fragment.getActivity().finish();
        PlusNavigator.openHomeCleared(fragment.getActivity());
        LoanTracker.trackSetPwdSuccess();
    }
}
