/*
 * Pairs the password login page with its presenter. The page starts a login through Presenter and
 * gets one View callback for the outcome, framed by showLoading and dismissLoading.
 */
package com.iqiyi.passportsdk.login;

import com.iqiyi.passportsdk.bean.CheckEnvResult;

/**
 * The password login: the page (View) asks its Presenter to log in, and hears one outcome back.
 */
public interface PwdLoginContract {

    /**
     * Each outcome has its own method, so the page needs no result codes beyond those of
     * onLoginFailed.
     */
    interface View {
        void showLoading();

        void dismissLoading();

        void onLoginSuccess();

        void onLoginFailed(String code, String msg);

        void onLoginNetworkError();

        void onLoginNewDevice();

        void onLoginNewDeviceH5();

        void onLoginProtect(String msg);

        void onLoginMustVerifyPhone();

        void onLoginVcode(String vcode);

        void onLoginSlideVerification(String slideToken);

        void onDisableAlterWhenLogin(String msg);

        void onP00223(CheckEnvResult result);
    }

    /**
     * Besides the plain login, a login can be sent again with an SMS code or a slide token,
     * matching the two checks the View can be told about.
     */
    interface Presenter {
        void login(String areaCode, String account, String password);

        void loginWithVcode(String smsCode, String areaCode, String phone, String password);

        void loginWithSlideToken(String areaCode, String phone, String password, String slideToken);
    }
}
