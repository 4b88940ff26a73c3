/*
 * Defines the contract between a third-party login screen and its presenter. The Presenter
 * initialises each provider, starts its sign-in, and submits the returned code, ids and tokens
 * through thirdpartyLogin. The View receives loading state, success or failure, and the follow-up
 * steps a login may need: phone verification, new-device checks in native or H5 form, a register
 * protocol page, login protection, or a dialog when a remote switch is off.
 */
package com.iqiyi.passportsdk.thirdparty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

public interface ThirdLoginContract {

    public interface View {

        void showLoading();

        void dismissLoading();

        void onThirdLoginSuccess(int errorCode);

        void onThirdLoginFailed(int errorCode, String message, String errorDebugInfo);

        void onLoginMustVerifyPhone();

        void onLoginNewDevice();

        void onLoginNewDeviceH5();

        void onShowReigsterProtocol(String protocolUrl, String loginToken);

        void onLoginProtect(String url);

        void onShowDialogWhenRemoteSwiterOff(String message, String forceLogin);
    }

    public interface Presenter
    {

        void initHuaweiLogin(Activity activity);

        void initFacebookSdk();


        void doQQSdkLogin(Context context);

        void doSinaWeiboSdkLogin(Context context);

        void doWeixinLogin(Activity context);

        void doHuaweiLogin();

        void doFacebookLogin(Fragment fragment);

        void onFacebookLoginResult(int requestCode, int resultCode, Intent data);

        void doMobileSdkLogin(String requestCode);

        void thirdpartyLogin(int type, String code, String openId, String token, String refreshToken);

        void mobileAuthorize(Context context);
    }


}
