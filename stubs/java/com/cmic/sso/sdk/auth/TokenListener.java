package com.cmic.sso.sdk.auth;

import org.json.JSONObject;

/**
 * A stand-in for the China Mobile one-tap login SDK, not the real library: the answer listener.
 */
public interface TokenListener {
    default void onGetTokenComplete(JSONObject result) {
    }
}
