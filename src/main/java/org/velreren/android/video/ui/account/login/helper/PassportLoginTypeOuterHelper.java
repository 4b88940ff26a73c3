/*
 * Serves other apps with a login-way lookup and a rate-limited mobile-login guide dialog. The
 * public entry points post their work to a background thread through PL.basecore().asyncPost. The
 * resolvers pick a login action in a fixed order: fingerprint match, cached number prefetch, live
 * prefetch, then the last third-party login. They finish in notifyLoginAction, which builds a JSON
 * result and hands it to the callback on the UI thread. The guide path reads and rewrites the show
 * count, last show time, app update time and exit flags in PassportSpUtils. It then reuses
 * getCurrentLoginWayAsync and shows a tips dialog only for certain actions.
 */
package org.velreren.android.video.ui.account.login.helper;

import app.util.CommonUtils2;
import app.account.ui.AccountFlowHelper;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.passportsdk.PL;
import com.iqiyi.passportsdk.external.IClient;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.thirdparty.finger.FingerSDKLoginHelper;
import com.iqiyi.passportsdk.utils.FormatStringUtils;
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

/**
 * 提供其他app
 * 1、弹出手机号登录弹框
 * 2、删除手机号登录弹框
 * 3、获取当前启动的登录方式
 * 4、获取当前手机号登录信息
 */
public class PassportLoginTypeOuterHelper {

    public static final String TAG = "PassportLoginTypeOuterHelper:";
    /**
     * Eagerly created single instance with no per-instance state; everything persistent lives in
     * PassportSpUtils or LoginFlow.
     */
    private static final PassportLoginTypeOuterHelper instance = new PassportLoginTypeOuterHelper();

    public static PassportLoginTypeOuterHelper getInstance() {
        return instance;
    }

    private PassportLoginTypeOuterHelper() {

    }

    /**
     * 弹出手机号登录弹窗
     */
    public void showMobileLoginDialogAsync(final Context context) {
        // The guide check runs on a worker thread because it reads preferences and resolves the
        // login way; the dialog itself is later shown through runOnUiThread.
        PL.basecore().asyncPost(new Runnable() {
            @Override
            public void run() {
                //此方法执行在子线程
                checkAndShowGuideDialog(context);
            }
        });

    }

    /**
     * 删除手机号登录主动弹框
     */
    public void removeMobileLoginDialog(Context context) {
        // Reuses showTipsDialog with an empty message and code 20001, where showing uses code 2;
        // the context is cast to Activity, so callers must pass one.
        PL.client().showTipsDialog((Activity) context, "", 20001);
    }


    /**
     * Decides whether to show the guide. A non-Activity context or the switch being off stops it
     * early. It shows on the first check, when the last show time is 0. It also shows once at
     * least 7 days (604800000 ms) have passed and fewer than 3 shows are recorded. Past 3 shows,
     * checkExitGuideDialog decides, and within 7 days of the last show nothing happens.
     */
    private void checkAndShowGuideDialog(Context context) {
        if (!(context instanceof Activity)) {
            PassportLog.d(TAG, "context not a activity so return");
            return;
        }
        //开关控制
        if (!PassportSpUtils.getGuideMobileLogin()) {
            PassportLog.d(TAG, "guide switch 1 is off, so return");
            return;
        }
        long currentUpdateTime = PsdkUtils.getAppUpdateTime(context);
        long lastUpdateTime = PassportSpUtils.getAppLastUpdateTime();
        int showNum = PassportSpUtils.getMobileGuideShowNum();
        long lastShowTime = PassportSpUtils.getLastMobileShowTime();


        //版本升级时间与上次保存的不一致时，重置展示次数和上次展示时间
        if (currentUpdateTime != 0 && currentUpdateTime != lastUpdateTime) {
            //如果版本升级了，如果showNum>1,则重置为1
            if (showNum > 1) {
                // An app update is detected by a changed update time, and 0 means the time is
                // unknown and is ignored; after an update, a count above 1 drops back to 1.
                PassportSpUtils.setMobileGuideShowNum(1);
                showNum = 1;
            }

            //升级后，取当前时间7天前，如果大于上次保存的时间，将mobileLastShowTime设置为7天前
            long preFixTime = System.currentTimeMillis() - 7L * 86400000L;
            // Clamping the last show time to exactly 7 days ago makes the elapsed-time test below
            // pass at once. Example: shown 1 day ago with showNum 3, then an update gives showNum
            // 1 and an elapsed time of 7 days, so the dialog shows now.
            if (lastShowTime > preFixTime) {
                PassportSpUtils.setMobileLastShowTime(preFixTime);
                lastShowTime = preFixTime;
            }
            // The new update time is stored last, so the reset runs once per update; later calls
            // see equal times and skip it.
            PassportSpUtils.setAppLastUpdateTime(currentUpdateTime);
        }

        if (lastShowTime == 0) {
            showLoginWayDialog((Activity) context);
            PassportLog.d(TAG, "first enter，so showDialog");
        } else if (System.currentTimeMillis() - lastShowTime >= 7L * 86400000L) {
            if (showNum < 3) {
                showLoginWayDialog((Activity) context);
                PassportLog.d(TAG, "first enter or now - lastshowTime  duration >= 7天 & show num < 3次，so showDialog");
            } else {
                //展示次数已满，根据退出app的记录决定是否再次展示
                checkExitGuideDialog(context);
            }
        }
    }

    /**
     * Handles a guide whose show count is used up, using the exit flag and the exit-sign flag. If
     * the user has not exited, it sets the sign and shows. If the user exited with the sign set,
     * it clears the sign, resets the time and count to 0 so the next check counts as a first
     * entry, and shows. If the user exited without the sign, it shows only while the close count
     * is below 3.
     */
    private void checkExitGuideDialog(Context context) {
        boolean isquit = PassportSpUtils.getGuideMobileLoginExit();
        boolean isFirst = PassportSpUtils.getGuideMobileLoginExitSign();
        if (isquit) {
            if (isFirst) {
                //重置展示记录后再次弹窗
                PassportSpUtils.setGuideMobileLoginExitSign(false);
                PassportSpUtils.setMobileLastShowTime(0L);
                PassportSpUtils.setMobileGuideShowNum(0);
                showLoginWayDialog((Activity) context);
            } else if (PassportSpUtils.getMobileGuideCloseNum() < 3) {
                PassportLog.d(TAG, "close time < 3, show dialog");
                showLoginWayDialog((Activity) context);
            }
        } else {
            PassportSpUtils.setGuideMobileLoginExitSign(true);
            showLoginWayDialog((Activity) context);
        }
    }

    /**
     * 获取当前登录方式，符合条件时显示登录弹窗
     */
    private void showLoginWayDialog(final Activity activity) {
        // Resolves the login way on another worker thread; the callback fires on the UI thread
        // with the JSON built by notifyLoginAction.
        getCurrentLoginWayAsync(activity, new Callback() {
            @Override
            public void onSuccess(Object data) {
                JSONObject jsonObject = (JSONObject) data;
                handleLoginWay(jsonObject);
            }

            public void handleLoginWay(JSONObject jsonObject) {
                //对loginaction进行处理
                handleLoginWayResult(activity, jsonObject);
            }
        });
    }

    private void handleLoginWayResult(final Activity activity, JSONObject jsonObject) {
        boolean isShow = false;
        // Only the listed actions lead to a dialog; the default 10 produced by checkOtherLoginWay
        // falls to the default branch and shows nothing.
        int loginaction = PsdkJsonUtils.readInt(jsonObject, "loginAction");
        switch (loginaction) {
            case 27: //微信登录
            case 28: //qq登录
            case 33:
            case 35: //指纹登录
            case 40: //免密码、短信
                isShow = true;
                break;
            default:
                break;
        }
        if (isShow) {
            // The whole JSON object, serialized to a string, is passed as the dialog's tips text
            // with code 2.
            showLoginTipsDialog(activity, String.valueOf(jsonObject), loginaction);
        }
    }

    private void prefetchMobilePhone(final Context context, final Callback callback) {
        // Fixed 3000 ms budget used by fetchCurrentLoginWay; fetchMobileLoginInfo passes 4000 ms
        // instead.
        prefetchMobilePhoneWithTimeout(context, 3000L, callback);
    }

    /**
     * The timeout is checked only when the prefetch reports success, and it does not cancel the
     * request. Example: with 3000 ms, a success at exactly 3000 ms is delivered, but one at 3500
     * ms is turned into onFail. Both outcomes reach the caller with null data, and a null callback
     * receives nothing.
     */
    private void prefetchMobilePhoneWithTimeout(final Context context, long timeout, final Callback callback) {
        final long startTime = System.currentTimeMillis();
        PassportHelper.prefetchMobilePhone2(context, new Callback<Object>() {
            @Override
            public void onSuccess(Object data) {
                long endTime = System.currentTimeMillis();
                //超时则按失败处理
                if (endTime - startTime <= timeout) {
                    if (callback != null) {
                        callback.onSuccess(null);
                        PassportLog.d(TAG, "preMobilePhoneNum success");
                    }
                } else {
                    onFail(null);
                }
            }

            @Override
            public void onFail(Object object) {
                if (callback != null) {
                    callback.onFail(null);
                    PassportLog.d(TAG, "preMobilePhoneNum failed");
                }
            }
        });
    }

    private void showLoginTipsDialog(final Activity activity, final String tips, int action) {
        // A missing or finishing Activity drops the dialog silently, since this runs after
        // asynchronous work and the screen may have closed meanwhile.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PL.client().showTipsDialog(activity, tips, 2);
            }
        });
    }

    /**
     * 对外提供方法
     * 获取当前手机号登录信息
     */
    public void getMobileLoginInfoAsync(final Context context, final Callback callback) {
        // Entry point for the mobile-number info; the result arrives on the UI thread through
        // notifyLoginAction.
        PL.basecore().asyncPost(new Runnable() {
            @Override
            public void run() {
                //此方法执行在子线程
                fetchMobileLoginInfo(context, callback);
            }
        });
    }

    /**
     * Returns mobile login (action 40) when a number is usable, else action -1 with an empty user
     * name. It first tries a still-valid prefetch. If mobile login is available, it runs a fresh
     * prefetch with a 4000 ms budget and retries the number. Otherwise it returns -1 at once, and
     * unlike fetchCurrentLoginWay it never falls back to fingerprint or third-party ways; a null
     * context is replaced by PL.app().
     */
    private void fetchMobileLoginInfo(Context context, Callback callback) {
        Context context1 = context == null ? PL.app() : context;
        if (PassportHelper.isPrefetchValid() && tryPhoneNumLogin(context1, callback)) {
            return;
        }

        if (PassportHelper.isMobileLoginAvailable(context1)) {
            //处理性能要求高的
            final Context ctx = context1;
            long dvalue = 4000L;
            prefetchMobilePhoneWithTimeout(context1, dvalue, new Callback() {
                @Override
                public void onSuccess(Object data) {
                    if (!tryPhoneNumLogin(ctx, callback)) {
                        //返回loginWay=-1
                        notifyLoginAction(ctx, "", -1, "", callback);
                    }
                }

                @Override
                public void onFail(Object o) {
                    //返回loginWay=-1
                    notifyLoginAction(ctx, "", -1, "", callback);
                }
            });
            // This return is needed because the asynchronous prefetch now owns the reply; falling
            // through would send a second -1 result.
            return;
        }

        //返回loginWay=-1
        notifyLoginAction(context1, "", -1, "", callback);
    }

    /**
     * 获取当前获取登录方式，内部调用动态切换接口
     */
    public void getCurrentLoginWayAsync(final Context context, final Callback callback) {
        PL.basecore().asyncPost(new Runnable() {
            @Override
            public void run() {
                //此方法执行在子线程
                fetchCurrentLoginWay(context, callback);
            }
        });
    }

    /**
     * Returns true once it has sent a mobile-login result, and false when the account's number
     * does not match the locally fetched one. An invalid account number skips the comparison and
     * uses the local number. Otherwise the number is masked with its area code and compared with
     * the local value, and an account containing '@' is accepted even without a match.
     */
    private boolean tryPhoneNumLogin(Context context, Callback callback) {
        UserInfo userInfo = PL.user();
        String phoneNum = userInfo.getUserPhoneNum();
        String phoneNumLocal = LoginFlow.get().getSecurityphone();
        if (PsdkUtils.isNotPhoneNum(phoneNum)) {
            // 用户手机号无效时，直接使用本机取号结果
            prepareMobileLoginCallback(context, phoneNumLocal, callback);
            return true;
        }

        //格式化后的用户手机号与本机取号不一致，且不是含@的帐号时，不走手机号登录
        String areaCode = userInfo.getAreaCode();
        if (!AccountFlowHelper.maskPhoneNumber(areaCode, phoneNum).equals(phoneNumLocal)
                && (TextUtils.isEmpty(phoneNum) || !phoneNum.contains("@"))) {
            return false;
        }

        prepareMobileLoginCallback(context, phoneNumLocal, callback);
        return true;
    }


    /**
     * Chooses the current login way in priority order: fingerprint (35), a valid cached prefetch,
     * a live prefetch within 3000 ms, then the last third-party login or the default 10. Each
     * branch returns after starting its reply, so only one result is sent per call.
     */
    private void fetchCurrentLoginWay(Context context, final Callback<JSONObject> callback) {
        final Context context1 = context == null ? PL.app() : context;

        UserInfo userInfo = PL.user();
        String phoneNum = userInfo.getUserPhoneNum();
        String areaCode = userInfo.getAreaCode();


        if (FingerSDKLoginHelper.matchFingerLogin()) {
            // The number is masked only when an area code exists and the number is valid;
            // otherwise the stored value is reported as is, and the null protocol becomes the
            // default text.
            String mobilePhone = !TextUtils.isEmpty(areaCode) && !PsdkUtils.isNotPhoneNum(phoneNum) ? AccountFlowHelper.maskPhoneNumber(areaCode, phoneNum) : phoneNum;
            notifyLoginAction(context1, mobilePhone, 35, null, callback);
            PassportLog.d(TAG, "return finger login");
            return;
        }

        if (PassportHelper.isPrefetchValid()) {
            boolean success = tryPhoneNumLogin(context1, callback);
            if (success) {
                PassportLog.d(TAG, "return mobile login");
                return;
            }
        }

        if (PassportHelper.isMobileLoginAvailable(context1)) {
            //处理性能要求高的
            final Context ctx = context1;

            prefetchMobilePhone(context1, new Callback() {
                @Override
                public void onSuccess(Object data) {
                    if (tryPhoneNumLogin(ctx, callback)) {
                        PassportLog.d(TAG, "pre phoneNum success, return mobile login");
                    } else {
                        // A prefetched number that does not match the account still falls back to
                        // third-party checks rather than ending the lookup.
                        checkOtherLoginWay(ctx, callback);
                    }
                }

                @Override
                public void onFail(Object object) {
                    checkOtherLoginWay(ctx, callback);
                }
            });
            return;
        }

        checkOtherLoginWay(context1, callback);
    }


    /**
     * 获取其他三方登录方式
     */
    private void checkOtherLoginWay(Context context, Callback callback) {
        // Reads the last third-party login recorded by UserBehavior. For 4 it checks that QQ login
        // and its SDK are enabled; for 29 it checks that the WeChat package is installed and
        // WeChat login is enabled. A failed check or any other value keeps 10, and the account
        // name is reported in every case.
        PassportLog.d(TAG, "checkOtherLoginWay");
        IClient.ISdkLogin sdkLogin = PL.client().sdkLogin();
        String userName = PL.user().getUserAccount();

        //仅返回微信、qq，其他情况使用默认值
        int currentLoginWay = 10;
        int lastThirdLogin = UserBehavior.getLastThirdLogin();
        // The labeled break exits the switch the same way a plain break would.
        skip:
        switch (lastThirdLogin) {
            case 4: {
                if (sdkLogin.isQQLoginEnable() && sdkLogin.isQQSdkEnable(context)) {
                    currentLoginWay = 28;
                    PassportLog.d(TAG, "checkOtherLoginWay, return QQ");
                }
                break skip;
            }
            case 29: {
                if (PsdkUtils.isAppInstalled(context, "com.tencent.mm")) {
                    if (sdkLogin.isWxLoginEnable()) {
                        currentLoginWay = 27;
                        PassportLog.d(TAG, "checkOtherLoginWay, return wechat");
                    }
                }
                break skip;
            }
            default:
                break;
        }
        notifyLoginAction(context, userName, currentLoginWay, null, callback);
    }

    /**
     * 获取手机号登录方式，不一定是当前正在启动的接口
     */
    private void prepareMobileLoginCallback(Context context, String phoneNum, Callback callback) {
        // Picks an operator-specific protocol text for SIM operator values 1, 2 or 3; any other
        // value leaves it empty, so notifyLoginAction substitutes the default protocol.
        String mServeName = "";
        int bytOperate = LoginFlow.get().getSimOperator();
        switch (bytOperate) {
            case 1:
                mServeName = PL.app().getString(R.string.psdk_default_protocol_witi_cmcc_single);
                PassportLog.d(TAG, "mobile callback return 中国移动");
                break;
            case 2:
                mServeName = PL.app().getString(R.string.psdk_default_protocol_witi_cucc_single);
                PassportLog.d(TAG, "mobile callback return 中国联通");
                break;
            case 3:
                mServeName = PL.app().getString(R.string.psdk_default_protocol_witi_ctcc_single);
                PassportLog.d(TAG, "mobile callback return 中国电信");
                break;
            default:
                PassportLog.d(TAG, "mobile callback return nono");
                break;

        }
        notifyLoginAction(context, phoneNum, 40, mServeName, callback);
        PassportLog.d(TAG, "mobile login type : ");
    }

    /**
     * 通过 callback返回
     *
     * @param context         上下文
     * @param userName        用户帐号 qq/微信登录时使用用户的昵称
     * @param loginAction     登录方式
     * @param protocal        用户协议，如果为空，使用默认的服务条款
     * @param callback        回调
     */
    private void notifyLoginAction(Context context, String userName, int loginAction, String protocal, final Callback callback) {
        // Builds the reply: an empty protocol becomes the default string, and otherLoginAction is
        // always 10. The callback runs on the UI thread; with a null callback the result is only
        // logged.
        final JSONObject jsonObject = new JSONObject();
        if (TextUtils.isEmpty(protocal)) {
            protocal = PL.app().getString(R.string.psdk_default_protocol);
        }

        PassportLog.d(TAG, "return loginaction is " + loginAction);
        try {
            jsonObject.put("userName", userName);
            jsonObject.put("loginAction", loginAction);
            jsonObject.put("protocol", protocal);
            jsonObject.put("otherLoginAction", 10);
        } catch (JSONException e) {
            PassportLog.d(TAG, e.getMessage());
        }
        if (callback != null) {
            CommonUtils2.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(jsonObject);
                }
            });
        }
    }
}
