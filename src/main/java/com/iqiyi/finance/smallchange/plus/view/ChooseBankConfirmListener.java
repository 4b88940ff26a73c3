package com.iqiyi.finance.smallchange.plus.view;

import android.view.View;

import app.loan.track.LoanTracker;

class ChooseBankConfirmListener implements View.OnClickListener {
    final ChooseBankDialog dialog;

    ChooseBankConfirmListener(ChooseBankDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Dismisses the dialog before handing over to onCancel, which resets the bank view for a new card. Tracking comes last.
     */
    @Override
    public void onClick(View v) {
        dialog.setVisibility(View.GONE);
        dialog.slideOut(dialog.transparentLayout, dialog.rootView);

        dialog.chooseCallback.onCancel();
        LoanTracker.trackAddBankcard();
    }
}
