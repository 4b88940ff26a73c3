/*
 * Login callback that passes every result bundle on to a passport ICallback as a success. It does
 * nothing when the callback was null.
 */
package com.iqiyi.pizza.login.adapter;

import android.os.Bundle;

import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.pizza.login.sdklogin.LoginCallback;

class CallbackForwarder implements LoginCallback {

    final SdkLoginImpl owner;

    final ICallback<Bundle> callback;

    CallbackForwarder(SdkLoginImpl owner, ICallback<Bundle> callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onLoginResult(Bundle bundle) {
        if (callback != null) {
            // A null bundle is also reported through onSuccess; this class has no failure path.
            callback.onSuccess(bundle);
        }
    }
}
