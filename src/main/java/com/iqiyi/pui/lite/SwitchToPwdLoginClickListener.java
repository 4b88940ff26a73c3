/*
 * Click handler in the re-login dialog that sends a click pingback tagged with the dialog's rseat,
 * then calls PassportHelper.prefetchAndLoginLite with the dialog's activity and the dialog.
 */
package com.iqiyi.pui.lite;

import android.view.View;

import app.util.PingbackSender;

import org.velreren.android.video.ui.account.util.PassportHelper;

class SwitchToPwdLoginClickListener implements View.OnClickListener {
    final ReLoginSnsDialog owner;

    SwitchToPwdLoginClickListener(ReLoginSnsDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        PingbackSender.clickL("pssdkhf-tp2-oc", "Passport", owner.getRseat());
        PassportHelper.prefetchAndLoginLite(owner.activity, owner);
    }
}
