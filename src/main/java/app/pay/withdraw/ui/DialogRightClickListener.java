/*
 * Right button of that same dialog. It dismisses loading and then reports the cancel event with
 * vfcCode, leaving the user on the page.
 */
package app.pay.withdraw.ui;

import android.view.View;

import app.loan.track.LoanTracker;

class DialogRightClickListener implements View.OnClickListener {
    final VerifyFragment owner;

    DialogRightClickListener(VerifyFragment verifyFragment) {
        this.owner = verifyFragment;
    }

    @Override
    public void onClick(View view) {
        owner.dismissLoading();
        LoanTracker.reportNewUpdate1Box(this.owner.vfcCode, LoanTracker.cancelSeat);
    }
}
