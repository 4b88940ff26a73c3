package com.iqiyi.passportsdk.iface;

import com.iqiyi.passportsdk.external.http.ICallback;

import org.json.JSONObject;

/**
 * Turns the server's JSON answer into a plain success or failure: code A00000 is a success (with
 * no result), any other answer fails with its msg (or its code when it has none).
 */
public class PCallback<T> implements ICallback<T> {
    private static final String A00000 = "A00000";

    private final ICallback callback;

    public PCallback(ICallback callback) {
        this.callback = callback;
    }

    /**
     * The three labels name the request in the caller's statistics; none are read here.
     */
    public PCallback(ICallback callback, String rpage, String block, String rseat) {
        this(callback);
    }

    @Override
    public void onSuccess(T result) {
        if (callback == null) {
            return;
        }
        if (result instanceof JSONObject) {
            JSONObject json = (JSONObject) result;
            String code = json.optString("code");
            if (A00000.equals(code)) {
                callback.onSuccess(null);
            } else {
                String msg = json.optString("msg");
                callback.onFailed(msg.isEmpty() ? code : msg);
            }
        } else {
            callback.onFailed(null);
        }
    }

    @Override
    public void onFailed(Object error) {
        if (callback != null) {
            callback.onFailed(error);
        }
    }
}
