/*
 * Left button of the dialog built in VerifyFragment.onPendingTextChanged. It reports the enter
 * event with the fragment's vfcCode, then dismisses loading and leaves the page through goBack.
 */
package app.pay.withdraw.ui;

import android.view.View;

import app.loan.track.LoanTracker;

class DialogLeftClickListener implements View.OnClickListener {
    final VerifyFragment owner;

    DialogLeftClickListener(VerifyFragment verifyFragment) {
        this.owner = verifyFragment;
    }

    @Override
    public void onClick(View view) {
        LoanTracker.reportNewUpdate1Box(this.owner.vfcCode, LoanTracker.enterSeat);
        owner.dismissLoading();
        owner.goBack();
    }
}
