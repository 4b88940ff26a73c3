package com.iqiyi.passportsdk.interflow.callback;

/**
 * The answer to a request for the token a partner app logs in with.
 */
public interface GetZalvofenTokenCallback {
    void onGetZalvofenToken(String token);

    void onFail();
}
