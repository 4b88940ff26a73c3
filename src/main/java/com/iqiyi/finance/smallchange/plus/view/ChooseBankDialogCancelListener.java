/*
 * Closes the bank-choice dialog on click by hiding it and sliding out its transparent layer and
 * root view, without calling the choose callback.
 */
package com.iqiyi.finance.smallchange.plus.view;

import android.view.View;

class ChooseBankDialogCancelListener implements View.OnClickListener {
    final ChooseBankDialog dialog;

    ChooseBankDialogCancelListener(ChooseBankDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.setVisibility(View.GONE);
        dialog.slideOut(dialog.transparentLayout, dialog.rootView);
    }
}
