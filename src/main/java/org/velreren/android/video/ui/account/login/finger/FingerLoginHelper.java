/*
 * Drives the fingerprint flows for the passport screens: signing in with a fingerprint,
 * registering a fingerprint for sign-in or for the payment module, and running fingerprint checks
 * for the payment module. Each flow first sends a server request through FingerSDKLoginHelper. On
 * success it asks FingerPassportUtils for a UAF response, wraps it as a JSON object under the key
 * "uafResponse" and sends it back to the server. When the server asks for SMS verification,
 * CommonGetSmsCodeCallback requests a code and routes the user to an SMS or slide check page.
 * Payment outcomes go out through the pay listener held by LoginFlow, while sign-in outcomes
 * finish the activity or show dialogs.
 */
package org.velreren.android.video.ui.account.login.finger;

import app.util.CommonUtils2;
import org.velreren.android.video.ui.account.UiId;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.iqiyi.passportsdk.PL;
import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.register.GetSmsCodeCallback;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.thirdparty.finger.FingerPassportUtils;
import com.iqiyi.passportsdk.thirdparty.finger.FingerSDKLoginHelper;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.iqiyi.passportsdk.utils.UserBehavior;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.base.AccountBaseUIPage;
import org.velreren.android.video.ui.account.dialog.ConfirmDialog;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.android.video.ui.account.lite.LiteReSmsLoginUI;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.android.video.ui.account.verify.PhoneVerifySmsCodeUI;
import org.velreren.android.video.ui.account.verify.ReceiveSmsHandler;
import org.velreren.video.module.icommunication.Callback;

/**
 * Keeps no mutable state: the only field is the log tag, and flags such as the dialog-shown mark
 * are read and written through FingerSDKLoginHelper.
 */
public class FingerLoginHelper {
    public static final String TAG = "FingerLoginHelper ";

    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private FingerLoginHelper() {
    }

    /**
     * 匹配指纹登录时，请求服务端后续操作
     * @param activity
     * @param needCheckHasLocalCache true：弹出指纹操作界面；false：跳转重新短信登录页面
     */
    public static void requestFingerLogin(final PBActivity activity, boolean needCheckHasLocalCache) {
        // Does nothing when matchFingerLogin is false, so in that case the caller gets no
        // callback, loading bar or page change. Otherwise it forwards the uid and phone recorded
        // at logout, and the shorter overload turns off the error dialog.
        if (matchFingerLogin()) {
            requestFingerLoginReal(activity, needCheckHasLocalCache, PassportUtil.getLastUserIdWhenLogout(), PassportUtil.getUserPhoneWhenLogout());
        }
    }

    /**
     * 判断是否支持指纹登录：弹窗已显示过则不支持，否则由FingerSDKLoginHelper判断
     * @return
     */
    public static boolean matchFingerLogin() {
        // Checked first, so once the finger-dialog flag is set the SDK match test is skipped
        // entirely.
        if(FingerSDKLoginHelper.isShowFingerDialogAlready()){
            PassportLog.d(TAG, "finger login dialog has show already ");
            return false;
        }
        return FingerSDKLoginHelper.matchFingerLogin();
    }

    /**
     * 检测设备支持的指纹类型
     * 在子线程进行的检测，不会阻塞
     */
    public static void checkIfMatchFingerLogin(){
        // Returns at once and reports nothing back to the caller; checkSupportFingerType runs only
        // when checkSupportFidoOrKeystore returns false.
        PL.basecore().asyncPost(new Runnable() {
            @Override
            public void run() {
                boolean isSupport = FingerSDKLoginHelper.checkSupportFidoOrKeystore();
                if(!isSupport){
                   FingerSDKLoginHelper.checkSupportFingerType();
                }
            }
        });
    }

    /**
     * Because needCheckHasLocalCache is false, a successful request always leads to the SMS
     * re-login branch, never the fingerprint prompt.
     */
    public static void requestFingerLogin(final PBActivity activity) {
        requestFingerLogin(activity, false);
    }

    /**
     * Same as the five-argument form with showErrorDialog false: a server failure shows no message
     * and closes the page only for outer logins.
     */
    public static void requestFingerLoginReal(final PBActivity activity, final boolean needCheckHasLocalCache, final String uid, final String phone) {
        requestFingerLoginReal(activity, needCheckHasLocalCache, uid, phone, false);
    }

    /**
     * 请求服务端后续操作
     *
     * @param needCheckHasLocalCache
     * @param uid
     * @param phone
     */
    public static void requestFingerLoginReal(final PBActivity activity, final boolean needCheckHasLocalCache, final String uid, final String phone, final boolean showErrorDialog) {
        // Every callback branch below dismisses this bar first, so any new branch must do the same
        // or the bar stays on screen.
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        FingerSDKLoginHelper.requestFingerLogin(uid, "", new RequestCallback() {
            @Override
            public void onSuccess() {
                activity.dismissLoadingBar();
                // True prompts for a fingerprint now. False opens the SMS re-login page, which may
                // itself do nothing (see showReSmsLoginPage).
                if (needCheckHasLocalCache) {
                    showRequestFingerLoginDialog(activity, phone);
                } else {
                    showReSmsLoginPage(activity);
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                activity.dismissLoadingBar();
                // With the dialog, the outer-login close waits until the user dismisses the
                // message. Without it, the close check runs at once and msg is never shown.
                if (showErrorDialog) {
                    ConfirmDialog.show(activity, msg, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finishIfFromOuterLogin(activity);
                        }
                    });
                    return;
                }
                finishIfFromOuterLogin(activity);
            }

            @Override
            public void onNetworkError() {
                activity.dismissLoadingBar();
                finishIfFromOuterLogin(activity);
            }
        });
    }

    /**
     * Finishes the activity only when LoginFlow reports an outer login; otherwise the user stays
     * on the current page after a failure.
     */
    private static void finishIfFromOuterLogin(Activity activity) {
        if (LoginFlow.get().isFromOuterLogin()) {
            finishActivityIfRequested(activity,true);
        }
    }

    /**
     * 弹出指纹操作界面
     */
    public static void showRequestFingerLoginDialog(final PBActivity activity, final String phone) {
        // Written before the prompt opens, so the flag stays set whether the user later succeeds,
        // fails or cancels.
        FingerSDKLoginHelper.saveShowFingerDialogAlready(true);
        final RegisterManager registerManager = RegisterManager.getInstance();
        // The result string has three outcomes: a value that PsdkUtils.isEmpty accepts means
        // failure, the literal "cancel" means the user backed out, and anything else is the UAF
        // response.
        FingerPassportUtils.loginByFinger(RegisterManager.getInstance().getUafResquest(), RegisterManager.getInstance().isFidoEnable(), new Callback<String>() {
            @Override
            public void onSuccess(String data) {
                handleFingerResult(data);
            }

            /**
             *
             * @param result (null：fail；other:send uaf；cancel:取消)
             */
            private void handleFingerResult(String result) {
                // Failure and cancel end the same way (bar dismissed, outer-login page closed).
                // They differ only in the failure toast and the pingbacks sent.
                if (PsdkUtils.isEmpty(result)) {
                    // failed
                    activity.dismissLoadingBar();
                    PToast.toast(activity, R.string.psdk_finger_auth_failed);
                    PassportPingback.click("psprt_cncl", "finger_login");
                    finishIfFromOuterLogin(activity);
                } else if ("cancel".equals(result)) {
                    // cancel
                    activity.dismissLoadingBar();
                    PassportPingback.click("psprt_cncl", "check_finger");
                    PassportPingback.click("psprt_cncl", "finger_login");
                    finishIfFromOuterLogin(activity);
                } else {
                    // The response is stored in RegisterManager before either branch runs; only
                    // the direct branch below also passes it on as an argument.
                    RegisterManager.getInstance().setLoginFingerResult(result);
                    // When verification is needed, login is not confirmed here. An SMS code of
                    // type 33 is requested for the given phone, and CommonGetSmsCodeCallback maps
                    // type 33 to page action 14 and slide source 30001.
                    if (registerManager.isNeedVerify()) {
                        PassportPingback.click("get_sms", "sms_fingerchack");
                        sendSmsCodeWithTip(activity, phone, 33, "");
                    } else {
                        confirmLoginByFinger(activity, result, "");
                    }
                }
            }
        });
    }

    /**
     * 跳转重新短信登录页面
     */
    private static void showReSmsLoginPage(PBActivity activity) {
        // Reads the logout phone itself rather than taking one as a parameter. With no stored
        // phone nothing happens, and since the bar was already dismissed the user stays put.
        // Activities other than the two classes below are also left unchanged.
        if (!PsdkUtils.isEmpty(PassportUtil.getUserPhoneWhenLogout())) {
            Bundle bundle = new Bundle();
            bundle.putInt("KEY_FINGER_FROM", 30002);
            if (activity instanceof PhoneAccountActivity) {
                ((PhoneAccountActivity) activity).replaceUIPage(UiId.LOGIN_RESMS.ordinal(), true, bundle);
            } else if (activity instanceof LiteAccountActivity) {
                LiteReSmsLoginUI.show(activity, bundle);
            }
        }
    }

    /**
     * Passes no page or handler, so the SMS-code-error branch of the full overload can never match
     * and that code falls to the generic dialog.
     */
    public static void confirmLoginByFinger(final PBActivity activity, String result, String smsVerifyToken) {
        confirmLoginByFinger(activity, result, smsVerifyToken, null, null);
    }

    public static void confirmLoginByFinger(final PBActivity activity, String result, String smsVerifyToken, final AccountBaseUIPage uiPage, final ReceiveSmsHandler smsHandler) {
        // Example: a result "abc" is sent as {"uafResponse":"abc"}. smsVerifyToken is sent as
        // given, which is empty on the direct fingerprint path.
        final Map<String, String> map = new HashMap<>();
        map.put("uafResponse", result);
        FingerSDKLoginHelper.confirmFingerLogin(smsVerifyToken, new JSONObject(map).toString(), new RequestCallback() {
            @Override
            public void onSuccess() {
                // On success the login way is recorded, the finger-login-available flag is set and
                // the activity is finished, whatever the outer-login state.
                PassportPingback.click("", "finger_login0k");
                UserBehavior.setLastLoginWay("PassportFingerLoginActivity: ");
                FingerSDKLoginHelper.saveFingerLoginAvailableSign(true);
                activity.dismissLoadingBar();
                activity.finish();
                PassportLog.d(TAG, "login by finger success");
            }

            @Override
            public void onFailed(String code, String msg) {
                activity.dismissLoadingBar();
                // Failures split three ways. P00908 opens the protection dialog and leaves the
                // page open. P00405 from a PhoneVerifySmsCodeUI with a handler sends message 2 and
                // shows the error on that page. Any other code shows msg and closes only
                // outer-login pages after dismissal.
                if ("P00908".equals(code)) {
                    // 弹出登录保护提示弹窗
                    ConfirmDialog.showLoginProtectTipsDialog(activity, msg, "accguard_unprodevlogin");
                } else if ("P00405".equals(code)
                        && uiPage instanceof PhoneVerifySmsCodeUI
                        && smsHandler != null) {
                    // 本机验证，验证码错误
                    PhoneVerifySmsCodeUI verifySmsCodeUI = (PhoneVerifySmsCodeUI) uiPage;
                    // 清理验证码框
                    smsHandler.sendEmptyMessage(2);
                    // The activity is not finished here, so the user remains on the verify page.
                    verifySmsCodeUI.onVcodeErrorToast(msg, code);
                } else {
                    ConfirmDialog.show(activity, msg, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finishIfFromOuterLogin(activity);
                        }
                    });
                }
            }

            @Override
            public void onNetworkError() {
                // The network failure toast is shown, and then only outer-login pages close.
                activity.dismissLoadingBar();
                PToast.toast(activity, R.string.psdk_tips_network_fail_and_try);
                finishIfFromOuterLogin(activity);
            }
        });
    }

    /**
     * Defaults isFinish to true, so the calling activity is finished on every path.
     */
    public static void showFingerGuideDialog(Activity activity) {
        showFingerGuideDialog(activity, true);
    }

    /**
     * 注册指纹引导弹窗
     */
    public static void showFingerGuideDialog(Activity activity, boolean isFinish) {
        // There are three exits. With a login callback, or when the SDK says registration cannot
        // be guided, no guide is shown. Otherwise PassportFingerLoginActivity is started with 1000
        // before the caller is finished. In all three the caller finishes only if isFinish is
        // true.
        if (hasLoginCallback(activity)) {
            // 页面开启，如果有callback则finish页面
            finishActivityIfRequested(activity,isFinish);
            PassportLog.d(TAG, "login has callback so not register finger");
            return;
        }
        if (!FingerSDKLoginHelper.checkCanGuideRegisterFigner()) {
            finishActivityIfRequested(activity,isFinish);
            PassportLog.d(TAG, "login not macth finger, so not guide");
            return;
        }
        PassportFingerLoginActivity.start(activity, 1000);
        finishActivityIfRequested(activity,isFinish);
    }

    /**
     * A null activity is accepted and simply left alone.
     */
    private static void finishActivityIfRequested(Activity activity, boolean isFinish){
        if(isFinish&&activity!=null){
            activity.finish();
        }
    }
    /**
     * 页面开启，如果有callback则finish页面
     *
     * @param activity
     */

    private static boolean hasLoginCallback(Activity activity) {
        // Example: login action 17 gives true at once. Action 1 in a LiteAccountActivity whose
        // intent has actionid 17 also gives true. A missing actionid defaults to 1 and gives
        // false, and only LiteAccountActivity gets the intent check.
        boolean isHasCallBack = LoginFlow.get().getLoginAction() == 7
                    || LoginFlow.get().getLoginAction() == 17
                    || LoginFlow.get().getLoginAction() == 30;
        if (!isHasCallBack && activity instanceof LiteAccountActivity) {
            //判断其他callback情况
            Intent intent = activity.getIntent();
            if (null != intent) {
                int actionId = PsdkUtils.getIntExtra(intent, "actionid", 1);
                isHasCallBack = actionId == 17 ;
            }
        }
        return isHasCallBack;
    }

    /**
     * Both pay callbacks do nothing when LoginFlow holds no pay listener, so pay results are then
     * dropped without notice.
     */
    private static void callbackSuccessForPay(String result) {
        LoginFlow.IFingerForPayListener fingerForPayListener = LoginFlow.get().getFingerForPayListener();
        if (fingerForPayListener != null) {
            fingerForPayListener.onSuccess(result);
        }
    }

    /**
     * Called with ("", "") for failures that carry no server detail and with ("cancel", "cancel")
     * when the user cancels the prompt.
     */
    public static void callbackFailedForPay(String code, String msg) {
        LoginFlow.IFingerForPayListener fingerForPayListener = LoginFlow.get().getFingerForPayListener();
        if (fingerForPayListener != null) {
            fingerForPayListener.onFailed(code, msg);
        }
    }

    // ****************************************************************
    // 支付模块引导注册指纹部分
    // ****************************************************************
    public static void guideRegPayFinger(final PBActivity activity, String result) {
        // No page or handler is passed, so a P00405 failure falls through to the generic failure
        // branch.
        guideRegPayFinger(activity, result, null, null);
    }

    public static void guideRegPayFinger(final PBActivity activity, String result, final AccountBaseUIPage uiPage, final ReceiveSmsHandler smsHandler) {
        // The server pre-check runs first; only on its success does the registration prompt open,
        // using RegisterManager's UAF request and FIDO switch.
        FingerSDKLoginHelper.preFingerForPay(result, new RequestCallback() {
            @Override
            public void onSuccess() {
                FingerPassportUtils.registerToFido(RegisterManager.getInstance().getUafResquest(), RegisterManager.getInstance().isFidoEnable(), new Callback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        handleFingerResult(data);
                    }

                    private void handleFingerResult(String data) {
                        // Each outcome that ends the flow finishes the activity before notifying
                        // the pay listener. A real response goes on to setLoginFingerFromPay,
                        // which reports later.
                        if (PsdkUtils.isEmpty(data)) {
                            // 失败
                            activity.finish();
                            callbackFailedForPay("", "");
                        } else if ("cancel".equals(data)) {
                            // 取消
                            PassportPingback.click("psprt_cncl", "check_finger");
                            activity.finish();
                            callbackFailedForPay("cancel", "cancel");
                        } else {
                            // 成功后续操作,调用新密钥注册接口
                            setLoginFingerFromPay(activity, data);
                        }
                    }

                });
            }

            @Override
            public void onFailed(String code, String msg) {
                // P01100 requests an SMS code of type 32 with fromPay true for the current user's
                // phone. Later SMS failures then also reach the pay listener, and a successful
                // send opens the verify page with action 130.
                if ("P01100".equals(code)) {
                    // 需要短信验证
                    String phone = PassportUtil.getUserPhone();
                    PassportPingback.click("get_sms", "sms_fingerchack");
                    sendSmsCode(activity, phone, 32);
                } else if ("P00405".equals(code)
                        && uiPage instanceof PhoneVerifySmsCodeUI
                        && smsHandler != null) {
                    // 本机验证，验证码错误
                    activity.dismissLoadingBar();
                    PhoneVerifySmsCodeUI verifySmsCodeUI = (PhoneVerifySmsCodeUI) uiPage;
                    // 清理验证码框
                    smsHandler.sendEmptyMessage(2);
                    verifySmsCodeUI.onVcodeErrorToast(msg, code);
                } else {
                    activity.dismissLoadingBar();
                    activity.finish();
                    callbackFailedForPay(code, msg);
                }
            }

            // A network error finishes the activity and reports ("", "") to the pay listener, with
            // no toast.
            @Override
            public void onNetworkError() {
                activity.finish();
                callbackFailedForPay("", "");
            }
        });

    }

    /**
     * 唤起指纹认证，并将认证结果回调给支付模块
     */
    public static void authFingerForPay(String uafRequest) {
        // FIDO is forced on instead of read from RegisterManager, and the UAF request comes from
        // the caller. With no activity involved, every outcome reaches the caller only through the
        // pay listener; for example, a response "xyz" is reported as {"uafResponse":"xyz"}.
        FingerPassportUtils.loginByFinger(uafRequest, true, new Callback<String>() {
            @Override
            public void onSuccess(String uafResponse) {
                handleFingerResult(uafResponse);
            }

            private void handleFingerResult(String uafResponse) {
                if (PsdkUtils.isEmpty(uafResponse)) {
                    // authFailed
                    callbackFailedForPay("", "");
                } else if ("cancel".equals(uafResponse)) {
                    // authCanceled
                    PassportPingback.click("psprt_cncl", "check_finger");
                    PassportPingback.click("psprt_cncl", "finger_login");
                    callbackFailedForPay("cancel", "cancel");
                } else {
                    // authSuccess
                    Map<String, String> map = new HashMap<>();
                    map.put("uafResponse", uafResponse);
                    callbackSuccessForPay(new JSONObject(map).toString());
                }
            }
        });
    }

    // ****************************************************************
    // 引导设置登录指纹部分
    // ****************************************************************
    public static void guideSetLoginFinger(final PBActivity activity, String uid) {
        // The uid argument is forwarded as the result parameter of the four-argument form, with no
        // page or handler.
        guideSetLoginFinger(activity, uid, null, null);
    }

    /**
     * @param activity
     * @param result
     * @param uiPage
     * @param smsHandler
     */
    public static void guideSetLoginFinger(final PBActivity activity, String result, final AccountBaseUIPage uiPage, final ReceiveSmsHandler smsHandler) {
        // Unlike the pay variant, the bar is dismissed before the prompt opens, and nothing is
        // reported to the pay listener; failures only toast or show dialogs before finishing.
        FingerSDKLoginHelper.guideRegisterLoginFinger(result, new RequestCallback() {
            @Override
            public void onSuccess() {
                activity.dismissLoadingBar();
                FingerPassportUtils.registerToFido(RegisterManager.getInstance().getUafResquest(), RegisterManager.getInstance().isFidoEnable(), new Callback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        handleFingerResult(data);
                    }

                    private void handleFingerResult(String data) {
                        if (PsdkUtils.isEmpty(data)) {
                            // 失败
                            activity.dismissLoadingBar();
                            PToast.toast(activity, R.string.psdk_finger_set_failed);
                            activity.finish();
                        } else if ("cancel".equals(data)) {
                            // 取消
                            PassportPingback.click("psprt_cncl", "check_finger");
                            activity.dismissLoadingBar();
                            activity.finish();
                        } else {
                            // 成功后续操作,调用新密钥注册接口
                            setLoginFingerFromGuide(activity, data);
                        }
                    }
                });
            }

            @Override
            public void onFailed(String code, String msg) {
                // P01100 goes through sendSmsCodeWithTip, so fromPay is false and a successful
                // send opens the verify page with action 13 rather than 130.
                if ("P01100".equals(code)) {
                    // 需要短信验证
                    String phone = PassportUtil.getUserPhone();
                    PassportPingback.click("get_sms", "sms_fingerchack");
                    sendSmsCodeWithTip(activity, phone, 32, "");
                } else if ("P00405".equals(code)
                        && uiPage instanceof PhoneVerifySmsCodeUI
                        && smsHandler != null) {
                    // 本机验证，验证码错误
                    activity.dismissLoadingBar();
                    PhoneVerifySmsCodeUI verifySmsCodeUI = (PhoneVerifySmsCodeUI) uiPage;
                    // 清理验证码框
                    smsHandler.sendEmptyMessage(2);
                    verifySmsCodeUI.onVcodeErrorToast(msg, code);
                } else {
                    activity.dismissLoadingBar();
                    // The activity is finished only after the user dismisses the message dialog.
                    ConfirmDialog.show(activity, msg, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            activity.finish();
                        }
                    });
                }
            }

            @Override
            public void onNetworkError() {
                activity.dismissLoadingBar();
                PToast.toast(activity, R.string.psdk_tips_network_fail_and_try);
                activity.finish();
            }
        });

    }

    /**
     * For pay 设置指纹
     *
     * @param activity
     * @param result
     */
    private static void setLoginFingerFromPay(final PBActivity activity, String result) {
        // Each of the three callbacks below dismisses this bar first.
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        Map<String, String> map = new HashMap<>();
        map.put("uafResponse", result);
        // Passes 2 here, while setLoginFingerFromGuide passes 1 with the same {"uafResponse": ...}
        // JSON body.
        FingerSDKLoginHelper.setLoginFinger(new JSONObject(map).toString(), 2, new RequestCallback() {
            @Override
            public void onSuccess() {
                activity.dismissLoadingBar();
                PassportPingback.click("", "open_fingerok");
                String showTip = activity.getString(R.string.psdk_finger_set_success);
                PToast.toast(activity, showTip);
                // Success reports the literal "success" to the pay listener, not the UAF JSON.
                // authFingerForPay is the path that hands back the JSON.
                callbackSuccessForPay("success");
                activity.finish();
            }

            @Override
            public void onFailed(final String code, final String msg) {
                activity.dismissLoadingBar();
                // The pay listener learns of the failure only after the dialog is dismissed, and
                // then the activity finishes.
                ConfirmDialog.show(activity, msg, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        callbackFailedForPay(code, msg);
                        activity.finish();
                    }
                });
            }

            @Override
            public void onNetworkError() {
                activity.dismissLoadingBar();
                // Network errors report to the pay listener at once, before the toast and the
                // finish.
                callbackFailedForPay("", "");
                PToast.toast(activity, R.string.psdk_tips_network_fail_and_try);
                activity.finish();
            }
        });
    }

    /**
     * 引导设置登录指纹
     *
     * @param activity
     * @param result
     */
    private static void setLoginFingerFromGuide(final PBActivity activity, String result) {
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        Map<String, String> map = new HashMap<>();
        map.put("uafResponse", result);
        FingerSDKLoginHelper.setLoginFinger(new JSONObject(map).toString(), 1, new RequestCallback() {
            @Override
            public void onSuccess() {
                activity.dismissLoadingBar();
                PassportPingback.click("", "open_fingerok");
                // The success toast is formatted with the current user name. The login-available
                // flag is then set and a FINGER_SET_RESULT_SUCCESS broadcast goes out before the
                // activity finishes.
                String userName = PassportUtil.getUserName();
                String showTip = activity.getString(R.string.psdk_set_finger_success, userName);
                PToast.toast(activity, showTip);
                FingerSDKLoginHelper.saveFingerLoginAvailableSign(true);
                sendBroadcastToSwitch(activity, "FINGER_SET_RESULT_SUCCESS");
                activity.finish();
            }

            @Override
            public void onFailed(String code, String msg) {
                activity.dismissLoadingBar();
                ConfirmDialog.show(activity, msg, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        activity.finish();
                    }
                });
            }

            @Override
            public void onNetworkError() {
                activity.dismissLoadingBar();
                PToast.toast(activity, R.string.psdk_tips_network_fail_and_try);
                activity.finish();
            }
        });
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers registered in this process with that
     * manager for this action receive it. The outcome is in the KEY_FINGER_RESULT extra.
     */
    public static void sendBroadcastToSwitch(Context context, String result) {
        Intent intent = new Intent();
        intent.setAction("IPassport.BroadCast.Finger.Register");
        intent.putExtra("KEY_FINGER_RESULT", result);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Reads the area code once and passes the same phone and area code to both the request and the
     * callback, so the verify page gets exactly what was sent. The callback built here is the
     * non-pay kind.
     */
    private static void sendSmsCodeWithTip(PBActivity activity, String phone, int type, String rseat) {
        String areaCode = PassportUtil.getUserPhoneAreaCode();
        RegisterManager.getInstance().getSmsCode(type, phone, areaCode, new CommonGetSmsCodeCallback(activity, phone, areaCode, type, rseat));
    }

    /**
     * Builds the pay kind of callback (fromPay true) with an empty rseat, so SMS failures on this
     * path are also reported to the pay listener.
     */
    private static void sendSmsCode(PBActivity activity, String phone, int type) {
        String areaCode = PassportUtil.getUserPhoneAreaCode();
        RegisterManager.getInstance().getSmsCode(type, phone, areaCode, new CommonGetSmsCodeCallback(activity, phone, areaCode, type, true, ""));
    }

    /**
     * Same request as sendSmsCodeWithTip with a slide token added. The callback is the non-pay
     * kind, so its failures are not reported to the pay listener.
     */
    public static void obtainSmsCodeWithSlideToken(PBActivity activity, String phone, String slideToken, int type, String rseat) {
        String areaCode = PassportUtil.getUserPhoneAreaCode();
        RegisterManager.getInstance().getSmsCodeWithSlideToken(type, phone, areaCode, slideToken, new CommonGetSmsCodeCallback(activity, phone, areaCode, type, rseat));
    }

    /**
     * Only PassportFingerLoginActivity instances are closed; any other host stays open after an
     * SMS outcome.
     */
    private static void finishFingerLoginActivity(Activity activity) {
        if (activity instanceof PassportFingerLoginActivity) {
            activity.finish();
        }
    }

    /**
     * Carries the context of one SMS request so that each outcome can pick the next step. fromType
     * selects the page action and slide source, fromPay decides whether failures also go to the
     * pay listener, and rseat is the pingback seat for clicks and dialogs.
     */
    private static class CommonGetSmsCodeCallback implements GetSmsCodeCallback {
        PBActivity activity;
        String phoneNumber;
        String areaCode;
        int fromType;
        boolean fromPay;
        String rseat;

        /**
         * Non-pay form: fromPay is always false.
         */
        private CommonGetSmsCodeCallback(PBActivity activity, String phone, String areaCode, int fromType, String rseat) {
            this(activity, phone, areaCode, fromType, false, rseat);
        }

        private CommonGetSmsCodeCallback(PBActivity activity, String phoneNumber, String areaCode, int fromType, boolean fromPay, String rseat) {
            this.activity = activity;
            this.phoneNumber = phoneNumber;
            this.areaCode = areaCode;
            this.fromType = fromType;
            this.rseat = rseat;
            this.fromPay = fromPay;
        }

        @Override
        public void onSlideVerification() {
            activity.dismissLoadingBar();
            PassportPingback.click("psprt_P00107", rseat);
            // Example: fromType 33 gives 30001, 32 gives 30000, and any other type leaves 0.
            int fromWhere = 0;
            if(fromType == 33){
                // 指纹登录
                fromWhere = 30001;
            }else if(fromType == 32){
                // 支付注册指纹
                fromWhere = 30000;
            }
            PassportHelper.toSlideVerification(activity, null, fromWhere);
        }

        @Override
        public void onVerifyUpSMS() {
            activity.dismissLoadingBar();
            PassportPingback.click("psprt_P00174", rseat);
            PToast.toast(activity, R.string.psdk_sms_over_limit_tips);
            // Pay flows are told of the failure before any close; non-pay flows get only the
            // toast.
            if (fromPay) {
                callbackFailedForPay("", "");
            }
            finishFingerLoginActivity(activity);
        }

        @Override
        public void onNetworkError() {
            activity.dismissLoadingBar();
            PToast.toast(activity, R.string.psdk_tips_network_fail_and_try);
            if (fromPay) {
                callbackFailedForPay("", "");
            }
            finishFingerLoginActivity(activity);
        }

        @Override
        public void onSuccess() {
            activity.dismissLoadingBar();
            PToast.toast(activity, R.string.psdk_phone_email_register_vcodesuccess);
            CommonUtils2.hideSoftkeyboard(activity);
            //use this bundle info to jump next page
            Bundle bundle = new Bundle();
            bundle.putString("phoneNumber", phoneNumber);
            bundle.putString("areaCode", areaCode);
            // Example: type 32 with fromPay puts 130, type 32 without it puts 13, type 33 puts 14,
            // and any other type adds no page_action_vcode key.
            if (fromType == 32) {
                if (fromPay) {
                    bundle.putInt("page_action_vcode", 130);
                } else {
                    bundle.putInt("page_action_vcode", 13);
                }
            } else if (fromType == 33) {
                bundle.putInt("page_action_vcode", 14);
            }
            // The third-party login flag is cleared before the jump. The host is closed
            // afterwards, and only if it is PassportFingerLoginActivity.
            LoginFlow.get().setThirdpartyLogin(false);
            activity.jumpToSmsVerifyPage(activity, 36, true, bundle);
            finishFingerLoginActivity(activity);
        }

        @Override
        public void onFailed(String code, String msg) {
            activity.dismissLoadingBar();
            // P00223 goes to slide inspection with the token from LoginFlow's secondary check
            // result, unless that result's level is 3. Level 3 and every other code show msg with
            // code and rseat instead.
            CheckEnvResult checkEnvResult = LoginFlow.get().getSecondaryCheckEnvResult();
            // 通过token，调用滑动验证码
            if ("P00223".equals(code) && checkEnvResult.getLevel() != 3) {
                int fromWhere = 0;
                if(fromType == 33){
                    // 指纹登录
                    fromWhere = 30001;
                }else if(fromType == 32){
                    // 支付注册指纹
                    fromWhere = 30000;
                }
                PassportHelper.toSlideInspection(activity, null, fromWhere, checkEnvResult.getToken(), fromType);
            } else {
                // The pay failure report and the close are deferred until the user dismisses the
                // dialog.
                ConfirmDialog.show(activity, msg, code, rseat, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (fromPay) {
                            callbackFailedForPay(code, msg);
                        }
                        finishFingerLoginActivity(activity);
                    }
                });
            }
        }

        @Override
        public void onNeedVcode(String code) {

        }
    }
}
