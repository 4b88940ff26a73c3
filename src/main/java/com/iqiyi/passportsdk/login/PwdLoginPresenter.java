/*
 * A presenter turns password login actions into PL login calls and routes each outcome to the
 * view. Each of the three login methods shows a loading state and passes the same mLoginCallback.
 * Every callback branch first dismisses that loading state, then calls the matching view method.
 * The need-vcode outcome is folded into the general failure path.
 */
package com.iqiyi.passportsdk.login;

import com.iqiyi.passportsdk.PL;
import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.model.UserInfo;

public class PwdLoginPresenter implements PwdLoginContract.Presenter {
    private PwdLoginContract.View mView;

    public PwdLoginPresenter(PwdLoginContract.View view) {
        mView = view;
    }

    @Override
    public void login(String areaCode, String account, String password) {
        // Loading is shown before the request, and each mLoginCallback branch dismisses it.
        mView.showLoading();

        PL.loginByPassword(areaCode, account, password, mLoginCallback);
    }

    @Override
    public void loginWithVcode(String sms_code, String areaCode, String phone, String password) {
        mView.showLoading();

        PL.loginByPasswordAndVcode(sms_code, areaCode, phone, password, mLoginCallback);
    }

    @Override
    public void loginWithSlideToken(String areaCode, String phone, String password, String slideToken) {
        mView.showLoading();

        // No SMS code is sent in this path; only the slide token goes with the password.
        PL.loginByPasswordAndSlideToken(areaCode, phone, password, "", slideToken, mLoginCallback);
    }

    /**
     * One callback instance is shared by all three login methods, so every path maps results to
     * the view in the same way.
     */
    private PwdLoginCallback mLoginCallback = new PwdLoginCallback() {
        @Override
        public void onSuccess(UserInfo.LoginResponse loginResponse) {
            mView.dismissLoading();

            mView.onLoginSuccess();
        }

        @Override
        public void onMustVerifyPhone() {
            mView.dismissLoading();

            mView.onLoginMustVerifyPhone();
        }

        @Override
        public void onFailed(UserInfo.LoginResponse failResponse) {
            mView.dismissLoading();

            // A null response, as after a network error in the user info stage, reaches the view
            // as an empty code and message rather than as nulls.
            String code = "";
            String msg = "";
            if (failResponse != null) {
                msg = failResponse.msg;
                code = failResponse.code;
            }

            mView.onLoginFailed(code, msg);
        }

        @Override
        public void onNewDeviceH5() {
            mView.dismissLoading();

            mView.onLoginNewDeviceH5();
        }

        @Override
        public void onNewDevice() {
            mView.dismissLoading();

            mView.onLoginNewDevice();
        }

        @Override
        public void onP00223(CheckEnvResult result) {
            mView.dismissLoading();

            mView.onP00223(result);
        }

        @Override
        public void onSlideVerification(String slideToken) {
            mView.dismissLoading();

            mView.onLoginSlideVerification(slideToken);
        }

        @Override
        public void onNetworkError() {
            mView.dismissLoading();

            mView.onLoginNetworkError();
        }

        @Override
        public void onDisAllowALter(String errorMsg) {
            mView.dismissLoading();

            mView.onDisableAlterWhenLogin(errorMsg);
        }

        @Override
        public void onProtect(String msg) {
            mView.dismissLoading();

            mView.onLoginProtect(msg);
        }

        @Override
        public void onNeedVcode(UserInfo.LoginResponse loginResponse) {
            // Needing a verification code is shown to the view as an ordinary login failure, using
            // the response's code and msg.
            onFailed(loginResponse);
        }
    };
}
