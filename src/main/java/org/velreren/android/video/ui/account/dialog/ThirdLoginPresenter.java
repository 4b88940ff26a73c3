/*
 * Runs third-party and carrier one-key login on behalf of a ThirdLoginContract view. Most
 * providers are handed to the SDK object from PassportApi2.client().sdkLogin(), which receives
 * both the view and this presenter; Weixin goes through PassportHelper. For one-key login,
 * mobileAuthorize shows loading and starts carrier authorization, and doMobileSdkLogin exchanges
 * the resulting token for an auth cookie. thirdpartyLogin passes each result callback of
 * ThirdpartyLoginCallback to the matching view method after hiding loading. Every view call is
 * guarded against a null view.
 */
package org.velreren.android.video.ui.account.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.thirdparty.ThirdLoginContract;
import com.iqiyi.passportsdk.thirdparty.ThirdpartyLogin;
import com.iqiyi.passportsdk.thirdparty.ThirdpartyLoginCallback;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;

import passport.core.PassportApi2;
import app.util.LoginPingback;
import app.util.LoginWayStore;
import app.util.CommonUtils2;
import app.util.PingbackSender;
import passport.mobile.login.MobileLoginManager;

import org.velreren.android.video.ui.account.util.PassportHelper;

/**
 * 第三方登录逻辑处理类
 */
public class ThirdLoginPresenter implements ThirdLoginContract.Presenter {
    /**
     * Receives loading and result calls; if it is null, results are dropped, but pingbacks are
     * still sent.
     */
    private ThirdLoginContract.View view;

    public ThirdLoginPresenter(ThirdLoginContract.View view) {
        this.view = view;
    }
    @Override
    public void doFacebookLogin(Fragment fragment) {
        PassportApi2.client().sdkLogin().doFacebookLogin(fragment);
    }

    /**
     * Left empty, so Huawei login does nothing through this presenter; initHuaweiLogin below is
     * empty as well.
     */
    @Override
    public void doHuaweiLogin() {
    }

    @Override
    public void doMobileSdkLogin(final String verifyToken) {
        // Records one_key_auth as the request source in LoginFlow before the cookie request,
        // including on each retry.
        LoginFlow.get().setReqUrl("one_key_auth");
        if (PsdkUtils.isNotEmpty(verifyToken)) {
            ThirdpartyLogin.getAuthcookieByMobileToken(verifyToken, new ICallback() {
                @Override
                public void onFailed(Object obj) {
                    // P01118 makes the view show the register protocol, with the code passed as
                    // both arguments.
                    if ("P01118".equals(obj)) {
                        if (view != null) {
                            view.dismissLoading();
                            view.onShowReigsterProtocol("P01118", "P01118");
                        }
                    } else if ("P01119".equals(obj)) { // 重试
                        doMobileSdkLogin(verifyToken);
                    } else {
                        if (view != null) {
                            view.dismissLoading();
                            view.onThirdLoginFailed(15, "", "");
                        }
                    }

                    // Sent for every failure, including the P01119 retry branch, tagged with the
                    // SIM operator stored in LoginFlow.
                    PassportPingback.sendMobileLoginPingback(String.valueOf(LoginFlow.get().getSimOperator()),
                            "A9");
                }

                @Override
                public void onSuccess(Object obj) {
                    // Origin 3 is counted as a registration success pingback; any other origin is
                    // counted as a login success.
                    if (LoginFlow.get().getMobileLoginOrigin() == 3) {
                        PingbackSender.show("quick_regok");
                    } else {
                        PingbackSender.show("quick_logok");
                    }
                    if (view != null) {
                        view.dismissLoading();
                        // 15 fills the same user-type slot that thirdpartyLogin fills with its
                        // userType, matching the failure branches here.
                        view.onThirdLoginSuccess(15);
                    }
                }
            });
        } else {
            // An empty token fails without a network request. The view update is posted to
            // sUIHandler, so it runs later from that handler's queue rather than inside this call.
            CommonUtils2.sUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (view != null) {
                        view.dismissLoading();
                        view.onThirdLoginFailed(15, "", "");
                    }
                }
            });

            LoginPingback.sendVerifyFailedDetail("", "one_key_auth", "one_key_auth");
        }
    }

    @Override
    public void doQQSdkLogin(Context activity) {
        // Records the intended login way, then starts tracking under pqq; the Weibo method below
        // does the same with 2 and psina.
        LoginWayStore.setIntentToLoginWay(String.valueOf(4));
        LoginPingback.startLoginTracking("", "pqq");
        PassportApi2.client().sdkLogin().doQQSDKLogin(activity, view, this);
    }

    @Override
    public void doSinaWeiboSdkLogin(Context activity) {
        LoginWayStore.setIntentToLoginWay(String.valueOf(2));
        LoginPingback.startLoginTracking("", "psina");
        PassportApi2.client().sdkLogin().doWeiboSDKLogin(activity, view, this);
    }

    @Override
    public void doWeixinLogin(Activity activity) {
        PassportHelper.loginByWeixin((Context) activity);
    }

    @Override
    public void initFacebookSdk() {
        PassportApi2.client().sdkLogin().facebook_init(view, this);
    }

    @Override
    public void initHuaweiLogin(Activity activity) {
    }

    @Override
    public void mobileAuthorize(Context context) {
        // Loading is shown first; in this class, the callbacks in doMobileSdkLogin are the ones
        // that hide it.
        if (view != null) {
            view.showLoading();
        }
        LoginPingback.startLoginTracking("", PsdkUtils.transMobileType());
        LoginWayStore.setIntentToLoginWay("login_last_by_mobile");
        int simOperator = LoginFlow.get().getSimOperator();
        String accessCode = LoginFlow.get().getAccessCode();
        // isOpenSdk chooses between a new MobileLoginManager and the SDK's own mobileAuthorize;
        // both get the same operator, access code, 0, this presenter and null.
        if (PassportApi2.client().sdkLogin().isOpenSdk()) {
            new MobileLoginManager().authorizeAsync(context, simOperator, accessCode,
                    0, this, null);
        } else {
            PassportApi2.client().sdkLogin().mobileAuthorize(context, simOperator, accessCode,
                    0, this, null);
        }
    }

    @Override
    public void onFacebookLoginResult(int requestCode, int resultCode, Intent data) {
        PassportApi2.client().sdkLogin().onFacebookLoginResult(requestCode, resultCode, data);
    }

    @Override
    public void thirdpartyLogin(final int userType, String uid, String accessToken,
                                 String accessTokenSecret, String screenName) {
        // userType is captured so that success and failure report which provider finished; the
        // other values go straight to ThirdpartyLogin.login with an empty extra argument.
        ThirdpartyLogin.login(userType, uid, accessToken, accessTokenSecret, screenName, "", new ThirdpartyLoginCallback() {
            @Override
            public void beforeLogin() {
                if (view != null) {
                    view.showLoading();
                }
            }

            @Override
            public void onFailed(String code, String message) {
                if (view != null) {
                    view.dismissLoading();
                    view.onThirdLoginFailed(userType, code, message);
                }
            }

            @Override
            public void onMustVerifyPhone() {
                if (view != null) {
                    view.dismissLoading();
                    view.onLoginMustVerifyPhone();
                }
            }

            @Override
            public void onNewDevice() {
                if (view != null) {
                    view.dismissLoading();
                    view.onLoginNewDevice();
                }
            }

            @Override
            public void onNewDeviceH5() {
                if (view != null) {
                    view.dismissLoading();
                    view.onLoginNewDeviceH5();
                }
            }

            @Override
            public void onProtect(String requestUrl) {
                if (view != null) {
                    view.dismissLoading();
                    view.onLoginProtect(requestUrl);
                }
            }

            @Override
            public void onRemoteSwitchOff(String title, String message) {
                if (view != null) {
                    view.dismissLoading();
                    view.onShowDialogWhenRemoteSwiterOff(title, message);
                }
            }

            @Override
            public void onShowRegisterDialog(String buttonCode, String expInfo) {
                if (view != null) {
                    view.dismissLoading();
                    view.onShowReigsterProtocol(buttonCode, expInfo);
                }
            }

            @Override
            public void onSuccess() {
                if (view != null) {
                    view.dismissLoading();
                    view.onThirdLoginSuccess(userType);
                }
            }
        });
    }

}
