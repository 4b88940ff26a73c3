/*
 * Implements the passport module interface for the host app by routing each call to the passport
 * SDK and returning or relaying its result. Login state and the current user come from
 * PassportApi2, user and VIP fields from PassportUtils and PassportUtil, and many account
 * operations go to the module registered as "passport_extra". Asynchronous methods wrap the
 * caller's Callback in RequestCallback, RequestCallbackNew or ICallback adapters, so each SDK
 * outcome becomes an onSuccess or onFail call. Shared listener state lives in the LoginFlow
 * singleton, so a listener has to be set there before the flow that fires it starts, as the
 * finger-pay and login-with-callback methods do.
 */
package com.iqiyi.passportsdk;

import android.support.v4.util.Pair;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.CookieManager;

import app.account.ui.AccountFlowHelper;
import app.login.finger.FingerLoginHelper;
import app.util.CommonUtils2;
import app.util.LoginPingback;
import app.util.LoginStatInfo;
import app.util.PassportLog2;
import app.util.PassportSpStore;
import app.util.YouthUtils;
import com.iqiyi.passportsdk.external.PassportCallback;
import com.iqiyi.passportsdk.external.PassportConfig;
import com.iqiyi.passportsdk.external.http.HttpRequest;
import com.iqiyi.passportsdk.external.http.ICallback;
import com.iqiyi.passportsdk.http.CommonParams;
import com.iqiyi.passportsdk.interflow.InterflowSdk;
import com.iqiyi.passportsdk.interflow.safe.SignChecker;
import com.iqiyi.passportsdk.login.IOnSelfInfoGuideListener;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.login.LoginManager;
import com.iqiyi.passportsdk.login.OnLoginSuccessListener;
import com.iqiyi.passportsdk.mdevice.ModifyPwdCall;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserBindInfo;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.register.RequestCallbackNew;
import com.iqiyi.passportsdk.thirdparty.ThirdpartyApi;
import com.iqiyi.passportsdk.thirdparty.finger.FingerSDKLoginHelper;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PayUserHelper;
import com.iqiyi.passportsdk.utils.PsdkSwitchUtils;
import com.iqiyi.passportsdk.utils.UserBehavior;
import com.iqiyi.passportsdk.youth.PsdkYouthApi;

import passport.core.PassportApi2;
import passport.core.PassportUtils;
import passport.login.LoginManager2;
import passport.login.helper.PassportLoginTypeHelper;

import java.util.LinkedList;
import java.util.TreeMap;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.dialog.GuideReLoginActivity;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.android.video.ui.account.login.finger.PassportFingerLoginActivity;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.video.module.api.passport.IPassportExtraApiV2;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.v2.ModuleManager;

/**
 * Every method overrides BasepassportModule, and the class itself keeps no fields besides the log
 * tag, so all state is read from or written to the SDK singletons on each call.
 */
public class PassportModuleV2 extends BasepassportModule {
    /**
     * Prefix passed to PassportLog2.printLog for this class's own log lines.
     */
    public static final String TAG = "PassportModuleV2-->";

    /**
     * The extra module is looked up in ModuleManager under "passport_extra" on every call rather
     * than kept in a field, so each forwarding method below asks the registry again.
     */
    private IPassportExtraApiV2 getExtraModuleV2() {
        return ModuleManager.getModule("passport_extra", IPassportExtraApiV2.class);
    }

    @Override
    public void init(Context context, PassportConfig config, PassportCallback passportCallback) {

    }

    /**
     * Picks the dialog by login state: a logged-in user gets the login tips dialog, while a
     * logged-out user triggers a guide check posted through PassportLoginTypeHelper.
     */
    @Override
    public void showMobileLoginDialogAsync(Context context) {
        if (PassportApi2.isLogin()) {
            PassportLoginTypeHelper.getInstance().showLoginTipsDialog(context);
        } else {
            PassportLoginTypeHelper.getInstance().postGuideCheck(context);
        }
    }


    /**
     * A logged-in user gets onFail(null) at once and no lookup is made, because mobile login info
     * is only needed before login. Otherwise the callback is handed to postLoginEntry, which
     * answers it. A null callback is allowed on both paths.
     */
    @Override
    public void getMobileLoginInfoAsync(Context context, Callback callback) {
        if (PassportApi2.isLogin()) {
            if (callback != null) {
                callback.onFail(null);
            }
            PassportLog2.printLog(TAG, "getMobileLoginInfoAsync return ,current login");
            return;
        }
        PassportLog2.printLog(TAG, "getMobileLoginInfoAsync");
        PassportLoginTypeHelper.getInstance().postLoginEntry(context, callback);
    }


    /**
     * Starts InterflowSdk's silent login. It takes no callback, so any result is handled inside
     * InterflowSdk.
     */
    @Override
    public void silentLogin() {
        InterflowSdk.silentLogin();
    }

    /**
     * Registers a one-shot self-info guide listener. On the first success it notifies the caller
     * and then sets the listener to null, so later guide events do not reach this callback. It
     * keeps the LoginFlow instance taken at registration and clears that same instance.
     */
    @Override
    public void registerCallbackForPaopaoPublic(Callback<Void> callback) {
        final LoginFlow loginFlow = LoginFlow.get();
        loginFlow.setOnSelfInfoGuideListener(new IOnSelfInfoGuideListener() {
            @Override
            public void onSuccess(Object o) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
                loginFlow.setOnSelfInfoGuideListener(null);
            }
        });
    }

    /**
     * Same one-shot pattern as registerCallbackForPaopaoPublic, but it calls LoginFlow.get() again
     * when clearing the listener instead of reusing a captured instance.
     */
    protected void registerCallbackForPaopao(final Callback callback) {
        LoginFlow.get().setOnSelfInfoGuideListener(new IOnSelfInfoGuideListener() {
            @Override
            public void onSuccess(Object object) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
                LoginFlow.get().setOnSelfInfoGuideListener(null);
            }
        });
    }

    /**
     * The check and the callback pass straight to the extra module, which decides whether the
     * guide is needed and answers the callback.
     */
    @Override
    public void checkIfNeedGuidForPaopaoAndCallback(PassportExBean passportExBean, Callback callback) {
        getExtraModuleV2().checkIfNeedGuidForPaopaoAndCallback(passportExBean, callback);
    }

    @Override
    public void checkNeedModifySelfInfo(PassportExBean passportExBean, Callback<String> callback) {
        getExtraModuleV2().checkNeedModifySelfInfo(passportExBean, callback);
    }

    /**
     * Reading WeChat or QQ info goes through PassportLoginModuleHelper, while the matching import
     * methods below are forwarded to the extra module.
     */
    @Override
    public void getInfoFromWx(Callback<String> callback) {
        PassportLoginModuleHelper.getInfoFromWx(callback);
    }

    @Override
    public void importInfoFromQQ(Callback<String> callback) {
        getExtraModuleV2().importInfoFromQQ(callback);
    }

    @Override
    public void getInfoFromQQ(Callback<String> callback) {
        PassportLoginModuleHelper.getInfoFromQQ(callback);
    }

    @Override
    public void importInfoFromWx(Callback<String> callback) {
        getExtraModuleV2().importInfoFromWx(callback);
    }

    /**
     * Username and icon changes are forwarded with the caller's callback, which receives the extra
     * module's result directly.
     */
    @Override
    public void modifyUsername(String username, Callback<String> callback) {
        getExtraModuleV2().modifyUsername(username, callback);
    }

    @Override
    public void modifyUserIcon(String icon, Callback<String> callback) {
        getExtraModuleV2().modifyUserIcon(icon, callback);
    }

    /**
     * Returns whatever PassportApi2.cloneUserInfo gives back, so callers work on that result
     * rather than on the object held as the current user.
     */
    @Override
    public UserInfo cloneUserInfo() {
        return PassportApi2.cloneUserInfo();
    }

    /**
     * Reads the flag kept in LoginFlow. It only reflects the current account after
     * setInsecure_account has run following a login.
     */
    @Override
    public boolean isInsecure_account() {
        return LoginFlow.get().isInsecure_account();
    }

    /**
     * Does nothing when logged out, which keeps whatever flag value was stored before.
     */
    @Override
    public void setInsecure_account() {
        if (PassportApi2.isLogin()) {
            // The flag becomes true only when insecure_account equals 1: a response value of 1
            // gives true, while 0 or 2 gives false.
            LoginFlow.get().setInsecure_account(PassportApi2.user().getLoginResponse().insecure_account == 1);
        }
    }

    @Override
    public void gotoAuthorization(Context context, String url, String title, int requestCode, String token) {

    }


    @Override
    public void loginAndBind(String sinaInfo, Callback callback) {
        getExtraModuleV2().loginAndBind(sinaInfo, callback);
    }

    /**
     * Opens GuideReLoginActivity with the given token and username; nothing is returned to the
     * caller.
     */
    @Override
    public void show(Context context, String token, String username) {
        GuideReLoginActivity.launch(context, token, username);
    }

    @Override
    public void openMainDevice(Callback<String> callback) {
        getExtraModuleV2().openMainDevice(callback);
    }

    @Override
    public void isMdevice(Callback callback) {
        getExtraModuleV2().isMdevice(callback);
    }

    @Override
    public void ott_token_bind(String token, Callback callback) {
        getExtraModuleV2().ott_token_bind(token, callback);
    }

    @Override
    public void doOptLogin(String token, Callback callback) {
        getExtraModuleV2().doOptLogin(token, callback);
    }

    @Override
    public void doOPTLoginDirect(String token, Callback callback) {
        getExtraModuleV2().doOPTLoginDirect(token, callback);
    }

    @Override
    public boolean ifgoAuthrization(String url) {
        return getExtraModuleV2().ifgoAuthrization(url);
    }

    @Override
    public void onAuthorizationResult(int result, Callback callback) {
        getExtraModuleV2().onAuthorizationResult(result, callback);
    }

    @Override
    public void startAuthorizaActivityForResult(Context context, int requestCode, String appName, String appPackage) {

    }

    /**
     * Finger-for-pay support is decided entirely by FingerSDKLoginHelper.
     */
    @Override
    public boolean checkFingerSupportPay() {
        return FingerSDKLoginHelper.checkFingerSupportPay();
    }

    /**
     * Two stages. If a finger registration guide is allowed, the server is asked whether a finger
     * is already set, and the answer is "1", "2" or "3". If the guide is not allowed,
     * onSuccess(null) is sent at once, so a null result means the guide does not apply.
     */
    @Override
    public void checkCanGuideRegisterFigner(final Callback callback) {
        if (FingerSDKLoginHelper.checkCanGuideRegisterFigner()) {
            checkHasLoginFinger(callback);
        } else if (callback != null) {
            callback.onSuccess(null);
        }
    }

    /**
     * Maps the three outcomes of checkIfSetFinger onto onSuccess with a string code, so the caller
     * never receives onFail: "1" when the request succeeds, "2" when it fails, and "3" on a
     * network error. The raw Callback cast lets a String be passed whatever V is.
     */
    protected <V> void checkHasLoginFinger(final Callback<V> callback) {
        RegisterManager.getInstance().checkIfSetFinger(new RequestCallback() {
            @Override
            public void onSuccess() {
                //接口返回成功, 说明已经注册过指纹
                if (callback != null) {
                    ((Callback) callback).onSuccess("1");
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                //接口返回失败, 说明未注册过指纹
                if (callback != null) {
                    ((Callback) callback).onSuccess("2");
                }
            }

            @Override
            public void onNetworkError() {
                if (callback != null) {
                    ((Callback) callback).onSuccess("3");
                }
            }
        });
    }

    @Override
    public void checkFingerLogin() {
        PL.checkSupportFingerType();
    }

    /**
     * Packs the page into a Bundle with action "webview" plus its title and url, and hands it to
     * the client's clientAction. The client side must understand these three keys.
     */
    @Override
    public void openH5Url(String title, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("action", "webview");
        bundle.putString("title", title);
        bundle.putString("url", url);
        PassportApi2.client().clientAction(bundle);
    }

    /**
     * Server success gives onSuccess(null) and server failure gives onFail(msg). The network-error
     * branch makes no call, so the caller gets no callback in that case.
     */
    @Override
    public void authAndUpdateUserInfo(final Callback callback) {
        PassportApi2.authAndUpdateUserInfo(new RequestCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                if (callback != null) {
                    callback.onFail(msg);
                }
            }

            @Override
            public void onNetworkError() {

            }
        });
    }

    /**
     * All three outcomes reach the callback: success gives onSuccess(null), a server failure gives
     * onFail(msg), and a network error gives onFail(null).
     */
    @Override
    public void verifyStrangeLogin(final Callback callback) {
        PassportApi.verifyStrangeLogin(new RequestCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                if (callback != null) {
                    callback.onFail(msg);
                }
            }

            @Override
            public void onNetworkError() {
                if (callback != null) {
                    callback.onFail(null);
                }
            }
        });
    }

    /**
     * Stores a listener in LoginFlow, built with a null constructor argument, that forwards each
     * login success as onSuccess(null).
     */
    @Override
    public void setOnLoginSuccessListener(final Callback callback) {
        LoginFlow.get().setOnLoginSuccessListener(new OnLoginSuccessListener<Object>(null) {
            @Override
            public void onLoginSuccess() {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        });
    }

    /**
     * Differs from setOnLoginSuccessListener only by the extra 50000L constructor argument given
     * to OnLoginSuccessListener.
     */
    @Override
    public void setOnLoginSuccessListenerForScan(final Callback callback) {
        LoginFlow.get().setOnLoginSuccessListener(
                new OnLoginSuccessListener<Object>(null, 50000L) {
                    @Override
                    public void onLoginSuccess() {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    }
                });
    }

    /**
     * Fires four independent PassportApi requests in this order. Nothing waits on their results
     * here, and no callback reports them to the caller.
     */
    @Override
    public void requestKeyValue() {
        PassportApi.requestAndCacheIP();
        PassportApi.requestStrategy();
        PassportApi.requestEditInfoDes();
        PassportApi.requestAuthlist();
    }

    /**
     * Hands the switch-file read to PassportApi2.basecore().asyncPost instead of running it
     * inline, then refreshes the switches from that file using the application context.
     */
    @Override
    public void refreshPassportSwitchInfo() {
        PassportApi2.basecore().asyncPost(new Runnable() {
            @Override
            public void run() {
                PsdkSwitchUtils.readFileInfoAndRefreshSwitch(PassportApi2.app());
            }
        });
    }


    /**
     * Passes all five fields through unchanged to PayUserHelper.
     */
    @Override
    public void abnormalPingback(String type, String block, String rseat, String rpage, String unified_error_code) {
        PayUserHelper.abnormalPingback(type, block, rseat, rpage, unified_error_code);
    }

    @Override
    public String getQC005() {
        return LoginManager.getInstance().getQC005();
    }

    /**
     * Acts only when FIDO or keystore is supported. The logout type is 1 if FIDO is enabled and 2
     * otherwise, and the null callback means the result is not reported.
     */
    @Override
    public void logoutFinger() {
        if (FingerSDKLoginHelper.checkSupportFidoOrKeystore()) {
            int type = RegisterManager.getInstance().isFidoEnable() ? 1 : 2;
            RegisterManager.getInstance().logoutFinger(type, null);
        }
    }

    /**
     * Stores the phone number as the security phone in LoginFlow for later login steps to read.
     */
    @Override
    public void setPrefetchPhoneNum(String secuityPhone) {
        LoginFlow.get().setSecurityphone(secuityPhone);
    }

    @Override
    public void prefetchMobilePhone(Context context, Callback callback) {
        PassportHelper.prefetchMobilePhone2(context, callback);
    }

    /**
     * Adapts the verification query: success gives onSuccess(null), a server failure gives
     * onFail(msg), and a network error gives onFail(null).
     */
    @Override
    public void queryVerificationState(final Callback callback) {
        LoginManager.getInstance().queryVerificationState(new RequestCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                if (callback != null) {
                    callback.onFail(msg);
                }
            }

            @Override
            public void onNetworkError() {
                if (callback != null) {
                    callback.onFail(null);
                }
            }
        });
    }

    /**
     * Reads the stored verification state. queryVerificationStateLogic treats a value of 1 as
     * verified.
     */
    @Override
    public int getVerificationState() {
        return PassportUtil.getVerificationState();
    }

    /**
     * Normalizes the input so only 1 is stored as 1. Any other value, for example 2 or -1, is
     * stored as 0.
     */
    @Override
    public void setVerificationState(int state) {
        if (state == 1) {
            LoginManager.getInstance().setVerificationState(1);
        } else {
            LoginManager.getInstance().setVerificationState(0);
        }
    }

    @Override
    public void setPrefetchPhoneNumSuccess(boolean success) {
        PassportHelper.setPrefetchDone(success);
    }

    @Override
    public void customLogin(Bundle bundle, Callback callback) {
        getExtraModuleV2().customLogin(bundle, callback);
    }

    /**
     * In youth mode the switch goes through sdkLogin's doOtherStuf with 3 and no logout happens.
     * Otherwise the user is logged out with false and LiteAccountActivity opens with 1 from the
     * application context.
     */
    @Override
    public void changeAccount() {
        if (PassportSpStore.isYouthModel()) {
            PassportApi2.client().sdkLogin().doOtherStuf(3, null);
        } else {
            PassportApi2.logout(false);
            LiteAccountActivity.start(PassportApi2.app(), 1);
        }
    }

    /**
     * Posts the youth-mode flag tagged with the current user id.
     */
    @Override
    public void notifyYouthModel(boolean isYouth) {
        YouthUtils.postYouthMode(PassportUtils.getUserId(), isYouth);
    }

    /**
     * If the state is already 1, onSuccess(null) is sent and no request is made. Otherwise step 0
     * is shown, the state is queried, and step 1 follows every response. A success with state 1
     * leads to step 5 and onSuccess. A success without it leads to onFail(null) and then step 2
     * when isStatic, or step 6 when not. Server failures and network errors show steps 3 or 4 and
     * never call the callback.
     */
    @Override
    public void queryVerificationStateLogic(final boolean isStatic, final Callback callback) {
        if (PassportUtil.getVerificationState() == 1) {
            if (callback != null) {
                callback.onSuccess(null);
            }

        } else {
            // Step 0 is shown before the request starts, and each response path below shows step 1
            // first.
            PassportHelper.startVerificationPhoneActivity(0, null);

            LoginManager.getInstance().queryVerificationState(new RequestCallback() {
                @Override
                public void onSuccess() {
                    PassportHelper.startVerificationPhoneActivity(1, null);
                    // The state is read again here instead of reusing the check made before the
                    // request, so any change made while the query ran is seen.
                    if (PassportUtil.getVerificationState() == 1) {
                        PassportHelper.startVerificationPhoneActivity(5, null);
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    } else {
                        if (isStatic) {
                            if (callback != null) {
                                callback.onFail(null);
                            }
                            PassportHelper.startVerificationPhoneActivity(2, null);
                        } else {
                            if (callback != null) {
                                callback.onFail(null);
                            }
                            PassportHelper.startVerificationPhoneActivity(6, null);
                        }
                    }
                }

                @Override
                public void onFailed(String code, String msg) {
                    PassportHelper.startVerificationPhoneActivity(1, null);
                    // Only the code "A00101" selects step 3. Every other failure code selects step
                    // 4 and passes along the server message.
                    if ("A00101".equals(code)) {
                        PassportHelper.startVerificationPhoneActivity(3, null);
                    } else {
                        PassportHelper.startVerificationPhoneActivity(4, msg);
                    }
                }

                @Override
                public void onNetworkError() {
                    PassportHelper.startVerificationPhoneActivity(1, null);
                    PassportHelper.startVerificationPhoneActivity(4, null);
                }
            });
        }
    }

    /**
     * Installs a ModifyPwdCall created with 5 on RegisterManager.
     */
    @Override
    public void setModifyPwdCall() {
        RegisterManager.getInstance().setModifyPwdCall(ModifyPwdCall.create(5));
    }

    /**
     * Hands the authcookie to RegisterManager for the upgrade; no result is reported here.
     */
    @Override
    public void upgradeAuthcookie(String authcookie) {
        RegisterManager.getInstance().upgradeAuthcookie(authcookie);
    }

    @Override
    public void getDeviceProtectStatus(Callback callback) {
        getExtraModuleV2().getDeviceProtectStatus(callback);
    }

    /**
     * The UserBindInfo from the server is passed to the caller unchanged, and failures forward the
     * raw failure object.
     */
    @Override
    public void getBindInfo(final Callback callback) {
        PassportApi.getBindInfo(new ICallback<UserBindInfo>() {
            @Override
            public void onSuccess(UserBindInfo userBindInfo) {
                if (callback != null) {
                    callback.onSuccess(userBindInfo);
                }
            }

            @Override
            public void onFailed(Object object) {
                if (callback != null) {
                    callback.onFail(object);
                }
            }
        });
    }

    /**
     * Reads the login type from PassportUtils. The user field getters below follow the same
     * pattern, each returning the value kept by PassportUtils or PassportUtil.
     */
    @Override
    public int getLoginType() {
        return PassportUtils.getLoginType();
    }

    @Override
    public String getUserAreaCode() {
        return PassportUtils.getUserPhoneAreaCode();
    }

    @Override
    public String getUserName() {
        return PassportUtils.getUserName();
    }

    @Override
    public String getUserSelfIntro() {
        return PassportUtils.getUserSelfIntro();
    }

    @Override
    public String getUserId() {
        return PassportUtils.getUserId();
    }

    @Override
    public String getUserIcon() {
        return PassportUtils.getUserIcon();
    }

    /**
     * The ptid comes from PassportApi2's getter.
     */
    @Override
    public String getPtid() {
        return PassportApi2.getter().getPtid();
    }

    @Override
    public void setVipSuspendNormal() {
        PassportUtil.setVipSuspendNormal();
    }

    @Override
    public String getUserBirth() {
        return PassportUtil.getBirthday();
    }

    @Override
    public String getUserPhone() {
        return PassportUtils.getUserPhone();
    }

    @Override
    public String getVipLevel() {
        return PassportUtil.getVipLevel();
    }

    @Override
    public String getVipDeadline() {
        return PassportUtil.getVipDeadline();
    }

    @Override
    public String getFromPlug() {
        return LoginFlow.get().getFromPlug();
    }

    /**
     * The callback must be non-null, because the success and failure branches call it without a
     * check. On failure the code is stored in LoginFlow, so getLogoutCode can return it later. A
     * network error makes no call.
     */
    @Override
    public void authentication(final Callback<PassportExBean> callback) {
        PassportApi2.authentication(true, new RequestCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(null);
            }

            @Override
            public void onFailed(String code, String msg) {
                LoginFlow.get().setLogoutCode(code);
                ((Callback) callback).onFail(msg);
            }

            @Override
            public void onNetworkError() {

            }
        });
    }


    /**
     * Same handling as authentication, except that false is passed to PassportApi2.authentication
     * instead of true.
     */
    @Override
    public void checkAuthCookieAvailable(final Callback<PassportExBean> callback) {
        PassportApi2.authentication(false, new RequestCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(null);
            }

            @Override
            public void onFailed(String code, String msg) {
                LoginFlow.get().setLogoutCode(code);
                ((Callback) callback).onFail(msg);
            }

            @Override
            public void onNetworkError() {

            }
        });
    }


    /**
     * On failure the caller gets an Android support Pair of the code and the message instead of
     * just the message. A network error makes no call.
     */
    @Override
    public void renewAuthcookie(String cookie, final Callback callback) {
        PassportApi2.renewAuthcookie(cookie, new RequestCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                if (callback != null) {
                    callback.onFail(Pair.create(code, msg));
                }
            }

            @Override
            public void onNetworkError() {

            }
        });
    }

    @Override
    public boolean isLogin() {
        return PassportApi2.isLogin();
    }

    /**
     * The flag is inverted before it is passed on: logout(true) calls PassportApi2.logout(false),
     * and logout(false) calls PassportApi2.logout(true).
     */
    @Override
    public void logout(boolean flag) {
        PassportApi2.logout(!flag);
    }

    @Override
    public boolean isVipValid() {
        return PassportUtils.isVipValid();
    }

    @Override
    public String getVipLevelByType(String vipTypeStatus) {
        return PassportUtil.getVipLevelByType(vipTypeStatus);
    }

    @Override
    public String getAllVipTypes() {
        return PassportUtil.getAllVipTypes();
    }

    @Override
    public String getVipStatusByType(String vipType) {
        return PassportUtil.getVipStatusByType(vipType);
    }

    @Override
    public String getVipSurplusDayByType(String vipType) {
        return PassportUtil.getVipSurplusByType(vipType);
    }

    @Override
    public String getVipDeadlineByType(String vipType) {
        return PassportUtil.getVipDeadlineByType(vipType);
    }

    @Override
    public UserInfo.VipListBean getVipInfoByType(String vipType) {
        return PassportUtil.getVipInfoByType(vipType);
    }

    /**
     * The callback must be non-null. When logged out it gets onFail(null) at once and no request
     * is sent.
     */
    @Override
    @Deprecated
    public void getVipInfoFromBoss(final Callback callback) {
        if (!PassportApi2.isLogin()) {
            callback.onFail(null);
            return;
        }

        // The same LoginResponse object is passed to getVipInfoFromBoss and later checked in
        // onSuccess, so the VIP codes read there come from that instance after the request ends.
        final UserInfo.LoginResponse loginResponse = PassportApi2.user().getLoginResponse();
        LoginManager.getInstance().getVipInfoFromBoss(loginResponse, true, null, new RequestCallback() {
            @Override
            public void onSuccess() {
                // Success requires that neither the vip code nor the tennisVip code equals
                // "A00301". If either one does, the caller gets onFail("A00301").
                if (!"A00301".equals(loginResponse.vip.code) && !"A00301".equals(loginResponse.tennisVip.code)) {
                    callback.onSuccess(null);
                } else {
                    callback.onFail("A00301");
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                // A server failure forwards the code instead of the message, and a network error
                // gives onFail(null).
                callback.onFail(code);
            }

            @Override
            public void onNetworkError() {
                callback.onFail(null);
            }
        });
    }

    @Override
    public boolean isFunVip() {
        return PassportUtil.isFunVip();
    }

    @Override
    public boolean isFunVipExpired() {
        return PassportUtil.isFunVipExpired();
    }

    @Override
    public String getFunVipDeadline() {
        return PassportUtil.getFunVipDeadline();
    }


    @Override
    public boolean isFunVipSuspended() {
        return PassportUtil.isFunVipSuspended();
    }

    @Override
    public boolean isFunVipSuspendedForever() {
        return PassportUtil.isFunVipSuspendedForever();
    }

    @Override
    public boolean isFunVIPSuspendedTem() {
        return PassportUtil.isFunVIPSuspendedTem();
    }

    @Override
    public void sendMobilePingback(String url, String params) {
        PassportPingback.sendMobileLoginPingback(url, params);
    }

    /**
     * The stat info is filled first, with rseat, the error code and rpage in that order, unlike
     * the parameter order, and only then is the failure pingback for the block sent.
     */
    @Override
    public void sendLoginFailedPingback(String block, String rpage, String rseat, String unified_error_code) {
        LoginStatInfo.getInstance().appendAll(rseat, unified_error_code, rpage);
        LoginPingback.sendLoginFailed(block);
    }

    @Override
    public boolean isEmailActivite() {
        return PassportUtil.isEmailActivite();
    }

    @Override
    public boolean isSportVipAutoRenew() {
        return PassportUtil.isSportVipAutoRenew();
    }

    @Override
    public void handleLogoutInfo() {
        LoginManager.getInstance().handleLogoutInfo();
    }

    @Override
    public String getLastUserName() {
        return PassportUtil.getUserAccount();
    }

    @Override
    public LinkedList<String> getLogQueue() {
        return PassportLog.getInstance().getLogQueue();
    }

    /**
     * Sets the skip-sign flag to true. This class offers no call to set it back.
     */
    @Override
    public void setSkipCheckSign() {
        SignChecker.setSkipCheckSign(true);
    }

    @Override
    public String getTennisVipDeadline() {
        return PassportUtil.getTennisVipDeadline();
    }


    @Override
    public boolean isMainlandVip() {
        return PassportUtil.isMainlandVip();
    }

    @Override
    public boolean isVipVaildByType(String type) {
        return PassportUtil.isVipValidByType(type);
    }

    @Override
    public boolean isTaiwanVip() {
        return PassportUtil.isTaiwanVip();
    }

    @Override
    public boolean isSportVip() {
        return PassportUtil.isSportVip();
    }


    @Override
    public boolean isTennisVip() {
        return PassportUtil.isTennisVip();
    }


    @Override
    public boolean isVipExpiredByType(String type) {
        return PassportUtil.isVipExpiredByType(type);
    }

    @Override
    public boolean isVipAuthRenewByType(String type) {
        return PassportUtil.isVipAuthRenewByType(type);
    }

    @Override
    public boolean isVipSuspendedByType(String type) {
        return PassportUtil.isVipSuspendedByType(type);
    }

    @Override
    public String getPwdLoginVcodeUrl(boolean ifForceRefresh) {
        return PassportUtil.getPwdLoginVcodeUrl(ifForceRefresh);
    }

    @Override
    public String getSendSmsVcodeUrl(boolean ifForceRefresh) {
        return PassportUtil.getSendSmsVcodeUrl(ifForceRefresh);
    }

    @Override
    public String getLoginVcodeUrl(boolean ifForceRefresh) {
        return PassportUtil.getLoginVcodeUrl(ifForceRefresh);
    }

    @Override
    public String getRegisterVcodeUrl(boolean ifForceRefresh) {
        return PassportUtil.getRegisterVcodeUrl(ifForceRefresh);
    }

    @Override
    public boolean isVipExpired() {
        return PassportUtil.isVipExpired();
    }

    @Override
    public boolean isVipSuspended() {
        return PassportUtil.isVipSuspended();
    }



    @Override
    public String getLogoutCode() {
        return LoginFlow.get().getLogoutCode();
    }

    /**
     * Cancels the authorization through PassportApi first, then writes a debug log entry.
     */
    @Override
    public void cancelAuthFromScan(String cookies) {
        PassportApi.cancelAuthFromScan(cookies);
        PassportLog.d("passportModule", "cancel auth from QR scan");
    }

    @Override
    public int getRequestCode() {
        return LoginFlow.get().getRequestCode();
    }

    @Override
    public String getSportVipDeadline() {
        return PassportUtil.getSportVipDeadline();
    }

    @Override
    public String getSportVipSurplus() {
        return PassportUtil.getSportVipSurplus();
    }

    @Override
    public boolean isGetVipFailed() {
        return PassportUtil.isGetVipFailed();
    }

    @Override
    public String getGender() {
        return PassportUtil.getGender();
    }

    @Override
    public boolean isSportVipSuspended() {
        return PassportUtil.isSportVipSuspended();
    }

    @Override
    public boolean isSportVipSuspendedForever() {
        return PassportUtil.isSportVipSuspendedForever();
    }

    @Override
    public boolean isSportVipExpired() {
        return PassportUtil.isSportVipExpired();
    }


    @Override
    public boolean isSportVIPSuspendedTem() {
        return PassportUtil.isSportVIPSuspendedTem();
    }

    /**
     * Succeeds only when both access_token and phone are non-empty. optString returns an empty
     * string for a missing key, so an absent field also fails. The callback must be non-null.
     */
    @Override
    public void getAtokenAndPhone(final Callback callback) {
        ThirdpartyApi.getAtokenAndPhone(new ICallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                String token = result.optString("access_token");
                String phone = result.optString("phone");
                if (CommonUtils2.isEmpty(token) || CommonUtils2.isEmpty(phone)) {
                    // An empty value goes down the normal failure path with the literal text
                    // "null", which is logged under ACTION_GEN_ATOKEN_PHONE and forwarded to
                    // onFail.
                    onFailed("null");
                } else {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailed(Object object) {
                PassportLog.d("ACTION_GEN_ATOKEN_PHONE", String.valueOf(object));
                callback.onFail(object);
            }
        });
    }

    @Override
    public boolean isHuangjinVip() {
        return PassportUtil.isHuangjinVip();
    }

    @Override
    public boolean isBaiyinVip() {
        return PassportUtil.isBaiyinVip();
    }

    @Override
    public boolean isBaijinVip() {
        return PassportUtil.isBaijinVip();
    }

    /**
     * Youth password adapters: success forwards the server object, a server failure forwards msg,
     * and a network error forwards the error object. The raw Callback cast lets these values reach
     * onFail whatever the callback's type argument is.
     */
    @Override
    public void verifyYouthPwd(String psw, final Callback<JSONObject> callback) {
        PsdkYouthApi.verifyYouthPwd(psw, new RequestCallbackNew<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                if (callback != null) {
                    callback.onSuccess(object);
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                if (callback != null) {
                    ((Callback) callback).onFail(msg);
                }
            }

            @Override
            public void onNetworkError(Object object) {
                if (callback != null) {
                    ((Callback) callback).onFail(object);
                }
            }
        });
    }

    /**
     * On success the caller always gets an empty string, whatever string the server returned.
     */
    @Override
    public void setYouthPwd(String psw, final Callback<String> callback) {
        PsdkYouthApi.setYouthPwd(psw, new RequestCallbackNew<String>() {
            @Override
            public void onSuccess(String s) {
                if (callback != null) {
                    callback.onSuccess("");
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                if (callback != null) {
                    ((Callback) callback).onFail(msg);
                }
            }

            @Override
            public void onNetworkError(Object object) {
                if (callback != null) {
                    ((Callback) callback).onFail(object);
                }
            }
        });
    }

    /**
     * The old and new passwords are passed in that order. Success again reports an empty string,
     * and failures follow the same msg and error-object mapping.
     */
    @Override
    public void modifyYouthPwd(String oldPsw, String newPsw, final Callback<String> callback) {
        PsdkYouthApi.modifyYouthPwd(oldPsw, newPsw, new RequestCallbackNew<String>() {
            @Override
            public void onSuccess(String s) {
                if (callback != null) {
                    callback.onSuccess("");
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                if (callback != null) {
                    ((Callback) callback).onFail(msg);
                }
            }

            @Override
            public void onNetworkError(Object object) {
                if (callback != null) {
                    ((Callback) callback).onFail(object);
                }
            }
        });
    }

    /**
     * The Boolean from the server, which tells whether a youth password is set, is passed through
     * unchanged.
     */
    @Override
    public void checkSetYouthPwd(final Callback<Boolean> callback) {
        PsdkYouthApi.queryIfSetYouthPwd(new RequestCallbackNew<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (callback != null) {
                    callback.onSuccess(aBoolean);
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                if (callback != null) {
                    ((Callback) callback).onFail(msg);
                }
            }

            @Override
            public void onNetworkError(Object object) {
                if (callback != null) {
                    ((Callback) callback).onFail(object);
                }
            }
        });
    }

    /**
     * The appeal status JSON is forwarded as received from the server.
     */
    @Override
    public void queryAppealStatus(final Callback<JSONObject> callback) {
        PsdkYouthApi.queryAppealStatus(new RequestCallbackNew<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                if (callback != null) {
                    callback.onSuccess(object);
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                if (callback != null) {
                    ((Callback) callback).onFail(msg);
                }
            }

            @Override
            public void onNetworkError(Object object) {
                if (callback != null) {
                    ((Callback) callback).onFail(object);
                }
            }
        });
    }

    /**
     * Asks PassportHelper about one-key mobile login, using the application context.
     */
    @Override
    public boolean isSupportMobileOneKeyLogin() {
        return PassportHelper.isMobileLoginAvailable(PassportApi2.app());
    }

    @Override
    public boolean isTennisVipSuspended() {
        return PassportUtil.isTennisVipSuspended();
    }

    @Override
    public boolean isTennisVipExpired() {
        return PassportUtil.isTennisVipExpired();
    }

    @Override
    public boolean isTennisVipSuspendedForever() {
        return PassportUtil.isTennisVipSuspendedForever();
    }

    @Override
    public boolean isTennisVIPSuspendedTem() {
        return PassportUtil.isTennisVIPSuspendedTem();
    }

    @Override
    public boolean isVipSuspendedForever() {
        return PassportUtil.isVipSuspendedForever();
    }

    @Override
    public boolean isVipSuspendedNow() {
        return PassportUtil.isVipSuspendedNow();
    }

    @Override
    public boolean isStudentVip() {
        return PassportUtil.isStudentVip();
    }

    /**
     * Baidu binding is forwarded to the extra module, while the Baidu SDK state and init calls
     * below go through the client's sdkLogin.
     */
    @Override
    public void baiduBind(Bundle bundle, Callback callBack) {
        getExtraModuleV2().baiduBind(bundle, callBack);
    }

    @Override
    public boolean isBaiduSdkLogin() {
        return PassportApi2.client().sdkLogin().isBaiduSdkLogin();
    }

    @Override
    public void initBaiduSapi() {
        PassportApi2.client().sdkLogin().initBaiduSapi();
    }

    @Override
    public void sendBaiduAtoken() {
        getExtraModuleV2().sendBaiduAtoken();
    }

    /**
     * Order matters here. A pending youth-page jump returns first and does nothing else. If the
     * finger guide is due, the finger activity opens with 1001 and no logout happens. Otherwise
     * the logout dialog is shown.
     */
    @Override
    public void regFingerAndLogout(Activity activity) {
        if (PassportHelper.jumpToYouthPageIfNeeded()) {
            return;
        }
        if (FingerLoginHelper.isGuideFingerDue()) {
            PassportFingerLoginActivity.launch(PassportApi2.app(), 1001);
        } else {
            showLogoutDialog(activity, new Callback<Void>() {
                @Override
                public void onSuccess(Void s) {
                    // The cancel broadcast is sent through the activity's application context
                    // before logging out, so local receivers hear that the finger guide was
                    // skipped.
                    LocalBroadcastManager.getInstance(activity.getApplicationContext())
                            .sendBroadcast(new Intent("PASSPORT_FINGER_REGISTER_GUIDE_CANCEL"));
                    // logout(true) is the outer method, so PassportApi2.logout receives false.
                    PassportModuleV2.this.logout(true);
                }
            });
        }
    }

    /**
     * When finger pay is off, the caller gets onFail("") and nothing is launched. The listener is
     * stored in LoginFlow before the activity starts with 1002, so the activity's result can reach
     * it. A failure forwards the code, not the message.
     */
    @Override
    public void regFingerForPay(final Callback<String> callback) {
        if (!PassportSpStore.isOpenFingerPay()) {
            if (callback != null) {
                callback.onFail("");
            }
            return;
        }
        LoginFlow.get().setFingerForPayListener(new LoginFlow.IFingerForPayListener() {
            @Override
            public void onSuccess(String payToken) {
                if (callback != null) {
                    callback.onSuccess(payToken);
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                if (callback != null) {
                    callback.onFail(code);
                }
            }
        });
        PassportFingerLoginActivity.launch(PassportApi2.app(), 1002);
    }

    /**
     * Same gate and listener as regFingerForPay, but it then logs in with the given finger token
     * instead of opening an activity. Inside onFailed the name code refers to the failure code,
     * not to this method's parameter.
     */
    @Override
    public void authFingerForPay(String code, final Callback<String> callback) {
        if (!PassportSpStore.isOpenFingerPay()) {
            if (callback != null) {
                callback.onFail("");
            }
            return;
        }
        LoginFlow.get().setFingerForPayListener(new LoginFlow.IFingerForPayListener() {
            @Override
            public void onSuccess(String payToken) {
                if (callback != null) {
                    callback.onSuccess(payToken);
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                if (callback != null) {
                    callback.onFail(code);
                }
            }
        });
        FingerLoginHelper.loginByFingerToken(code);
    }


    /**
     * Returns an empty string when logged out and does not touch CookieManager.
     */
    @Override
    public String getCookieByDomain(String domain) {
        if (!PassportApi2.isLogin()) {
            PassportLog2.printLog(TAG, "logout, so return");
            return "";
        }
        CookieManager cookieManager = CookieManager.getInstance();
        String cookieStr = cookieManager.getCookie(domain);
        // The login cookies are written only when the domain currently has none. An existing
        // cookie string is returned as it is.
        if (CommonUtils2.isEmpty(cookieStr)) {
            // no cookie for this domain yet: write the login cookies, then read again
            LoginManager2.getInstance().setLoginCookies(PassportApi2.user().getLoginResponse());
            PassportLog2.printLog(TAG, "write default h5 cookie");
            return cookieManager.getCookie(domain);
        }
        return cookieStr;
    }

    /**
     * Logs in again with the stored authcookie and no callback.
     */
    @Override
    public void loginByAuth() {
        PassportApi2.loginByAuth(PassportUtils.getAuthcookie(), null);
    }

    /**
     * With a null callback the request still runs and reports nothing. Otherwise success returns
     * the current user's LoginResponse, a server failure returns a PassportExBean whose
     * errResponse carries only the message (the code is dropped), and a network error returns an
     * empty PassportExBean.
     */
    @Override
    public void loginByAuth(String authorization, Callback callback) {
        if (callback == null) {
            PassportApi2.loginByAuth(authorization, null);
        } else {
            PassportApi2.loginByAuth(authorization, new RequestCallback() {
                @Override
                public void onSuccess() {
                    callback.onSuccess(PassportApi2.user().getLoginResponse());
                }

                @Override
                public void onFailed(String code, String msg) {
                    PassportExBean passportExBean = PassportExBean.obtain();
                    UserInfo.LoginResponse errResp = new UserInfo.LoginResponse();
                    errResp.msg = msg;
                    passportExBean.errResponse = errResp;
                    callback.onFail(passportExBean);
                }

                @Override
                public void onNetworkError() {
                    callback.onFail(PassportExBean.obtain());
                }
            });
        }
    }

    @Override
    public boolean isNeedModifyUserName() {
        // Nickname and icon needs are read from PassportSpStore, while the phone-binding need
        // comes from PassportUtils.
        return PassportSpStore.isNeedNickname();
    }

    @Override
    public boolean isNeedBindPhone() {
        return PassportUtils.isNeedBindPhone();
    }

    @Override
    public boolean isNeedModifyUserIcon() {
        return PassportSpStore.isNeedIcon();
    }

    @Override
    @Deprecated
    public void showLoginRewardDialog(Activity activity) {
    }

    /**
     * Returns the url with the common H5 parameters added by CommonParams.
     */
    @Override
    public String appendForH5(String url) {
        return CommonParams.appendParamsForH5(url);
    }

    @Override
    public void appendForPost(TreeMap<String, String> param) {
        CommonParams.appendParamsForPost(param);
    }

    @Override
    public void showLogoutDialog(Context context, Callback callback) {
        PassportHelper.showLogoutDialog(context, callback);
    }

    /**
     * The request goes through PassportApi2's HTTP proxy; results reach whatever callback the
     * request carries.
     */
    @Override
    public void request(HttpRequest request) {
        PassportApi2.getHttpProxy().request(request);
    }

    @Override
    public String getLogs() {
        return PassportLog.getInstance().getLogs();
    }

    /**
     * Adds the message to the PassportLog instance, the same store read by getLogs and
     * getLogQueue.
     */
    @Override
    public void addLog(String message) {
        PassportLog.getInstance().addLog(message);
    }

    @Override
    public String getApi() {
        return LoginFlow.get().getApi();
    }

    @Override
    public boolean isReThirdLoginLast() {
        return UserBehavior.isReThirdLoginLast();
    }

    /**
     * Stores the access code in LoginFlow.
     */
    @Override
    public void setMobileAccessCode(String code) {
        LoginFlow.get().setAccessCode(code);
    }

    @Override
    public String getAuthcookie() {
        return PassportUtils.getAuthcookie();
    }

    @Override
    public void importContacts(String openid, Callback callback) {
        getExtraModuleV2().importContacts(openid, callback);
    }

    /**
     * Without a callback the phone account flow starts with request code 1. With one, the code is
     * 17 and a listener is stored in LoginFlow first, so a login success sends onSuccess("") and a
     * failure sends onFail(null).
     */
    @Override
    public void loginWithSuccessCallbackByFullScreen(Context context, Callback<String> callback) {
        int reqCode = 1;
        if (callback != null) {
            reqCode = 17; //表示需要success回调
            LoginFlow.get().setOnLoginSuccessListener(new OnLoginSuccessListener() {
                @Override
                public void onLoginSuccess() {
                    callback.onSuccess("");
                }

                @Override
                public void onLoginFailed() {
                    callback.onFail(null);
                }
            });
        }
        // A null context falls back to the application from PassportApi2.app(), so the flow can
        // still start.
        if (context == null) {
            context = PassportApi2.app();
        }
        AccountFlowHelper.startPhoneAccount(context, reqCode);
    }

    /**
     * Same request-code and listener handling as loginWithSuccessCallbackByFullScreen, but it
     * opens LiteAccountActivity with an empty string argument.
     */
    @Override
    public void loginAndSuccessCallback(Context context, Callback<String> callback) {
        int reqCode = 1;
        if (callback != null) {
            reqCode = 17; //表示需要success回调
            LoginFlow.get().setOnLoginSuccessListener(new OnLoginSuccessListener() {
                @Override
                public void onLoginSuccess() {
                    callback.onSuccess("");
                }

                @Override
                public void onLoginFailed() {
                    callback.onFail(null);
                }
            });
        }
        if (context == null) {
            context = PassportApi2.app();
        }
        LiteAccountActivity.start(context, "", reqCode);
    }

    /**
     * Refreshes user info after a payment only when logged in; a logged-out user makes this a
     * no-op.
     */
    @Override
    public void updateUserInfoAfterPay() {
        if (PassportApi2.isLogin()) {
            PayUserHelper.updateUserInfoAfterPay();
        }
    }

    /**
     * Sets the current user in PassportApi2, and getCurrentUser reads that same object back.
     */
    @Override
    public void setCurrentUser(UserInfo userInfo) {
        PassportApi2.setCurrentUser(userInfo);
    }


    @Override
    public UserInfo getCurrentUser() {
        return PassportApi2.user();
    }

    /**
     * Login options are checked through PassportLoginTypeHelper, which answers the callback
     * itself.
     */
    @Override
    public void getCurrentLoginWayAsync(Context context, final Callback callback) {
        PassportLoginTypeHelper.getInstance().postCheckLoginOptions(context, callback);
    }

    /**
     * The last login action is read with the application context, not a caller-supplied one.
     */
    @Override
    public int getLastLoginTypeForWelcomePage() {
        return PassportLoginTypeHelper.getInstance().getLastLoginAction(PassportApi2.app());
    }

    /**
     * Checks other login ways with the application context and passes the callback on for a
     * JSONObject result.
     */
    @Override
    public void judgeLastLoginTypeForWelcomePage(final Callback<JSONObject> callback) {
        PassportLoginTypeHelper.getInstance().checkOtherLoginWay(PassportApi2.app(), callback);
    }
}
