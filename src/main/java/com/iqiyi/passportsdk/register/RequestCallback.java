package com.iqiyi.passportsdk.register;

/**
 * The answer to a passport request without a result: success, a server failure (code and
 * message), or no network.
 */
public interface RequestCallback {
    void onSuccess();

    void onFailed(String code, String msg);

    void onNetworkError();
}
