/*
 * Forgot-password tap handler: hides the panel, starts its slide-out and opens the payment
 * password flow through PayPwdLauncher with this dialog's context.
 */
package com.iqiyi.commonbusiness.ui.dialogView;

import android.view.View;

import pay.pwd.util.PayPwdLauncher;

class PwdForgotListener implements View.OnClickListener {

    final PwdDialog dialog;

    PwdForgotListener(PwdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.setVisibility(View.GONE);
        dialog.slideOut(dialog.transparentLayout, dialog.rootView);
        PayPwdLauncher.startPayPwd(dialog.getContext(), 1002);
    }
}
