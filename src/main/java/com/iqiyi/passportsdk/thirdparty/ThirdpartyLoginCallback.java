/*
 * Outcomes of a third-party login: the login starting, success, failure with code and message, the
 * new-device and phone checks, login protection, the remote switch being off, and a register
 * prompt with title and message.
 */
package com.iqiyi.passportsdk.thirdparty;

/**
 * The answers a third-party login can get (ThirdpartyLogin.handleResponse).
 */
public interface ThirdpartyLoginCallback {
    void beforeLogin();

    void onSuccess();

    void onFailed(String code, String msg);

    void onNewDevice();

    void onNewDeviceH5();

    void onMustVerifyPhone();

    void onProtect(String msg);

    /**
     * Carries a code and a message like onFailed, but is reported through its own method.
     */
    void onRemoteSwitchOff(String code, String msg);

    void onShowRegisterDialog(String title, String msg);
}
