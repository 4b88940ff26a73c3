/*
 * Click handler for the mobile-login entry. It logs a click pingback with the owner's one-click
 * block and page, then has PassportHelper prefetch and start lite mobile login for the owner
 * fragment.
 */
package com.iqiyi.pui.lite;

import android.view.View;

import org.velreren.android.video.ui.account.util.PassportHelper;

import app.util.PingbackSender;

class LoginByMobileClickListener implements View.OnClickListener {

    final PwdLoginBaseFragment owner;


    LoginByMobileClickListener(PwdLoginBaseFragment pwdLoginBaseFragment) {
        owner = pwdLoginBaseFragment;
    }

    @Override
    public void onClick(View view) {
        PingbackSender.clickL(owner.getOcPingbackBlock(), "Passport", owner.getPingbackRpage());
        PassportHelper.prefetchAndLoginLite(owner.activity, owner);
    }

}
