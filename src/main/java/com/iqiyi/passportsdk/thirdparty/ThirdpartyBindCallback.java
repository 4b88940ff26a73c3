package com.iqiyi.passportsdk.thirdparty;

/**
 * The answers a third-party account bind can get (ThirdpartyWebView.bind).
 */
public interface ThirdpartyBindCallback {
    void onBefore();

    void onSuccess();

    void onFailed();
}
