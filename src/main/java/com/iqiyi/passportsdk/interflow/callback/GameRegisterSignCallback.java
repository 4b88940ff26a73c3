package com.iqiyi.passportsdk.interflow.callback;

/**
 * The answer to a partner app's request to have its signature registered.
 */
public interface GameRegisterSignCallback {
    void onSuccess();

    void onFail(String msg);
}
