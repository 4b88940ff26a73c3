/*
 * Login callback that hands the result bundle straight to the wrapped ICallback's onSuccess.
 */
package com.iqiyi.pizza.login.adapter;

import android.os.Bundle;

import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.pizza.login.sdklogin.LoginCallback;

class DirectCallbackForwarder implements LoginCallback {

    final SdkLoginImpl owner;

    final ICallback<Bundle> callback;

    DirectCallbackForwarder(SdkLoginImpl owner, ICallback<Bundle> callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onLoginResult(Bundle bundle) {
        // There is no null check here, so the callback given to the constructor must be non-null;
        // a null bundle is still passed on as a success.
        callback.onSuccess(bundle);
    }
}
