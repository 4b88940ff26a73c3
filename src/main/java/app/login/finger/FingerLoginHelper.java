/*
 * Static entry points that drive finger login, finger key setup, finger pay checks and the
 * SMS-code fallback through FingerSDKLoginHelper, RegisterManager and FingerPassportUtils, each
 * handing over a callback object that later updates the PBActivity. Shared state lives outside the
 * class. LoginFlow's finger-flow flag, set by preRegisterFinger, later routes loginWithFinger to
 * the local dialog path. The SDK's dialog-shown flag, set by startFingerLogin and
 * showFingerDialog, makes canFingerLogin and guideFingerRegister stop early. Failures end either
 * inline on a VerifyCodeFragment through its CountDownHandler or in a failure dialog, and
 * SmsCodeCallback turns an SMS request's outcome into the next page to open.
 */
package app.login.finger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.iqiyi.passportsdk.PassportUtil;
import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.register.GetSmsCodeCallback;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.passportsdk.thirdparty.finger.FingerPassportUtils;
import com.iqiyi.passportsdk.thirdparty.finger.FingerSDKLoginHelper;
import com.iqiyi.passportsdk.thirdparty.finger.FingerSelfKeytoreHelper;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportLog;

import app.account.phone2.VerifyCodeFragment;
import app.account.ui.AccountFlowHelper;
import app.phonelogin.CountDownHandler;
import account.ui.page.PhoneBaseFragment;
import com.iqiyi.pui.lite.LiteSmsLoginFragment;
import passport.core.PassportApi2;
import passport.core.PassportUtils;
import passport.login.LoginSession;
import passport.ui.dialog.ConfirmDialog;
import psdk.ui.dialog.PassportDialogs;
import app.util.CommonUtils2;
import app.util.LoginPingback;
import app.util.LoginStatInfo;
import app.util.PassportLog2;
import app.util.PassportSpStore;
import app.util.PingbackSender;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.base.PBActivity;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.android.video.ui.account.login.finger.PassportFingerLoginActivity;

public class FingerLoginHelper {
    /**
     * Wraps uafResponse as the JSON object {"uafResponse": ...} and hands it to the SDK with
     * keyId. fragment and countDownHandler may be null, as confirmFingerLoginNoCallback passes
     * them.
     */
    public static void confirmFingerLogin(PBActivity activity, String uafResponse, String keyId, PhoneBaseFragment fragment, CountDownHandler countDownHandler) {
        Map<String,String> requestMap=new HashMap();
        requestMap.put("uafResponse", uafResponse);
        JSONObject loginRequestJson=new JSONObject(requestMap);
        FingerSDKLoginHelper.confirmFingerLogin(keyId, loginRequestJson.toString(), new FingerLoginResultCallback(activity, fragment, countDownHandler));
    }

    /**
     * Only the dedicated finger login screen is closed and any other activity stays open, so
     * callers can call this unconditionally once a finger step ends.
     */
    static void finishFingerLoginActivity(Activity activity) {
        if (activity instanceof PassportFingerLoginActivity) {
            activity.finish();
        }
    }

    public static void enableFingerLogin(PBActivity activity, String uafResponse, PhoneBaseFragment fragment, CountDownHandler countDownHandler) {
        // The loading bar shown here is left for FingerBindRequestCallback to dismiss.
        activity.showLoginLoadingBar(null);
        FingerSDKLoginHelper.turnOnFingerLogin(uafResponse, new FingerBindRequestCallback(activity, fragment, countDownHandler));
    }

    /**
     * The branch follows the finger-flow flag in LoginFlow that preRegisterFinger sets to true.
     * When it is set, the local setup dialog runs instead of the SDK finger login.
     */
    public static void loginWithFinger(PBActivity activity, String keyId) {
        if (LoginFlow.get().isIqiyiFingerFlow()) {
            showFingerDialog(activity);
        } else {
            startFingerLogin(activity, keyId);
        }
    }

    /**
     * The area code is read from the stored user phone. The callback keeps phone, area code and
     * smsType to build the verify page bundle or to pick the origin code for the captcha page.
     */
    public static void sendSmsCodeWithType(PBActivity activity, String phone, String slideToken, int smsType, String pingbackTag) {
        String areaCode = PassportUtils.getUserPhoneAreaCode();
        RegisterManager.getInstance().getSmsCodeWithSlideToken(smsType, phone, areaCode, slideToken, new SmsCodeCallback(activity, phone, areaCode, smsType, pingbackTag));
    }

    /**
     * Uses the same JSON wrapping as confirmFingerLogin. setLoginFinger gets 2 and a
     * FingerSetupRequestCallback here, whereas registerFingerLogin passes 1 and a
     * FingerSetCallback.
     */
    static void bindFingerLoginAccount(PBActivity activity, String uafResponse) {
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        Map<String,String> requestMap=new HashMap();
        requestMap.put("uafResponse", uafResponse);
        JSONObject requestJson=new JSONObject(requestMap);
        FingerSDKLoginHelper.setLoginFinger(requestJson.toString(), 2, new FingerSetupRequestCallback(activity));
    }

    /**
     * Does nothing when no phone was kept at logout. Otherwise it tags the bundle with
     * KEY_FINGER_FROM 30002 and opens the resend-SMS page in the full account activity or the lite
     * SMS fragment; any other activity type opens nothing.
     */
    public static void resendSmsWhenLogout(PBActivity activity) {
        if (!CommonUtils2.isEmpty(PassportUtil.getUserPhoneWhenLogout())) {
            Bundle bundle = new Bundle();
            bundle.putInt("KEY_FINGER_FROM", 30002);
            if (activity instanceof PhoneAccountActivity) {
                ((PhoneAccountActivity) activity).showPageWithAnimation(UiId.LOGIN_RESMS.ordinal(), true, bundle);
            } else if (activity instanceof LiteAccountActivity) {
                LiteSmsLoginFragment.showWithArgs((LiteAccountActivity) activity, bundle);
            }
        }
    }

    /**
     * Uses SMS type 32 with secondary mode on and finger mode off. On success the verify page
     * therefore gets page action 131, and a P00223 failure reports origin 29999.
     */
    public static void sendSmsCodeForRegister(PBActivity activity, String phone, String slideToken, String pingbackTag) {
        String areaCode = PassportUtils.getUserPhoneAreaCode();
        RegisterManager.getInstance().getSmsCodeWithSlideToken(32, phone, areaCode, slideToken, new SmsCodeCallback(activity, phone, areaCode, 32, false, true, pingbackTag));
    }

    public static void guideRegisterFinger(PBActivity activity, String uafResponse, PhoneBaseFragment fragment, CountDownHandler countDownHandler) {
        FingerSDKLoginHelper.guideRegisterLoginFinger(uafResponse, new FidoRegisterRequestCallback(activity, fragment, countDownHandler));
    }

    /**
     * Returns early once the SDK records that the finger dialog was shown. Otherwise it starts the
     * verify request with isGuide false, and showToast becomes requestFingerVerify's haveToken
     * argument.
     */
    public static void guideFingerRegister(PBActivity activity, boolean showToast) {
        if (FingerSDKLoginHelper.isShowFingerDialogAlready()) {
            PassportLog.d("FingerLoginHelper ", "finger login dialog has show already ");
            return;
        }
        startFingerGuide(activity, showToast, false);
    }

    /**
     * Five-argument form that passes false for the last flag.
     */
    public static void requestFingerVerify(PBActivity activity, boolean haveToken, String keyId, String uafResponse, boolean showToast) {
        requestFingerVerify(activity, haveToken, keyId, uafResponse, showToast, false);
    }

    static void registerIqiyiKeystore(PBActivity activity, String keyId, String uafResponse) {
        // The loading bar stays up until FingerSetCallback handles the result.
        activity.showLoginLoadingBar(null);
        FingerSDKLoginHelper.regIqiyiKeystore(keyId, uafResponse, new FingerSetCallback(activity));
    }

    /**
     * Passes a null fragment and a null handler, so the pay callback has no VerifyCodeFragment to
     * report to inline.
     */
    public static void startFingerPay(PBActivity activity, String keyId) {
        preFingerPay(activity, keyId, null, null);
    }

    /**
     * Sends a type-32 code to the stored user phone with finger and secondary mode off, which
     * gives page action 13 on success.
     */
    public static void sendSmsCodeForLogin(PBActivity activity, String slideToken) {
        String phone = PassportUtils.getUserPhone();
        String areaCode = PassportUtils.getUserPhoneAreaCode();
        RegisterManager.getInstance().getSmsCodeWithSlideToken(32, phone, areaCode, slideToken, new SmsCodeCallback(activity, phone, areaCode, 32, ""));
    }

    /**
     * Sends a type-33 code to the phone kept at logout, in secondary mode. This gives page action
     * 141 on success and origin 30005 on a non-level-3 P00223 failure.
     */
    public static void sendSmsCodeWhenLogout(PBActivity activity, String slideToken) {
        String areaCode = PassportUtils.getUserPhoneAreaCode();
        String phone = PassportUtil.getUserPhoneWhenLogout();
        RegisterManager.getInstance().getSmsCodeWithSlideToken(33, phone, areaCode, slideToken, new SmsCodeCallback(activity, phone, areaCode, 33, false, true, ""));
    }

    /**
     * udid fills the uafResponse slot and feat fills the keyId slot of confirmFingerLogin, with no
     * fragment or handler.
     */
    public static void confirmFingerLoginNoCallback(PBActivity activity, String udid, String feat) {
        confirmFingerLogin(activity, udid, feat, null, null);
    }

    /**
     * Below API level 24 (Android N), the finger screen is closed and a failure toast is shown
     * before any state changes. Otherwise the finger-flow flag is set first, so that a later
     * loginWithFinger takes the dialog path, and then pre-registration runs with the loading bar
     * up.
     */
    public static void preRegisterFinger(PBActivity activity, String keyId, PhoneBaseFragment fragment, CountDownHandler countDownHandler) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            finishFingerLoginActivity(activity);
            PToast.toast(activity, R.string.psdk_finger_set_failed);
            PassportLog.d("FingerLoginHelper ", "sdk version is lower than android N");
            return;
        }
        LoginFlow.get().setIqiyiFingerFlow(true);
        activity.showLoginLoadingBar(null);
        FingerSDKLoginHelper.preRegIqiyiKeystore(keyId, new FingerBindPageCallback(activity, fragment, countDownHandler));
    }

    public static boolean hasFingerPrivateKey() {
        return FingerSelfKeytoreHelper.checkUserPrivateKey();
    }

    /**
     * With sendSms false, a P01100 result falls back to sendSmsCodeWithToken.
     */
    static void verifyFingerForPay(PBActivity activity, String message, String keyId, PhoneBaseFragment fragment, CountDownHandler countDownHandler) {
        handleFingerVerifyResult(activity, message, keyId, false, fragment, countDownHandler);
    }

    /**
     * Signs with the base64 sign response currently held by RegisterManager, so that response has
     * to be stored before this call.
     */
    public static void confirmIqiyiFingerLogin(PBActivity activity, String udid, PhoneBaseFragment fragment, CountDownHandler countDownHandler) {
        FingerSDKLoginHelper.confirmLoginByIqiyiFinger(udid, RegisterManager.getInstance().getBase64SignResponse(), new FingerLoginCallback(activity, fragment, countDownHandler));
    }

    /**
     * Sends the same request as guideRegisterFinger, without a fragment or countdown handler.
     */
    public static void sendSmsCodeByFinger(PBActivity activity, String uafResponse) {
        guideRegisterFinger(activity, uafResponse, null, null);
    }

    /**
     * With sendSms true, a P01100 result falls back to sendSmsCodeForLogin.
     */
    static void verifyFingerForPaySms(PBActivity activity, String message, String keyId, PhoneBaseFragment fragment, CountDownHandler countDownHandler) {
        handleFingerVerifyResult(activity, message, keyId, true, fragment, countDownHandler);
    }

    /**
     * The guide runs only when canFingerLogin allows it, with the toast flag off.
     */
    public static void showFingerGuide(PBActivity activity) {
        tryFingerGuide(activity, false);
    }

    private static void handleFingerVerifyResult(PBActivity activity, String message, String keyId, boolean sendSms, PhoneBaseFragment fragment, CountDownHandler countDownHandler) {
        // P01100 sends a click pingback, then requests an SMS code with an empty slide token. The
        // loading bar is left for the SMS callback to dismiss.
        if ("P01100".equals(message)) {
            PingbackSender.click("get_sms", "sms_fingerchack");
            if (sendSms) {
                sendSmsCodeForLogin(activity, "");
            } else {
                sendSmsCodeWithToken(activity, "");
            }
        } else if ("P00405".equals(message) && ((activity instanceof LiteAccountActivity) || (fragment instanceof VerifyCodeFragment))) {
            // The inline report needs both a VerifyCodeFragment and a handler. Message 2 goes to
            // the handler, then onVerifyError receives keyId and the code; otherwise a failure
            // dialog appears instead.
            if (countDownHandler != null && fragment instanceof VerifyCodeFragment) {
                activity.dismissLoadingBar();
                VerifyCodeFragment verifyCodeFragment = (VerifyCodeFragment) fragment;
                countDownHandler.sendEmptyMessage(2);
                verifyCodeFragment.onVerifyError(keyId, message);
                return;
            }
            activity.dismissLoadingBar();
            PassportDialogs.showFailureDialog(activity, keyId, new ActivityDismissListener(activity));
        } else {
            // Every other code dismisses the loading bar and shows a failure dialog with keyId as
            // its text, closed through ActivityDismissListener.
            activity.dismissLoadingBar();
            PassportDialogs.showFailureDialog(activity, keyId, new ActivityDismissListener(activity));
        }
    }

    /**
     * Opens page 6100 with the phone, the area code, an empty area name and security set to true.
     */
    private static void jumpToSecurityPage(PBActivity activity, String phone, String areaCode) {
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", phone);
        bundle.putString("areaCode", areaCode);
        bundle.putString("areaName", "");
        bundle.putBoolean("security", true);
        activity.jumpToPageId(6100, false, false, bundle);
    }

    /**
     * Checks run in order and the first match wins. A disabled LoginSession is only re-enabled and
     * the activity is kept open even when isIn is true, so the next call goes on to the later
     * checks. Otherwise the guide is skipped when the interval has not passed or the login has a
     * callback. The finger screen opens only when the SDK allows guiding. Every branch after the
     * first finishes the activity when isIn is true.
     */
    public static void guideFingerAfterLogin(Activity activity, boolean isIn) {
        if (!LoginSession.getInstance().isEnabled()) {
            LoginSession.getInstance().setEnabled(true);
            PassportLog2.printLog("FingerLoginHelper ", "isGuideFingerAfterLogin return false");
        } else if (!isGuideFingerDue()) {
            finishIfNeeded(activity, isIn);
            PassportLog.d("FingerLoginHelper ", "guide register finger less than duration ,so return");
        } else if (hasLoginCallback(activity)) {
            finishIfNeeded(activity, isIn);
            PassportLog.d("FingerLoginHelper ", "login has callback so not register finger");
        } else if (FingerSDKLoginHelper.checkCanGuideRegisterFigner()) {
            // Launched before finishIfNeeded, while the calling activity is still running.
            PassportFingerLoginActivity.launch(activity, 1000);
            finishIfNeeded(activity, isIn);
        } else {
            finishIfNeeded(activity, isIn);
            PassportLog.d("FingerLoginHelper ", "login not macth finger, so not guide");
        }
    }

    /**
     * Returns false once the dialog-shown flag is set, which startFingerLogin and showFingerDialog
     * both do. Otherwise the SDK's match check decides.
     */
    public static boolean canFingerLogin() {
        if (FingerSDKLoginHelper.isShowFingerDialogAlready()) {
            PassportLog.d("FingerLoginHelper ", "finger login dialog has show already ");
            return false;
        }
        return FingerSDKLoginHelper.matchFingerLogin();
    }

    /**
     * Returns true for login actions 7, 17 and 30. A lite activity also counts when its intent's
     * actionid extra, defaulting to 1, equals 17.
     */
    private static boolean hasLoginCallback(Activity activity) {
        if (LoginFlow.get().getLoginAction() == 7 || LoginFlow.get().getLoginAction() == 17 || LoginFlow.get().getLoginAction() == 30) {
            return true;
        }
        if ((activity instanceof LiteAccountActivity) && activity.getIntent() != null) {
            return (CommonUtils2.getIntExtra(activity.getIntent(), "actionid", 1) == 17);
        }
        return false;
    }

    /**
     * Key generation from RegisterManager's base64 challenge comes first, then setup flow 0 starts
     * with a FingerSetupResultListener.
     */
    static void generateFingerKey(PBActivity activity) {
        FingerSelfKeytoreHelper.generateKey(RegisterManager.getInstance().getBase64hanllenge());
        FingerSetupFlow.create(0, new FingerSetupResultListener(activity)).start(activity);
    }

    public static void sendSmsCodeWithToken(PBActivity activity, String slideToken) {
        String phone = PassportUtils.getUserPhone();
        String areaCode = PassportUtils.getUserPhoneAreaCode();
        RegisterManager.getInstance().getSmsCodeWithSlideToken(32, phone, areaCode, slideToken, new SmsCodeCallback(activity, phone, areaCode, 32, ""));
    }

    /**
     * Calls getSmsCode without a slide token and with finger mode on. A type-32 success therefore
     * opens page action 130, and a type-32 P00223 failure reports origin 30006.
     */
    static void sendSmsCodeAfterFinger(PBActivity activity, String phone, int smsType) {
        String areaCode = PassportUtils.getUserPhoneAreaCode();
        RegisterManager.getInstance().getSmsCode(smsType, phone, areaCode, new SmsCodeCallback(activity, phone, areaCode, smsType, true, ""));
    }

    /**
     * Plain variant without a slide token; finger and secondary mode are both off.
     */
    static void requestSmsCode(PBActivity activity, String phone, int smsType, String pingbackTag) {
        String areaCode = PassportUtils.getUserPhoneAreaCode();
        RegisterManager.getInstance().getSmsCode(smsType, phone, areaCode, new SmsCodeCallback(activity, phone, areaCode, smsType, pingbackTag));
    }

    /**
     * Passes keyId and true to loginByFinger; a FingerAuthCallback receives the outcome.
     */
    public static void loginByFingerToken(String keyId) {
        FingerPassportUtils.loginByFinger(keyId, true, new FingerAuthCallback());
    }

    /**
     * Nothing happens when isIn is false or activity is null.
     */
    public static void finishIfNeeded(Activity activity, boolean isIn) {
        if (isIn && activity != null) {
            activity.finish();
        }
    }

    public static void tryFingerGuide(PBActivity activity, boolean showToast) {
        // The cheaper eligibility check runs first, and guideFingerRegister then repeats the
        // dialog-shown check.
        if (canFingerLogin()) {
            guideFingerRegister(activity, showToast);
        }
    }

    static void deleteFingerKey() {
        FingerSDKLoginHelper.delKey();
    }

    /**
     * A lite activity sends a show pingback first. The dialog-shown flag is saved before the SDK
     * call, so later guide checks refuse even if this login fails. The UAF request and the FIDO
     * flag are read from RegisterManager at call time.
     */
    private static void startFingerLogin(PBActivity activity, String keyId) {
        if (activity instanceof LiteAccountActivity) {
            PingbackSender.showL("pssdkhf-f");
        }
        FingerSDKLoginHelper.saveShowFingerDialogAlready(true);
        RegisterManager registerManager = RegisterManager.getInstance();
        FingerPassportUtils.loginByFinger(RegisterManager.getInstance().getUafResquest(), RegisterManager.getInstance().isFidoEnable(), new FingerResultCallback(activity, registerManager, keyId));
    }

    public static void guideFingerAfterLoginAuto(Activity activity) {
        guideFingerAfterLogin(activity, true);
    }

    public static void asyncPostFingerTask() {
        // Posts a FingerSupportChecker to basecore's asyncPost; no result comes back to the
        // caller.
        PassportApi2.basecore().asyncPost(new FingerSupportChecker());
    }

    /**
     * Sets the same dialog-shown flag as startFingerLogin, then starts setup flow 1 with a
     * FingerAuthCallback2 that carries the shared LoginStatInfo instance.
     */
    static void showFingerDialog(PBActivity activity) {
        PingbackSender.show("pssdkhf-f");
        FingerSDKLoginHelper.saveShowFingerDialogAlready(true);
        LoginStatInfo loginStatInfo = LoginStatInfo.getInstance();
        FingerSetupFlow.create(1, new FingerAuthCallback2(activity, loginStatInfo)).start(activity);
    }

    public static void preFingerPay(PBActivity activity, String type, PhoneBaseFragment fragment, CountDownHandler countDownHandler) {
        // type goes to the SDK as it is; FidoRegisterRequestCallback2 keeps the fragment and the
        // handler for inline reporting.
        FingerSDKLoginHelper.preFingerForPay(type, new FidoRegisterRequestCallback2(activity, fragment, countDownHandler));
    }

    /**
     * keyId is the last user id kept at logout and uafResponse is the logout phone. showToast is
     * fixed to false, and isGuide fills the last flag.
     */
    public static void startFingerGuide(PBActivity activity, boolean showToast, boolean isGuide) {
        requestFingerVerify(activity, showToast, PassportUtil.getLastUserIdWhenLogout(), PassportUtil.getUserPhoneWhenLogout(), false, isGuide);
    }

    /**
     * Shows the loading bar, then requests finger login for keyId with an empty second argument.
     * The two flags and uafResponse travel inside FingerVerifyCallback.
     */
    public static void requestFingerVerify(PBActivity activity, boolean haveToken, String keyId, String uafResponse, boolean showToast, boolean showToast2) {
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        FingerSDKLoginHelper.requestFingerLogin(keyId, "", new FingerVerifyCallback(activity, haveToken, uafResponse, showToast, showToast2));
    }

    /**
     * The inline path needs both a VerifyCodeFragment and a handler: message 2 goes to the
     * handler, then onVerifyError receives errMsg first and message second. Otherwise a failure
     * dialog with errMsg is shown and a login-failed pingback with an empty tag is sent. The
     * loading bar is not touched here.
     */
    static void handleFingerLoginResult(PBActivity activity, PhoneBaseFragment fragment, CountDownHandler countDownHandler, String message, String errMsg) {
        if ((fragment instanceof VerifyCodeFragment) && countDownHandler != null) {
            VerifyCodeFragment verifyCodeFragment = (VerifyCodeFragment) fragment;
            countDownHandler.sendEmptyMessage(2);
            verifyCodeFragment.onVerifyError(errMsg, message);
            return;
        }
        PassportDialogs.showFailureDialog(activity, errMsg, new ActivityDismissListener2(activity));
        LoginPingback.sendLoginFailed("");
    }

    static void finishOuterLogin(Activity activity) {
        // The activity finishes only when LoginFlow marks the login as coming from outside.
        if (LoginFlow.get().isFromOuterLogin()) {
            finishIfNeeded(activity, true);
        }
    }

    /**
     * Forwards the response to the pay listener registered in LoginFlow. With no listener
     * registered, the result is dropped.
     */
    static void notifyPaySuccess(String loginResponse) {
        LoginFlow.IFingerForPayListener listener = LoginFlow.get().getFingerForPayListener();
        if (listener != null) {
            listener.onSuccess(loginResponse);
        }
    }

    /**
     * QoS pingback 4 with the code is sent first for every result. A P00405 reported inline
     * returns before the login-failed pingback. Every other case dismisses the loading bar, shows
     * a failure dialog with keyId as its text closed through SetupDismissListener, and sends the
     * failure pingback.
     */
    static void handleFingerPayResult(PBActivity activity, String message, String keyId, PhoneBaseFragment fragment, CountDownHandler countDownHandler) {
        PingbackSender.sendQosPingback(4, message);
        if ("P00405".equals(message) && ((activity instanceof LiteAccountActivity) || (fragment instanceof VerifyCodeFragment))) {
            if (countDownHandler != null && fragment instanceof VerifyCodeFragment) {
                activity.dismissLoadingBar();
                VerifyCodeFragment verifyCodeFragment = (VerifyCodeFragment) fragment;
                countDownHandler.sendEmptyMessage(2);
                verifyCodeFragment.onVerifyError(keyId, message);
                return;
            }
            activity.dismissLoadingBar();
            PassportDialogs.showFailureDialog(activity, keyId, new SetupDismissListener(activity));
            LoginPingback.sendLoginFailed("");
            return;
        }
        activity.dismissLoadingBar();
        PassportDialogs.showFailureDialog(activity, keyId, new SetupDismissListener(activity));
        LoginPingback.sendLoginFailed("");
    }

    /**
     * Failure counterpart of notifyPaySuccess; it also does nothing when no listener is
     * registered.
     */
    public static void notifyPayFailed(String message, String errMsg) {
        LoginFlow.IFingerForPayListener listener = LoginFlow.get().getFingerForPayListener();
        if (listener != null) {
            listener.onFailed(message, errMsg);
        }
    }

    /**
     * Same as sendSmsCodeWithType except that finger mode is on, so a type-32 success opens page
     * action 130.
     */
    public static void sendSmsCodeWithSlide(PBActivity activity, String phone, String slideToken, int smsType, String pingbackTag) {
        String areaCode = PassportUtils.getUserPhoneAreaCode();
        RegisterManager.getInstance().getSmsCodeWithSlideToken(smsType, phone, areaCode, slideToken, new SmsCodeCallback(activity, phone, areaCode, smsType, true, pingbackTag));
    }

    /**
     * Sends the same JSON as bindFingerLoginAccount but passes 1 with a FingerSetCallback, which
     * finishes the activity on success or network error.
     */
    static void registerFingerLogin(PBActivity activity, String uafResponse) {
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        Map<String,String> requestMap=new HashMap();
        requestMap.put("uafResponse", uafResponse);
        JSONObject requestJson=new JSONObject(requestMap);
        FingerSDKLoginHelper.setLoginFinger(requestJson.toString(), 1, new FingerSetCallback(activity));
    }

    /**
     * LocalBroadcastManager delivers only inside this app's process. Only receivers registered
     * with it for IPassport.BroadCast.Finger.Register see the KEY_FINGER_RESULT extra.
     */
    public static void sendFingerResultBroadcast(Context context, String finger) {
        Intent intent = new Intent();
        intent.setAction("IPassport.BroadCast.Finger.Register");
        intent.putExtra("KEY_FINGER_RESULT", finger);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * The guide is due when more time than the stored number of days has passed since the last
     * guide time. duration is widened to long before multiplying, so 30 days gives 2,592,000,000
     * ms, beyond int's 2,147,483,647, without overflow. With duration 7 and a last guide 8 days
     * ago, 691,200,000 > 604,800,000, so the guide is due.
     */
    public static boolean isGuideFingerDue() {
        int duration = PassportSpStore.getGuideFingerDuration();
        long time = PassportSpStore.getLastGuideFingerTime();
        return (System.currentTimeMillis() - time) > ((long) duration) * 1000 * 60 * 60 * 24;
    }

    /**
     * Handles the outcome of one SMS-code request. smsType chooses the page action on success and
     * the origin code for captcha and secure-detect pages. isSecondaryMode is tested before
     * isFingerMode, so when both are set the secondary values win.
     */
    static class SmsCodeCallback implements GetSmsCodeCallback {
        PBActivity activity;
        String phone;
        String areaCode;
        int smsType;
        String pingbackTag;
        /**
         * When true, network errors and the over-limit case also report failure to the pay
         * listener with empty codes.
         */
        boolean isFingerMode;
        boolean isSecondaryMode;

        @Override
        public void onNetworkError(Object o) {
            // After the toast, the finger login screen is closed if it is the current activity.
            this.activity.dismissLoadingBar();
            PToast.toast(activity, R.string.psdk_tips_network_fail_and_try);
            if (isFingerMode) {
                notifyPayFailed("", "");
            }
            finishFingerLoginActivity(activity);
        }

        @Override
        public void onNeedVcode(String s) {
            // No page opens and the finger screen stays; only the bar is dismissed and the failure
            // is counted.
            activity.dismissLoadingBar();
            LoginPingback.sendLoginFailed(pingbackTag);
        }

        @Override
        public void onVerifyUpSMS() {
            activity.dismissLoadingBar();
            PingbackSender.click("psprt_P00174", pingbackTag);
            LoginPingback.sendLoginFailed(pingbackTag);
            PToast.toast(activity, R.string.psdk_sms_over_limit_tips);
            if (isFingerMode) {
                notifyPayFailed("", "");
            }
            finishFingerLoginActivity(activity);
        }

        @Override
        public void onSuccess() {
            activity.dismissLoadingBar();
            PToast.toast(activity, R.string.psdk_phone_email_register_vcodesuccess);
            AccountFlowHelper.hideKeyboard(activity);
            Bundle bundle = new Bundle();
            bundle.putString("phoneNumber", phone);
            bundle.putString("areaCode", areaCode);
            if (smsType == 32) {
                if (isSecondaryMode) {
                    bundle.putInt("page_action_vcode", 131);
                } else  if (isFingerMode) {
                    bundle.putInt("page_action_vcode", 130);
                } else {
                    bundle.putInt("page_action_vcode", 13);
                }
            } else if (smsType == 33) {
                if (isSecondaryMode) {
                    bundle.putInt("page_action_vcode", 141);
                } else {
                    bundle.putInt("page_action_vcode", 14);
                }
            }
            // The third-party login flag is cleared before the jump to the SMS verify page, and
            // the finger screen closes afterwards.
            LoginFlow.get().setThirdpartyLogin(false);
            this.activity.jumpToSmsVerifyPage(activity, 36, true, bundle);
            finishFingerLoginActivity(activity);
        }

        @Override
        public void onSlideVerification() {
            activity.dismissLoadingBar();
            PingbackSender.click("psprt_P00107", pingbackTag);
            // The origin is 30001 for type 33, 30000 for type 32 and 0 otherwise. Neither mode
            // flag changes it here.
            int from = 0;
            if (smsType == 33) {
                from = 30001;
            } else if (smsType == 32) {
                from = 30000;
            }
            AccountFlowHelper.startCaptchaVerify(activity, null, from);
        }

        @Override
        public void onFailed(String message, String errMsg) {
            activity.dismissLoadingBar();
            // P00159 always opens the security page with this request's phone and area code.
            if ("P00159".equals(message)) {
                jumpToSecurityPage(activity, phone, areaCode);
            } else if ("P00223".equals(message)) {
                int from;
                // P00223 depends on the secondary check result held in LoginFlow: level 3 opens
                // the security page, and any other level starts secure detection with that
                // result's token.
                CheckEnvResult result = LoginFlow.get().getSecondaryCheckEnvResult();
                if (result.getLevel() == 3) {
                    jumpToSecurityPage(activity, phone, areaCode);
                } else {
                    // Type 33 gives 30005 in secondary mode and 30001 otherwise. Type 32 gives
                    // 29999, then 30006 in finger mode, then 30000. Other types keep 0. smsType
                    // itself is passed as the last argument.
                    int i = 0;
                    from = smsType;
                    if (from == 33) {
                        if (isSecondaryMode)
                            i = 30005;
                        else
                         i = 30001;
                    } else if (from == 32) {
                        if (isSecondaryMode) {
                            i = 29999;
                        } else if (isFingerMode) {
                            i = 30006;
                        } else {
                            i = 30000;
                        }
                    }
                    AccountFlowHelper.startSecureDetect(activity, null, i, result.getToken(), from);
                }
            } else {
                // Any other code counts a failure and shows an OK dialog whose
                // DialogDismissListener receives this callback and both codes.
                LoginPingback.sendLoginFailed(pingbackTag);
                ConfirmDialog.showOkDialog(activity, errMsg, message, pingbackTag, new DialogDismissListener(this, message, errMsg));
            }
        }

        /**
         * Shorter constructors chain down with finger mode, then secondary mode, defaulting to
         * false.
         */
        private SmsCodeCallback(PBActivity activity, String phone, String areaCode, int smsType, String pingbackTag) {
            this(activity, phone, areaCode, smsType, false, pingbackTag);
        }

        private SmsCodeCallback(PBActivity activity, String phone, String areaCode, int smsType, boolean isFingerMode, String pingbackTag) {
            this(activity, phone, areaCode, smsType, isFingerMode, false, pingbackTag);
        }

        private SmsCodeCallback(PBActivity activity, String phone, String areaCode, int smsType, boolean isFingerMode, boolean isSecondaryMode, String pingbackTag) {
            this.activity = activity;
            this.phone = phone;
            this.areaCode = areaCode;
            this.smsType = smsType;
            this.pingbackTag = pingbackTag;
            this.isFingerMode = isFingerMode;
            this.isSecondaryMode = isSecondaryMode;
        }
    }

    /**
     * Holds the activity through a SoftReference rather than a plain field. Each handler first
     * checks that the activity still exists.
     */
    static class FingerSetCallback implements RequestCallback {
        SoftReference<PBActivity> activityRef;

        @Override
        public void onNetworkError() {
            PBActivity activity = this.activityRef.get();
            if (activity == null) {
                return;
            }
            activity.dismissLoadingBar();
            PToast.toast(activity, R.string.psdk_tips_network_fail_and_try);
            activity.finish();
        }

        @Override
        public void onSuccess() {
            PBActivity activity = activityRef.get();
            if (activity == null) {
                FingerSDKLoginHelper.saveFingerLoginAvailableSign(true);
                return;
            }
            activity.dismissLoadingBar();
            PingbackSender.click("", "open_fingerok");
            String title = PassportUtils.getUserName();
            PToast.toast(activity, activity.getString(R.string.psdk_set_finger_success, new Object[]{title}));
            FingerSDKLoginHelper.saveFingerLoginAvailableSign(true);
            FingerLoginHelper.sendFingerResultBroadcast((Context) activity, "FINGER_SET_RESULT_SUCCESS");
            activity.finish();
        }

        @Override
        public void onFailed(String message, String errMsg) {
            PBActivity activity = this.activityRef.get();
            if (activity == null) {
                return;
            }
            activity.dismissLoadingBar();
            // FinishOnDismissListener finishes the activity once this failure dialog is dismissed.
            PassportDialogs.showFailureDialog(activity, errMsg, new FinishOnDismissListener(this));
        }

        public FingerSetCallback(PBActivity activity) {
            this.activityRef = new SoftReference<>(activity);
        }
    }
}
