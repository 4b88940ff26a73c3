/*
 * Forgot-password link that hands straight over to the fragment's onForgetPwdClick and sends no
 * click statistic, unlike LostPwdClickListener.
 */
package com.iqiyi.pui.lite;

import android.view.View;

class ForgetPwdClickListener implements View.OnClickListener {
    final PwdLoginBaseFragment dialog;

    ForgetPwdClickListener(PwdLoginBaseFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.onForgetPwdClick();
    }
}
