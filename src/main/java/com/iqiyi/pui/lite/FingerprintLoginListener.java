/*
 * Switches the re-login dialog to fingerprint login. It sends the "pssdkhf-tp2-f" click tagged
 * with the dialog's current rseat, then calls replacePage with the dialog's activity.
 */
package com.iqiyi.pui.lite;

import android.view.View;

import app.util.PingbackSender;

/**
 * 切换到指纹登录
 */
class FingerprintLoginListener implements View.OnClickListener {
    final ReLoginSnsDialog dialog;

    FingerprintLoginListener(ReLoginSnsDialog reLoginSnsDialog) {
        this.dialog = reLoginSnsDialog;
    }

    @Override
    public void onClick(View v) {
        PingbackSender.clickL("pssdkhf-tp2-f", "Passport", dialog.getRseat());
        dialog.replacePage(dialog.activity);
    }
}
