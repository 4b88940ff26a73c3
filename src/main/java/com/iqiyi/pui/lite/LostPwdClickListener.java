/*
 * Lost-password link. It sends the "lost_pwd" click for the given rpage, then runs the same
 * onForgetPwdClick path as ForgetPwdClickListener.
 */
package com.iqiyi.pui.lite;

import android.view.View;

import app.util.PingbackSender;

class LostPwdClickListener implements View.OnClickListener {
    final PwdLoginBaseFragment dialog;
    final String rpage;

    LostPwdClickListener(PwdLoginBaseFragment dialog, String rpage) {
        this.dialog = dialog;
        this.rpage = rpage;
    }

    @Override
    public void onClick(View v) {
        PingbackSender.click("lost_pwd", rpage);
        dialog.onForgetPwdClick();
    }
}
