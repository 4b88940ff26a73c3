/*
 * Lists the outcomes a password login can report to its caller. Failure and image-code answers
 * carry the server's LoginResponse, the slide check carries its token, and onP00223 carries the
 * environment check result.
 */
package com.iqiyi.passportsdk.login;

import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.model.UserInfo;

/**
 * The answers a password login can get from the server.
 */
public interface PwdLoginCallback {
    void onSuccess(UserInfo.LoginResponse loginResponse);

    void onFailed(UserInfo.LoginResponse failResponse);

    void onNeedVcode(UserInfo.LoginResponse loginResponse);

    void onSlideVerification(String slideToken);

    void onNewDevice();

    void onNewDeviceH5();

    void onMustVerifyPhone();

    void onProtect(String msg);

    void onDisAllowALter(String errorMsg);

    void onP00223(CheckEnvResult result);

    void onNetworkError();
}
