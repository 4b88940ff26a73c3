/*
 * Click handler for the fingerprint entry in the other-login row. It logs a click pingback with
 * the owner's finger block and page, then starts the fingerprint guide through replacePage.
 */
package com.iqiyi.pui.lite;

import android.view.View;

import app.util.PingbackSender;

class FingerLoginClickListener implements View.OnClickListener {

    final PwdLoginBaseFragment owner;


    FingerLoginClickListener(PwdLoginBaseFragment pwdLoginBaseFragment) {
        owner = pwdLoginBaseFragment;
    }

    @Override
    public void onClick(View v) {
        PingbackSender.clickL(owner.getFingerPingbackBlock(), "Passport", owner.getPingbackRpage());
        owner.replacePage(owner.activity);
    }

}
