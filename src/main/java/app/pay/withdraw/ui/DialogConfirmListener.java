/*
 * Handles the positive button of a dialog on the upgrade screen. It reports a confirm event for
 * the current step, dismisses the dialog and then goes back through the fragment.
 */
package app.pay.withdraw.ui;

import android.content.DialogInterface;

import app.loan.track.LoanTracker;

class DialogConfirmListener implements DialogInterface.OnClickListener {
    final PlusUpgradeFragment fragment;

    DialogConfirmListener(PlusUpgradeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (fragment.step == 1) {
            LoanTracker.reportNewUpdate1Box(fragment.channelCode, LoanTracker.enterSeat);
        } else if (fragment.step == 2) {
            LoanTracker.reportNewUpdate2Box(fragment.channelCode, LoanTracker.enterSeat);
        }
        // A step other than 1 or 2 still dismisses and goes back, only without a report.
        dialog.dismiss();
        fragment.goBack();
    }
}
