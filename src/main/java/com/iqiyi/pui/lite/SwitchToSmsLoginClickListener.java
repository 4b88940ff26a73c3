/*
 * Click handler in the re-login dialog: sends a pingback tagged with the dialog's rseat, opens the
 * phone login page in the dialog's activity, then dismisses the dialog.
 */
package com.iqiyi.pui.lite;

import android.view.View;

import app.util.PingbackSender;
import app.phonelogin.PhoneLoginFragment;

class SwitchToSmsLoginClickListener implements View.OnClickListener {
    final ReLoginSnsDialog owner;

    SwitchToSmsLoginClickListener(ReLoginSnsDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        PingbackSender.clickL("pssdkhf-tp2-ph", "Passport", owner.getRseat());
        PhoneLoginFragment.show(owner.activity);
        owner.dismiss();
    }
}
