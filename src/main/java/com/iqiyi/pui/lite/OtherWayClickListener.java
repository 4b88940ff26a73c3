/*
 * Click handler that logs a fixed other-way pingback against the owner's page and then starts the
 * fingerprint guide through replacePage.
 */
package com.iqiyi.pui.lite;

import android.view.View;

import app.util.PingbackSender;

class OtherWayClickListener implements View.OnClickListener {

    final LiteMobileLoginUI owner;


    OtherWayClickListener(LiteMobileLoginUI liteMobileLoginUI) {
        owner = liteMobileLoginUI;
    }

    @Override
    public void onClick(View v) {
        PingbackSender.clickL("pssdkhf-oc-f", "Passport", owner.getRpage());
        owner.replacePage(owner.activity);
    }
}
