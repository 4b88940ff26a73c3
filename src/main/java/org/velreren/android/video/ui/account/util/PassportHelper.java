/*
 * Static helpers that drive the account screens: they decide whether one-tap mobile-number login
 * is offered, prefetch the phone number and open the matching lite or phone-login page, start
 * Weixin authorization, and open logout, verification, QR-check and web pages.
 * isMobileLoginAvailable stores the current SIM operator in LoginFlow, and isPrefetchValid,
 * getProtocolText and prefetchMobilePhone2 later read it from there, so operator checks should run
 * before a prefetch. Prefetch freshness is split between the in-memory isPrefetchDone flag and a
 * timestamp in shared preferences, and both are written by setPrefetchDone. Most results are
 * reported by toasts, pingbacks or callbacks rather than return values.
 */
package org.velreren.android.video.ui.account.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.config.PsdkUIController;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.login.OnLoginSuccessListener;
import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.utils.PToast;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PassportPingback;
import com.iqiyi.passportsdk.utils.PassportSpUtils;
import com.iqiyi.pui.lite.LiteMobileLoginUI;
import com.velreren.video.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import psdk.ui.dialog.LogoutFragment;
import app.account.ui.AccountFlowHelper;
import app.phonelogin.BaseLiteFragment;
import app.phonelogin.PhoneLoginFragment;
import passport.core.PassportApi2;
import passport.core.PassportUtils;
import d.e.p.a.usercache.SharedPrefsUtils;
import passport.login.LoginSession;
import app.util.CommonUtils2;
import app.util.LoginPingback;
import app.util.LoginWayStore;
import app.util.PassportLog2;
import app.util.PassportSpStore;
import app.util.PingbackSender;
import app.util.VerifyInfo;
import passport.mobile.login.MobileLoginManager;
import sdk.passport.login.util.SimUtils;

import java.net.URLEncoder;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.inspection.PWebViewActivity;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

/**
 * All members are static, so every caller shares the one prefetch flag and the global LoginFlow
 * state that these methods read and write.
 */
public class PassportHelper extends AccountFlowHelper {
    /**
     * In-memory only, so it starts false in each new process even when a prefetch timestamp is
     * still stored in preferences.
     */
    private static boolean isPrefetchDone;

    /**
     * The activity is finished right after the authorization request is sent, and also after the
     * not-installed or not-supported toast, so it closes whatever the outcome.
     */
    public static void weixinLoginAndFinish(Activity activity) {
        loginByWeixin(activity);
        activity.finish();
    }

    /**
     * Uses the application context and passes false, so no login-way, verify or tracking stats are
     * recorded, unlike loginByWeixin.
     */
    public static void startWeixinLogin() {
        loginByWeixinWithStats(PassportApi2.app(), false);
    }

    /**
     * A prefetch counts as valid only when the flag is set, it is no older than 300000 ms, and the
     * SIM operator matches the one stored in LoginFlow; for example, a prefetch stamped 301000 ms
     * ago fails and clears the flag.
     */
    public static boolean isPrefetchValid() {
        if (isPrefetchDone) {
            long lastPrefetchTime = SharedPrefsUtils.getLong("IS_PREFETCH_MOBILE_PHONE_OVER", 0, "com.iqiyi.passportsdk.SharedPreferences");
            long interval = System.currentTimeMillis() - lastPrefetchTime;
            PassportLog.d("LoginFlow", "interval time is %d", interval);
            // a prefetched number is only reused for five minutes
            if (interval > 5 * 60 * 1000) {
                PassportLog.d("LoginFlow", "prefech time over");
                // Clearing the flag means later calls return false at once, without reading
                // preferences again.
                setPrefetchDone(false);
                return false;
            }
            int currentSimOperator = LoginFlow.get().getSimOperator();
            // A SIM swap since the prefetch makes the stored number belong to another card, so it
            // is dropped.
            if (SimUtils.getSimOperator(PassportApi2.app()) != currentSimOperator) {
                PassportLog.d("LoginFlow", "prefech sim change");
                setPrefetchDone(false);
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Returns true only when the current login action is none of 7, 17 or 30 and the login
     * response's bind_type is "1" or "2"; any other bind_type, null included, gives false.
     */
    public static boolean isAccountBound() {
        if (LoginFlow.get().getLoginAction() != 7
                && LoginFlow.get().getLoginAction() != 17
                && LoginFlow.get().getLoginAction() != 30) {
            // Reads bind_type from the stored login response; this expects the user's login
            // response to be non-null.
            String bindType = PassportApi2.user().getLoginResponse().bind_type;
            return ("1".equals(bindType) || "2".equals(bindType));
        }
        return false;
    }

    public static boolean isAppealSysOpen() {
        return PassportSpUtils.isOpenAppealSys(PassportApi2.app());
    }

    public static boolean isDefaultLoginSwitchOn() {
        return PassportSpUtils.getDefaultLoginSwitch(PassportApi2.app()) == 1;
    }

    /**
     * Hands the client a bundle whose "action" is "transition".
     */
    public static void sendTransitionAction() {
        Bundle bundle = new Bundle();
        bundle.putString("action", "transition");
        PassportApi2.client().clientAction(bundle);
    }

    /**
     * The listener is cleared after onLoginFailed, so a failure is reported at most once, and
     * nothing happens when the user is already logged in.
     */
    public static void notifyLoginFailureIfNotLogin() {
        OnLoginSuccessListener listener = LoginFlow.get().getOnLoginSuccessListener();
        if (listener != null && !PassportApi2.isLogin()) {
            listener.onLoginFailed();
            LoginFlow.get().setOnLoginSuccessListener(null);
        }
    }

    private static boolean isYouthMode() {
        return PassportSpStore.isYouthModel();
    }

    /**
     * Maps a login action to its third-party title string; any action not listed, and action 1
     * itself, fall back to the Baidu title.
     */
    public static int getSnsTitleResId(int loginAction) {
        if (loginAction == 22) {
            return R.string.psdk_sns_title_huawei;
        } else if (loginAction == 28) {
            return R.string.psdk_sns_title_facebook;
        } else if (loginAction == 2) {
            return R.string.psdk_sns_title_weibo;
        } else if (loginAction == 5) {
            return R.string.psdk_sns_title_zfb;
        } else if (loginAction == 4) {
            return R.string.psdk_sns_title_qq;
        } else if (loginAction == 30) {
            return R.string.psdk_sns_title_xiaomi;
        } else if (loginAction == 1) {
            return R.string.psdk_sns_title_baidu;
        } else if (loginAction == 32) {
            return R.string.psdk_sns_title_google;
        } else if (loginAction == 15) {
            return R.string.psdk_once_login;
        }
        return R.string.psdk_sns_title_baidu;
    }

    /**
     * Operator 2 gives the CUCC text, 3 the CTCC text, and every other value, including an unset
     * operator, gives the CMCC text.
     */
    public static String getProtocolText(Activity activity) {
        int currentSimOperator = LoginFlow.get().getSimOperator();
        if (currentSimOperator == 2) {
            return activity.getString(R.string.psdk_default_protocol_witi_cucc);
        } else if (currentSimOperator == 3) {
            return activity.getString(R.string.psdk_default_protocol_witi_ctcc);
        } else {
            return activity.getString(R.string.psdk_default_protocol_witi_cmcc);
        }
    }

    public static void buildProtocolLink(Activity activity, TextView protocol) {
        String link = getProtocolText(activity);
        // The theme's primary text color wins; when it is null or empty, the UI bean's
        // protocolTextColor is used instead.
        String color = PassportApi2.uiconfig().getTextColorPrimary();
        // Color.parseColor throws IllegalArgumentException when the chosen string is not a valid
        // color.
        int colorInt = Color.parseColor(TextUtils.isEmpty(color) ? PsdkUIController.getInstance().getUIBean().protocolTextColor : color);
        CommonUtils2.buildLinkText(protocol, link, colorInt);
    }

    /**
     * In youth mode the youth page opens and no dialog is shown; a context that is not a
     * FragmentActivity is ignored.
     */
    public static void showLogoutDialog(Context context, final Callback callback) {
        if (!jumpToYouthPageIfNeeded()) {
            if (context instanceof FragmentActivity) {
                FragmentActivity activity = (FragmentActivity) context;
                LogoutFragment dialog = new LogoutFragment();
                dialog.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The callback learns only that logout was confirmed, and it receives null
                        // as its data.
                        callback.onSuccess(null);
                    }
                });
                // Showing a fragment dialog on a finishing activity is skipped; only a log line is
                // written.
                if (activity.isFinishing()) {
                    PassportLog2.printLog("PassportHelper--> ", " activity is finishing , so return\u00f8");
                } else {
                    dialog.show(activity.getSupportFragmentManager(), "logoutdialogfragment");
                }
            }
        }
    }

    public static void openModifyPhoneWebview(Context context) {
        // The verify-phone page is wrapped by buildRedirectUrl, so the web view opens signed in
        // when an auth cookie exists.
        String url = buildRedirectUrl("https://m.streamco.example/m5/security/verifyPhone.html?isHideNav=1&f" +
                "=CHANGEPHONE");
        PWebViewActivity.startWithTitle(context, url, context.getString(R.string.psdk_modify_phone_num_title));

    }

    /**
     * Opens the URL in whatever app handles ACTION_VIEW.
     */
    public static void openSystemWebview(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK is required because the activity is started from the application context,
            // not from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PassportApi2.app().startActivity(intent);
        } catch (Exception e) {
            PassportLog.d("PassportHelper--> ", "jump2SysWebview:%s", e.getMessage());
        }
    }

    public static void loginByWeixin(final Context context) {
        loginByWeixinWithStats(context, true);
    }

    /**
     * Checks run in order: the Weixin app must be installed, then its supported API level must
     * reach the constant, and only then is an authorization request sent; each failed check shows
     * its own toast and sends nothing.
     */
    private static void loginByWeixinWithStats(final Context context, boolean collectLoginStats) {
        String wxAppId = PassportApi2.client().sdkLogin().getWeixinAppid();
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, wxAppId, true);
        // The app id is registered with the Weixin API before any request is made with it.
        iwxapi.registerApp(wxAppId);
        if (!iwxapi.isWXAppInstalled()) {
            PToast.toast(context,  R.string.psdk_weixin_dialog_msg_no_weixin_app);
        } else if (iwxapi.getWXAppSupportAPI() < 0x25010400) {
            PToast.toast(context,
                    R.string.psdk_weixin_dialog_msg_weixin_not_support);
        } else {
            // Stats record login way 29 and start the verify and tracking pingbacks before the
            // request goes out.
            if(collectLoginStats) {
                LoginWayStore.setIntentToLoginWay(String.valueOf(29));
                VerifyInfo.getInstance().initVerify("pwechat", "click_weixin");
                LoginPingback.sendVerifyBegin("");
                LoginPingback.startLoginTracking("", "pwechat");
            }
            SendAuth.Req request = new SendAuth.Req();
            // Requests the snsapi_userinfo scope; the fixed state string is sent along with the
            // request.
            request.scope = "snsapi_userinfo";
            request.state = "iqiyi";
            iwxapi.sendReq(request);
        }
    }

    /**
     * Wraps a target page in the user page: with an auth cookie it appends overwrite=1 and the
     * cookie, otherwise logout=1, then the URL-encoded target.
     */
    private static String buildRedirectUrl(String redirectUrl) {
        StringBuilder sb = new StringBuilder();
        sb.append("https://m.streamco.example/user.html?from=streamco");
        String authcookie = PassportUtils.getAuthcookie();
        if (!TextUtils.isEmpty(authcookie)) {
            sb.append("&overwrite=1").append("&authcookie=").append(authcookie);
        } else {
            sb.append("&logout=1");
        }
        // The redirect is encoded so that its own ? and & stay inside one parameter; "a?b=1&c"
        // becomes "a%3Fb%3D1%26c".
        sb.append("&redirect_url=").append(URLEncoder.encode(redirectUrl));
        return sb.toString();
    }

    /**
     * Runs a chain of gates (mainland mode, passport plugin, mobile-login switch, data-SIM rule,
     * API level, OPPO rule, then the operator's own switch), and each failed gate sends a pingback
     * with its code and returns false.
     */
    public static boolean isMobileLoginAvailable(Context context) {
        boolean isMainland = (PassportApi2.client().isMainlandIP() && !PassportApi2.client()
                .isTaiwanMode());
        PassportLog.d("PassportHelper--> ", "isMainland is " + isMainland);
        // Mainland means a mainland IP while not in Taiwan mode.
        if (isMainland) {
            boolean isPassportPluginInstalled = PassportApi2.client().sdkLogin().isOpenSdk()
                    || PassportApi2.client().sdkLogin().isPassportPluginEnable();
            PassportLog.d("PassportHelper--> ", "isPassportPluginInstalled " +
                    isPassportPluginInstalled);
            if (isPassportPluginInstalled) {
                boolean isMobileLoginOpen = PassportSpUtils.isOpenMobileLogin(context);
                PassportLog.d("PassportHelper--> ", "isMobileLoginOpen is " + isMobileLoginOpen);
                if (isMobileLoginOpen) {
                    boolean isNeedJudgeDataOn = true;
                    // Only when this config flag is on does the SIM type matter: types 1 and 3
                    // pass, and any other type fails with pingback A10 and then A5.
                    if (PassportSpUtils.getMobileLoginDATA(context)) {
                        int simType = SimUtils.getSimType(context);
                        isNeedJudgeDataOn = simType == 1 || simType == 3;
                        if (!isNeedJudgeDataOn) {
                            PassportPingback.sendMobileLoginPingback("4", "A10");
                        }
                    }
                    PassportLog.d("PassportHelper--> ", "isNeedJudgeDataOn is " + isNeedJudgeDataOn);
                    if (isNeedJudgeDataOn) {
                        boolean apiLevel = true;
                        // A config value of 1 requires Lollipop or newer; any other value skips
                        // the API check.
                        if (PassportSpUtils.getMobileLoginAPILEVEL(context) == 1) {
                            apiLevel = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
                        }
                        PassportLog.d("PassportHelper--> ", "apiLevel is " + apiLevel);
                        if (apiLevel) {
                            boolean isOPPOSix = true;
                            // When this config flag is on, OPPO devices on Marshmallow or newer
                            // are refused.
                            if (PassportSpUtils.getMobileLoginOPPO(context)) {
                                isOPPOSix = !("OPPO".equals(Build.BRAND) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
                            }
                            PassportLog.d("PassportHelper--> ", "isOPPOSix is " + isOPPOSix);
                            if (isOPPOSix) {
                                boolean isMobileOperator = false;
                                boolean isUnicomOperator = false;
                                boolean isTelecomOperator = false;
                                boolean isCMCCLoginOpen = PassportSpUtils.isOpenMobileLoginCMCC(context);
                                boolean isCUCCLoginOpen = PassportSpUtils.isOpenMobileLoginCUCC(context);
                                boolean isCTCCLoginOpen = PassportSpUtils.isOpenMobileLoginCTCC(context);
                                PassportLog.d("PassportHelper--> ", "isCMCCLoginOpen is " + isCMCCLoginOpen + " " +
                                        "isCUCCLoginOpen is " + isCUCCLoginOpen + " isCTCCLoginOpen is " + isCTCCLoginOpen);
                                // only the operator of the current SIM card counts
                                if (android.support.v4.content.ContextCompat.checkSelfPermission(context,
                                        "android.permission.READ_PHONE_STATE")
                                        == PackageManager.PERMISSION_GRANTED) {
                                    // The operator is stored in LoginFlow even when its switch is
                                    // off, so later protocol text and prefetch use it.
                                    int currentSimOperator = SimUtils.getSimOperator(context);
                                    LoginFlow.get().setSimOperator(currentSimOperator);
                                    if (currentSimOperator == 1) {
                                        PassportLog.d("PassportHelper--> ", "get operator from imsi" +
                                                ".(mobile)");
                                        if (isCMCCLoginOpen) {
                                            isMobileOperator = true;
                                        } else {
                                            PassportPingback.sendMobileLoginPingback("1", "A4");
                                        }
                                    } else if (currentSimOperator == 2) {
                                        PassportLog.d("PassportHelper--> ", "get operator from imsi" +
                                                ".(unicom)");
                                        if (isCUCCLoginOpen) {
                                            isUnicomOperator = true;
                                        } else {
                                            PassportPingback.sendMobileLoginPingback("2", "A4");
                                        }
                                    } else if (currentSimOperator == 3) {
                                        PassportLog.d("PassportHelper--> ", "get operator from imsi" +
                                                ".(telecom)");
                                        if (isCTCCLoginOpen) {
                                            isTelecomOperator = true;
                                        } else {
                                            PassportPingback.sendMobileLoginPingback("3", "A4");
                                        }
                                    }
                                }
                                PassportLog.d("PassportHelper--> ", "isMobileOperator is " +
                                        isMobileOperator + " isUnicomOperator is " + isUnicomOperator +
                                        " isTelecomOperator is " + isTelecomOperator);
                                return isMobileOperator || isUnicomOperator || isTelecomOperator;
                            } else {
                                PassportPingback.sendMobileLoginPingback("4", "A12");
                                return false;
                            }
                        } else {
                            PassportPingback.sendMobileLoginPingback("4", "A13");
                            return false;
                        }
                    } else {
                        PassportPingback.sendMobileLoginPingback("4", "A5");
                        return false;
                    }
                } else {
                    PassportPingback.sendMobileLoginPingback("4", "A4");
                    return false;
                }
            } else {
                PassportPingback.sendMobileLoginPingback("4", "A1");
                return false;
            }
        } else {
            PassportPingback.sendMobileLoginPingback("4", "A3");
            return false;
        }
    }

    /**
     * Setting true also stores the current time, which starts the five-minute window; setting
     * false only clears the flag and leaves the stored time as it is.
     */
    public static void setPrefetchDone(boolean result) {
        isPrefetchDone = result;
        if (result) {
            SharedPrefsUtils.putLong("IS_PREFETCH_MOBILE_PHONE_OVER", System.currentTimeMillis(), "com.iqiyi.passportsdk.SharedPreferences");
        }
    }

    /**
     * The work is posted with asyncPost rather than run on the calling thread; the callback gets
     * success or failure from whichever prefetcher runs.
     */
    public static void prefetchMobilePhone2(final Context context, final Callback callback) {
        PassportApi2.basecore().asyncPost(new Runnable() {
            @Override
            public void run() {
                PingbackSender.show("quick_getphone");
                // The old access code is cleared first so that a failed prefetch cannot leave a
                // stale code behind.
                LoginFlow.get().setAccessCode(null);
                // Uses the operator already stored in LoginFlow, such as the one
                // isMobileLoginAvailable saved; this method does not read the SIM itself.
                final int currentSimOperator = LoginFlow.get().getSimOperator();
                // The open SDK prefetches through MobileLoginManager; otherwise the login SDK's
                // own prefetch is used.
                if (PassportApi2.client().sdkLogin().isOpenSdk()) {
                    new MobileLoginManager().prefetchAsync(context, currentSimOperator, callback);
                } else {
                    PassportApi2.client().sdkLogin().prefetchMobilePhone(context, currentSimOperator, callback);
                }
            }
        });
    }

    /**
     * Starts the activity by class name from the application context, so NEW_TASK is needed;
     * bind_type goes in as "which" and the message as "msg".
     */
    public static void startVerificationPhoneActivity(int bind_type, String msg) {
        Context ctx = PassportApi2.app();
        Intent intent = new Intent();
        intent.setClassName(ctx.getPackageName(), "org.velreren.android.video.ui.account.dialog.VerificationPhoneActivity");
        intent.putExtra("which", bind_type);
        intent.putExtra("msg", msg);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    /**
     * Returns true only after routing to the youth page with type 3, so callers can stop their own
     * flow.
     */
    public static boolean jumpToYouthPageIfNeeded() {
        if (!isYouthMode()) {
            return false;
        }
        PassportLog2.printLog("PassportHelper--> ", "jump to youth page");
        QYIntent qyIntent = new QYIntent("iqiyi://router/youth_model_keep");
        qyIntent.withParams("type", 3);
        ActivityRouter.getInstance().start(PassportApi2.app(), qyIntent);
        return true;
    }

    /**
     * Returns false for any context.
     */
    public static boolean isLoginBlocked(Context context) {
        return false;
    }

    /**
     * A valid earlier prefetch skips the network and opens the mobile-login page at once;
     * otherwise a loading bar is shown until the prefetch callback arrives.
     */
    public static void prefetchAndLoginLite(final LiteAccountActivity activity, final BaseLiteFragment liteFragment) {
        boolean isPrefetchValid = PassportHelper.isPrefetchValid();
        if (isPrefetchValid) {
            handleLiteLoginResult(true, activity, liteFragment);
            return;
        }
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_on_loading));
        prefetchMobilePhone2(activity, new Callback<Object>() {
            @Override
            public void onSuccess(Object data) {
                handleLiteLoginResult(true, activity, liteFragment);
            }

            @Override
            public void onFail(Object data) {
                PassportLog.d("PassportHelper--> ", "lite prefetch phone fail");
                PToast.toast(activity, R.string.psdk_mobile_login_failed);
                handleLiteLoginResult(false, activity, liteFragment);
            }
        });
    }

    /**
     * Does nothing for a null or finishing activity; otherwise it sets the QR tips and protect
     * flag in LoginFlow before any page opens.
     */
    public static void startQrVerify(Activity activity, String qrtips, String qrurl) {
        if (activity != null && !activity.isFinishing()) {
            LoginFlow.get().setQrVerifyTips(qrtips);
            LoginFlow.get().setQrProtect(true);
            Bundle bundle = new Bundle();
            // The phone number is the session's auth key, and phoneEncrypt tells the next page
            // whether that key is switched.
            bundle.putString("phoneNumber", LoginSession.getInstance().getAuthKey());
            bundle.putBoolean("phoneEncrypt", LoginSession.getInstance().isSwitched());
            bundle.putBoolean("PSDK_FROM_THIRD_VERIFY", true);
            // The phone account activity switches to its QR-verify page in place; a lite or Weixin
            // entry activity instead starts the phone account with page 49 and finishes, and any
            // other activity shows nothing.
            if (activity instanceof PhoneAccountActivity) {
                ((PhoneAccountActivity) activity).showPage(UiId.VERIFY_QR_CODE.ordinal(),
                        bundle);
            } else if (activity instanceof LiteAccountActivity || activity instanceof WXEntryActivity) {
                startPhoneAccount(activity, 49, bundle);
                activity.finish();
            }
        }
    }

    /**
     * On success it opens the lite mobile-login page; on failure it opens the phone-login page
     * unless that page is already the current fragment, in which case the user stays put.
     */
    private static void handleLiteLoginResult(boolean success, LiteAccountActivity liteActivity,
                                      BaseLiteFragment liteFragment) {
        if (success) {
            // The loading bar that prefetchAndLoginLite showed is closed before the mobile login
            // page opens, as on failure.
            liteActivity.dismissLoadingBar();
            LiteMobileLoginUI.show(liteActivity);
            liteFragment.dismiss();
        } else {
            if (!(liteFragment instanceof PhoneLoginFragment)) {
                liteActivity.dismissLoadingBar();
                PhoneLoginFragment.show(liteActivity);
                liteFragment.dismiss();
            }
        }
        // Reached on every path, so the loading bar is gone even when the failure branch changes
        // no page.
        liteActivity.dismissLoadingBar();

    }

    /**
     * Resets the three inspect tokens, the register session id and the secondary environment-check
     * result, so a later check does not reuse values from an earlier one.
     */
    public static void clearInspectTokens() {
        RegisterManager.getInstance().setInspectToken1(null);
        RegisterManager.getInstance().setInspectToken2(null);
        RegisterManager.getInstance().setInspectHelpToken(null);
        RegisterManager.getInstance().setSessionId(null);
        LoginFlow.get().setSecondaryCheckEnvResult(null);
    }
}
