package com.unicom.xiaowo.login;

import android.content.Context;

/**
 * A stand-in for the China Unicom one-tap login SDK, not the real library. This machine has no
 * carrier network, so every request answers with no result (null).
 */
public class UniAuthHelper {

    private static final UniAuthHelper INSTANCE = new UniAuthHelper();

    public static UniAuthHelper getInstance(Context context) {
        return INSTANCE;
    }

    public void getAccesscode(String appId, String appKey, ResultListener listener) {
        listener.onResult(null);
    }

    public void getToken(String appId, String appKey, String accessCode, ResultListener listener) {
        listener.onResult(null);
    }
}
