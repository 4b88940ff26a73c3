/*
 * Turns the Weibo authorization bundle into a third-party login call on the presenter with login
 * type 2, passing the uid, phone number, token and an absolute expiry. A null bundle instead
 * reports a type-2 failure to the view. Presenter and view are held weakly and skipped if they
 * have been collected.
 */
package com.iqiyi.pizza.login.adapter;

import android.os.Bundle;

import com.iqiyi.passportsdk.thirdparty.ThirdLoginContract;
import com.iqiyi.pizza.login.sdklogin.LoginCallback;

import java.lang.ref.WeakReference;

class WeiboLoginCallback implements LoginCallback {

    final SdkLoginImpl owner;

    final WeakReference<ThirdLoginContract.Presenter> presenterRef;

    final WeakReference<ThirdLoginContract.View> viewRef;

    WeiboLoginCallback(SdkLoginImpl owner,
                       WeakReference<ThirdLoginContract.Presenter> presenterRef,
                       WeakReference<ThirdLoginContract.View> viewRef) {
        this.owner = owner;
        this.presenterRef = presenterRef;
        this.viewRef = viewRef;
    }

    @Override
    public void onLoginResult(Bundle bundle) {
        if (bundle != null) {
            String uid = bundle.getString("uid");
            String accessToken = bundle.getString("access_token");
            String expire_in = bundle.getString("expires_in");
            // expires_in seconds become an absolute time in milliseconds. For example, 3600 read
            // at time T gives T + 3,600,000. When the key is missing, 0 is sent, and a value that
            // is not a number throws NumberFormatException.
            long expireTime = 0;
            if (expire_in != null) {
                expireTime = System.currentTimeMillis() + Long.parseLong(expire_in)
                        * 1000;
            }
            String refreshToken = bundle.getString("refresh_token");

            // phone_num may be absent, and then null is passed to the presenter.
            String phoneNum = bundle.getString("phone_num");

            ThirdLoginContract.Presenter presenter = presenterRef.get();
            if (presenter != null) {
                // Unlike the QQ callback, the phone slot carries a value read from the bundle, and
                // the expiry goes as a decimal string.
                presenter.thirdpartyLogin(2, uid, phoneNum, accessToken, String.valueOf(expireTime));
            }
        } else {
            ThirdLoginContract.View view = viewRef.get();
            if (view != null) {
                // The failure uses the same type 2 as the success call, with empty strings for the
                // other two arguments.
                view.onThirdLoginFailed(2, "", "");
            }
        }
    }
}
