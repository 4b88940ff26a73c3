package cn.com.chinatelecom.account.api;

import android.content.Context;

/**
 * A stand-in for the China Telecom one-tap login SDK, not the real library. The app passes null
 * for the SDK's settings and log objects, so they are plain Objects here. This machine has no
 * carrier network, so every request answers with no result (null).
 */
public class CtAuth {

    private static final CtAuth INSTANCE = new CtAuth();

    public static CtAuth getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appSecret, Object logger) {
    }

    public void requestPreCode(Object settings, ResultListener listener) {
        listener.onResult(null);
    }

    public void requestNetworkAuth(String preCode, Object settings, ResultListener listener) {
        listener.onResult(null);
    }
}
