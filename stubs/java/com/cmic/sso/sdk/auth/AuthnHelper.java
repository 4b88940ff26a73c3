package com.cmic.sso.sdk.auth;

import android.content.Context;

/**
 * A stand-in for the China Mobile one-tap login SDK, not the real library. This machine has no
 * carrier network, so every request answers with no result (null), as the app's own code does
 * when it may not read the phone state.
 */
public class AuthnHelper {

    private static final AuthnHelper INSTANCE = new AuthnHelper();

    public static AuthnHelper getInstance(Context context) {
        return INSTANCE;
    }

    public void loginAuth(String appId, String appKey, TokenListener listener) {
        listener.onGetTokenComplete(null);
    }

    public void getPhoneInfo(String appId, String appKey, TokenListener listener) {
        listener.onGetTokenComplete(null);
    }
}
