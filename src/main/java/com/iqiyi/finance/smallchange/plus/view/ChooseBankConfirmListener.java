package com.iqiyi.finance.smallchange.plus.view;

import android.view.View;

import app.loan.track.LoanTracker;

class ChooseBankConfirmListener implements View.OnClickListener {
    final ChooseBankDialog dialog;

    ChooseBankConfirmListener(ChooseBankDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Dismisses the dialog before handing over to onAddBankCard. Tracking comes last.
     */
    @Override
    public void onClick(View v) {
        dialog.setVisibility(View.GONE);
        dialog.slideOut(dialog.transparentLayout, dialog.rootView);

        dialog.chooseCallback.onAddBankCard();
        LoanTracker.trackAddBankcard();
    }
}
