/*
 * Decides which login method to offer and reports it to a callback as JSON with userName,
 * loginAction, operator, protocol and otherLoginAction, which is always 10. The public post
 * methods queue tasks on the basecore executor. Those tasks run startDefaultLogin, startLoginFlow
 * or checkGuideOnEnter. Fingerprint (35) is checked first, then operator mobile login (40), then
 * QQ (28), WeChat (27), the default (10) or -1. Every path ends in sendLoginResult, which posts
 * the JSON to the UI handler. The guide check reads and updates show counts and times in
 * PassportSpUtils, and when the guide is due it requests the options and shows a tips dialog for
 * the supported actions.
 */
package passport.login.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.passportsdk.external.IClient;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.thirdparty.finger.FingerSDKLoginHelper;
import com.iqiyi.passportsdk.utils.PassportLog;
import com.iqiyi.passportsdk.utils.PassportSpUtils;
import com.iqiyi.passportsdk.utils.PsdkJsonUtils;
import com.iqiyi.passportsdk.utils.PsdkUtils;
import com.iqiyi.passportsdk.utils.UserBehavior;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.util.PassportHelper;
import org.velreren.video.module.icommunication.Callback;

import app.account.ui.AccountFlowHelper;
import app.util.CommonUtils2;
import passport.core.PassportApi2;

public class PassportLoginTypeHelper
{
    /**
     * Eager singleton; the constructor is private, so getInstance is the only way to reach it.
     */
    private static final PassportLoginTypeHelper instance = new PassportLoginTypeHelper();

    private PassportLoginTypeHelper()
    {
    }

    /**
     * Reports mobile login (action 40) and passes LoginFlow's operator code as the operator field.
     * Codes 1, 2 and 3 each select their own protocol string resource. Any other code leaves the
     * protocol empty, and sendLoginResult then swaps in the default protocol. For example, code 2
     * yields operator "2" with the second operator-specific protocol text.
     */
    private void checkMobileLoginByOperator(Context context, String number, Callback callback)
    {
        int i = LoginFlow.get().getSimOperator();
        String str;
        if (i == 1)
        {
            str = PassportApi2.app().getString(R.string.psdk_default_protocol_witi_cmcc_single);
            PassportLog.d("PassportLoginTypeOuterHelper:", "mobile callback return 中国移动");
        }
        else if (i == 2)
        {
            str = PassportApi2.app().getString(R.string.psdk_default_protocol_witi_cucc_single);
            PassportLog.d("PassportLoginTypeOuterHelper:", "mobile callback return 中国联通");
        }
        else if (i == 3)
        {
            str = PassportApi2.app().getString(R.string.psdk_default_protocol_witi_ctcc_single);
            PassportLog.d("PassportLoginTypeOuterHelper:", "mobile callback return 中国电信");
        }
        else
        {
            PassportLog.d("PassportLoginTypeOuterHelper:", "mobile callback return nono");
            str = "";
        }
        sendLoginResult(context, number, 40, str, String.valueOf(i), callback);
        PassportLog.d("PassportLoginTypeOuterHelper:", "mobile login type : " + i);
    }

    /**
     * Maps the last recorded third-party login to an action. Value 4 gives QQ (28) only when QQ
     * login and its SDK are both enabled. Value 29 gives WeChat (27) only when the com.tencent.mm
     * package is installed and WeChat login is enabled. Anything else gives 10. For example, last
     * login 4 with the QQ SDK disabled returns 10.
     */
    public int getLastLoginAction(Context context)
    {
        PassportLog.d("PassportLoginTypeOuterHelper:", "getLastLoginAction");
        IClient.ISdkLogin sdkLogin = PassportApi2.client().sdkLogin();
        int lastThirdLogin = UserBehavior.getLastThirdLogin();
        int action;
        if (lastThirdLogin == 4)
        {
            if (sdkLogin.isQQLoginEnable() && sdkLogin.isQQSdkEnable(context))
            {
                action = 28;
                PassportLog.d("PassportLoginTypeOuterHelper:", "checkOtherLoginWay, return QQ");
            }
            else
            {
                action = 10;
            }
        }
        else if (lastThirdLogin == 29 && PsdkUtils.isAppInstalled(context, "com.tencent.mm") && sdkLogin.isWxLoginEnable())
        {
            action = 27;
            PassportLog.d("PassportLoginTypeOuterHelper:", "checkOtherLoginWay, return wechat");
        }
        else
        {
            action = 10;
        }
        PassportLog.d("PassportLoginTypeOuterHelper:", "getLastLoginAction is : " + lastThirdLogin);
        return action;
    }

    /**
     * Each post method only queues a task on the basecore executor and returns at once; the result
     * arrives later through the callback.
     */
    public void postCheckLoginOptions(Context context, Callback callback)
    {
        PassportApi2.basecore().asyncPost(new CheckLoginOptionsTask(this, context, callback));
    }

    public void postGuideCheck(Context context)
    {
        PassportApi2.basecore().asyncPost(new GuideCheckTask(this, context));
    }

    public void postLoginEntry(Context context, Callback callback)
    {
        PassportApi2.basecore().asyncPost(new LoginEntryTask(this, context, callback));
    }

    private void preCheckMobile(Context context, Callback callback)
    {
        // startDefaultLogin uses this 3000 ms limit; startLoginFlow calls preCheckMobilePhone
        // directly with 4000 ms.
        preCheckMobilePhone(context, 3000L, callback);
    }

    private void preCheckMobilePhone(Context context, long limitTime, Callback callback)
    {
        // The start time is taken before the prefetch begins, so TimedPreCheckCallback can treat a
        // success that arrives after limitTime as a failure.
        long startTime = System.currentTimeMillis();
        PassportHelper.prefetchMobilePhone2(context, new TimedPreCheckCallback(this, startTime, limitTime, callback));
    }

    /**
     * The resulting JSON goes to LoginActionCallback, which may show the tips dialog on this
     * activity.
     */
    private void requestLoginAction(Activity activity)
    {
        postCheckLoginOptions(activity, new LoginActionCallback(this, activity));
    }

    /**
     * An empty or null securitySms becomes the default protocol string. A JSONException is only
     * logged, so the callback may receive a partly filled object. Nothing is delivered when
     * callBack is null.
     */
    private void sendLoginResult(Context context, String account, int loginAction, String securitySms, String returnMobile, Callback callBack)
    {
        if (TextUtils.isEmpty(securitySms)) {
            securitySms = PassportApi2.app().getString(R.string.psdk_default_protocol);
        }
        PassportLog.d("PassportLoginTypeOuterHelper:", "return loginaction is " + loginAction);
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("userName", account);
            jsonObject.put("loginAction", loginAction);
            jsonObject.put("operator", returnMobile);
            jsonObject.put("protocol", securitySms);
            jsonObject.put("otherLoginAction", 10);
        } catch (JSONException localJSONException) {
            PassportLog.d("PassportLoginTypeOuterHelper:", localJSONException.getMessage());
        }
        if (callBack != null) {
            // Delivery is posted to the UI handler, so callers get onSuccess on that handler's
            // thread even though this runs from an executor task.
            CommonUtils2.sUIHandler.post(new LoginActionNotifyTask(this, callBack, jsonObject));
        }
    }

    /**
     * Reached only when the weekly guide has already shown 3 or more times. If the exit flag is
     * unset, it sets the exit sign and requests the options. If the flag is set and the sign is
     * still on, it clears the sign and resets the last show time and the show count to 0 before
     * requesting. If the sign is off, it requests only while the close count is below 3.
     */
    private void showGuideDialogIfNeeded(Context context)
    {
        boolean guideMobileLoginExit = PassportSpUtils.getGuideMobileLoginExit();
        boolean isShow = PassportSpUtils.getGuideMobileLoginExitSign();
        if (guideMobileLoginExit)
        {
            if (isShow)
            {
                PassportSpUtils.setGuideMobileLoginExitSign(false);
                PassportSpUtils.setMobileLastShowTime(0L);
                PassportSpUtils.setMobileGuideShowNum(0);
                // The cast relies on checkGuideOnEnter having already verified that the context is
                // an Activity.
                requestLoginAction((Activity)context);
            }
            else if (PassportSpUtils.getMobileGuideCloseNum() < 3)
            {
                PassportLog.d("PassportLoginTypeOuterHelper:", "close time < 3, show dialog");
                requestLoginAction((Activity)context);
            }
        }
        else
        {
            PassportSpUtils.setGuideMobileLoginExitSign(true);
            requestLoginAction((Activity)context);
        }
    }

    private void showTipsDialog2(Activity activity, String tips, int type)
    {
        // A null or finishing activity gets no dialog; otherwise the dialog is built on the
        // activity's UI thread.
        if ((activity != null) && (!activity.isFinishing())) {
            activity.runOnUiThread(new TipsDialogTask(this, activity, tips));
        }
    }

    public void checkOtherLoginWay(Context context, Callback callback)
    {
        PassportLog.d("PassportLoginTypeOuterHelper:", "checkOtherLoginWay");
        // The action comes from getLastLoginAction. The null fourth argument becomes the protocol,
        // so the default protocol text is used, and the operator field is empty.
        dispatchLoginAction(context, PassportApi2.user().getUserAccount(), getLastLoginAction(context), null, callback);
    }

    public static PassportLoginTypeHelper getInstance()
    {
        return instance;
    }

    // Shows the tips dialog only for the login actions that support it
    private void handleLoginAction(Activity context, JSONObject loginAction)
    {
        boolean needShow = false;
        int action = PsdkJsonUtils.readInt(loginAction, "loginAction");
        // The whole JSON, turned into a string, becomes the dialog message; actions 10 and -1 show
        // nothing.
        if (action == 27 || action == 28 || action == 33 || action == 35 || action == 40) {
            needShow = true;
        }
        if (needShow) {
            showTipsDialog2(context, String.valueOf(loginAction), action);
        }
    }

    /**
     * Static bridge that lets LoginActionCallback reach the private handleLoginAction.
     */
    static void onLoginActionResult(PassportLoginTypeHelper helper, Activity activity, JSONObject loginAction)
    {
        helper.handleLoginAction(activity, loginAction);
    }


    /**
     * Throttles the login guide and needs an Activity with the guide switch on. After an app
     * update (a nonzero update time that differs from the stored one), the show count is capped at
     * 1 and the last show time is pulled back to at most one week ago. It requests options on a
     * first show (last time 0), or after at least 604800000 ms (7 days) with fewer than 3 shows.
     * With 3 or more shows it defers to showGuideDialogIfNeeded.
     */
    final void checkGuideOnEnter(Context context)
    {
        if (!(context instanceof Activity)) {
            PassportLog.d("PassportLoginTypeOuterHelper:", "context not a activity so return");
            return;
        } else {
            //弹窗展示标志
            boolean isNeedShow = PassportSpUtils.getGuideMobileLogin();
            if (!isNeedShow) {
                PassportLog.d("PassportLoginTypeOuterHelper:", "guide switch 1 is off, so return");
                return;
            } else {
                long updateTime = PsdkUtils.getAppUpdateTime(context);
                long lastShownTime = PassportSpUtils.getAppLastUpdateTime();
                //展示次数
                int showNum = PassportSpUtils.getMobileGuideShowNum();
                long appLastTime = PassportSpUtils.getLastMobileShowTime();
                // Example: after an update, with showNum 3 and a show two days ago, showNum
                // becomes 1 and the last time becomes now minus 7 days. The 7-day test below then
                // passes and the guide is requested at once.
                if (updateTime != 0 && updateTime != lastShownTime) {
                    if (showNum > 1) {
                        showNum = 1;
                        PassportSpUtils.setMobileGuideShowNum(showNum);
                    }
                    long weekBefore =
                            System.currentTimeMillis() - 604800000L;
                    if (appLastTime > weekBefore) {
                        PassportSpUtils.setMobileLastShowTime(weekBefore);
                        appLastTime = weekBefore;
                    }
                    PassportSpUtils.setAppLastUpdateTime(updateTime);
                }
                //首次进入
                if (appLastTime == 0) {
                    requestLoginAction((Activity) context);
                    PassportLog.d("PassportLoginTypeOuterHelper:", "first enter，so showDialog");
                    return;
                }

                // This value is the elapsed time since the last show, not the current time.
                long timeNow = System.currentTimeMillis() - appLastTime;
                if (timeNow >= 604800000L) {
                    if (showNum < 3) {
                        requestLoginAction((Activity) context);
                        PassportLog.d("PassportLoginTypeOuterHelper:", "first enter or now - "
                                + "lastshowTime  duration >= 7天 & show num < 3次，so showDialog");
                    } else {
                        showGuideDialogIfNeeded(context);
                    }
                }
            }
        }
    }

    /**
     * The fourth argument ends up in the protocol field and the operator field is always empty,
     * because of the order in which sendLoginResult receives them.
     */
    final void dispatchLoginAction(Context context, String account, int loginAction, String returnMobile, Callback callback)
    {
        sendLoginResult(context, account, loginAction, returnMobile, "", callback);
    }

    /**
     * Picks the default login type. When fingerprint login matches, it sends action 35 with the
     * phone number, masked only if an area code exists and the number looks like a phone number.
     * Otherwise a still-valid prefetch may yield mobile login right away. If not, and mobile login
     * is available, a 3-second precheck continues in MobileLoginFallbackCallback; else
     * checkOtherLoginWay picks QQ, WeChat or 10.
     */
    final void startDefaultLogin(Context context, Callback<JSONObject> callback)
    {
        // A null context falls back to the application context.
        Context appContext = context == null ? PassportApi2.app() : context;
        UserInfo userInfo = PassportApi2.user();
        String phoneNum = userInfo.getUserPhoneNum();
        String areaCode = userInfo.getAreaCode();
        //手机号指纹检测逻辑互斥
        if (!FingerSDKLoginHelper.matchFingerLogin()) {
            if (PassportHelper.isPrefetchValid()) {
                if (tryMobileLogin(appContext, callback)) {
                    PassportLog.d("PassportLoginTypeOuterHelper:", "return mobile login");
                    return;
                }
            }
            if (PassportHelper.isMobileLoginAvailable(appContext)) {
                preCheckMobile(appContext, new MobileLoginFallbackCallback(this, appContext, callback));
            } else {
                checkOtherLoginWay(appContext, callback);
            }
        } else {
            if (!TextUtils.isEmpty(areaCode) && !PsdkUtils.isNotPhoneNum(phoneNum)) {
                phoneNum = AccountFlowHelper.maskPhoneNumber(areaCode, phoneNum);
            }
            dispatchLoginAction(appContext, phoneNum, 35,
                    null, callback);
            PassportLog.d("PassportLoginTypeOuterHelper:", "return finger login");
        }
    }

    /**
     * A simpler flow than startDefaultLogin, with no fingerprint branch and no last-login lookup.
     * Without mobile login it sends -1 with an empty account; otherwise a 4-second precheck
     * continues in OtherLoginFallbackCallback.
     */
    final void startLoginFlow(Context context, Callback callback)
    {
        Context appContext = context == null ? PassportApi2.app() : context;

        if (PassportHelper.isPrefetchValid() && tryMobileLogin(appContext, callback)) {
            return;
        }

        if (!PassportHelper.isMobileLoginAvailable(appContext)) {
            dispatchLoginAction(appContext, "", -1, "", callback);
        } else {
            preCheckMobilePhone(appContext, 4000, new OtherLoginFallbackCallback(this, appContext, callback));
        }
    }

    /**
     * Sends an action-40 result and returns true in three cases: the stored number is not a phone
     * number, its masked form equals LoginFlow's security phone, or it contains '@'. Otherwise it
     * sends nothing and returns false, for example when a valid stored number masks to something
     * other than the security phone.
     */
    final boolean tryMobileLogin(Context context, Callback callback)
    {
        UserInfo userInfo = PassportApi2.user();
        String userPhoneNum = userInfo.getUserPhoneNum();
        String phoneNum = LoginFlow.get().getSecurityphone();
        if (PsdkUtils.isNotPhoneNum(userPhoneNum)) {
            checkMobileLoginByOperator(context, phoneNum, callback);
            return true;
        } else {
            String maskPhoneNumber = AccountFlowHelper.maskPhoneNumber(userInfo.getAreaCode(), userPhoneNum);
            if (maskPhoneNumber.equals(phoneNum) || (!TextUtils.isEmpty(userPhoneNum) && userPhoneNum.contains("@"))) {
                checkMobileLoginByOperator(context, phoneNum, callback);
                return true;
            }
            return false;
        }
    }

    /**
     * Shows the client tips dialog with an empty message and type 20001; a context that is not an
     * Activity makes the cast throw ClassCastException.
     */
    public void showLoginTipsDialog(Context context)
    {
        PassportApi2.client().showTipsDialog((Activity)context, "", 20001);
    }


}
