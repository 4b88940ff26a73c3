package com.iqiyi.passportsdk.register;

/**
 * A request that may ask for the slide check first.
 */
public interface SlideRequestCallback {
    void onSuccess();

    void onFailed(String code, String msg);

    void onSlideVerification();

    void onNetworkError();
}
