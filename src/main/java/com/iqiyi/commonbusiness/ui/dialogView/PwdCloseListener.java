/*
 * Back-button handler for PwdDialog: hides the panel, starts its slide-out animation and closes
 * the custom keypad.
 */
package com.iqiyi.commonbusiness.ui.dialogView;

import android.view.View;

import com.iqiyi.finance.wrapper.utils.keyboard.WCustomKeyBoardUtils;

class PwdCloseListener implements View.OnClickListener {

    final PwdDialog dialog;

    PwdCloseListener(PwdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.setVisibility(View.GONE);
        dialog.slideOut(dialog.transparentLayout, dialog.rootView);
        WCustomKeyBoardUtils.dismissKeyBoard();
    }
}
