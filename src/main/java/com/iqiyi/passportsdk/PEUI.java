/*
 * Installs account UI hooks by writing two static fields: the presenter factory and the login UI
 * delegate.
 */
package com.iqiyi.passportsdk;

import app.account.ui2.LoginZalvofenHandler;
import app.account.ui2.MdeviceAccountBridge;
import app.login.ui.LoginUiDelegate;
import app.login.ui.PhoneAccountPresenter;

import org.velreren.android.video.ui.account.PhoneAccountActivity;

public class PEUI {

    public static void init() {
        // Makes every PhoneAccountPresenter created through the factory a LoginZalvofenHandler.
        PhoneAccountPresenter.presenterFactory = new PhoneAccountPresenter.PresenterFactory() {
            @Override
            public PhoneAccountPresenter create(PhoneAccountActivity phoneAccountActivity) {
                return new LoginZalvofenHandler(phoneAccountActivity);
            }
        };
        // Overwrites any delegate set earlier, so the last call to init wins.
        LoginUiDelegate.delegate = new MdeviceAccountBridge();
    }

}
