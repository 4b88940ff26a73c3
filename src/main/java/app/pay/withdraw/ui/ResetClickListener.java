/*
 * Handles the accept button of a reminder 5 popup. With one button it only finishes the activity
 * while the fragment is active. Otherwise it logs a yes event, clears the amount, and restarts SMS
 * verification for the product and channel codes under loading.
 */
package app.pay.withdraw.ui;

import android.view.View;

import app.loan.track.LoanTracker;

class ResetClickListener implements View.OnClickListener {
    final WithdrawFragment fragment;
    final String[] popupButtons;

    ResetClickListener(WithdrawFragment fragment, String[] popupButtons) {
        this.fragment = fragment;
        this.popupButtons = popupButtons;
    }

    @Override
    public void onClick(View v) {
        if (popupButtons.length == 1) {
            if (fragment.isActive()) {
                fragment.getActivity().finish();
            }
        } else {
            LoanTracker.trackRolloutEvent(fragment.vfcCode, LoanTracker.rolloutReminder5, LoanTracker.rolloutReminderYes);
            fragment.commonView.setEditInputContent("");
            fragment.showLoading2();
            fragment.dismissParentLoading().verifySms(fragment.productCode, fragment.vfcCode);
        }
    }
}
