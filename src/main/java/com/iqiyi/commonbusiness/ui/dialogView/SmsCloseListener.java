/*
 * Back-button handler for SmsDialog: hides the panel immediately, then runs its slide-out
 * animation.
 */
package com.iqiyi.commonbusiness.ui.dialogView;

import android.view.View;

class SmsCloseListener implements View.OnClickListener {

    final SmsDialog dialog;

    SmsCloseListener(SmsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        dialog.setVisibility(View.GONE);
        dialog.slideOut(dialog.transparentLayout, dialog.rootView);
    }
}
