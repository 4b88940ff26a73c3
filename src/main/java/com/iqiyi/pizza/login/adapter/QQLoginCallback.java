/*
 * Receives the QQ authorization result bundle. On success it passes the uid, token and expiry to
 * the third-party login presenter; when no bundle arrives it reports a failure to the view. Both
 * presenter and view are held weakly, so if a screen is gone by the time the result comes back, it
 * is skipped silently.
 */
package com.iqiyi.pizza.login.adapter;

import android.os.Bundle;
import android.util.Log;

import com.iqiyi.passportsdk.thirdparty.ThirdLoginContract;
import com.iqiyi.pizza.login.sdklogin.LoginCallback;

import java.lang.ref.WeakReference;

class QQLoginCallback implements LoginCallback {

    final SdkLoginImpl owner;

    /**
     * Weak references let this callback sit in the shared holder after the login screen closes
     * without keeping the presenter or view in memory.
     */
    final WeakReference<ThirdLoginContract.Presenter> presenterRef;

    final WeakReference<ThirdLoginContract.View> viewRef;

    QQLoginCallback(SdkLoginImpl owner,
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

            Log.i(QQLoginCallback.class.getSimpleName(), "doQQSDKLogin ---- callback " + uid);
            // expires_in is a count of seconds from now and becomes an absolute time in
            // milliseconds. For example, 7200 read at time T gives T + 7,200,000. When the key is
            // absent, 0 is sent.
            long expireTime = 0;
            if (expire_in != null) {
                // A value that is not a number makes Long.parseLong throw NumberFormatException
                // here.
                expireTime = System.currentTimeMillis() + Long.parseLong(expire_in) * 1000;
            }

            ThirdLoginContract.Presenter presenter = presenterRef.get();
            if (presenter != null) {
                // Type 4 is used on both the success and the failure path of this callback. The
                // expiry is passed as a decimal string, and the phone slot is empty.
                presenter.thirdpartyLogin(4, uid, "", accessToken, String.valueOf(expireTime));
            }

        } else {
            ThirdLoginContract.View view = viewRef.get();
            if (view != null) {
                view.onThirdLoginFailed(4, "", "");
            }
        }
    }
}
