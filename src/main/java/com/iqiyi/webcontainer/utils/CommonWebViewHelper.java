/*
 * Reads a cloud-control JSON once, when the singleton is first built, and uses it to choose web
 * and online-service routes and whether to report. The config is taken from the "webview_sp"
 * preference file under "_NC_WEB_LOAD_URL_LIST". It is an object whose "v940", "v960" and "v970"
 * arrays each carry their switch in element 0. The launch methods convert an old
 * WebViewConfiguration into a CommonWebViewConfiguration and hand a QYIntent for a router path to
 * ActivityRouter. The thin wrappers all funnel into InvokeCommonWebViewNewActivity or one of the
 * two online-service builders. The config is read only in the constructor, so later preference
 * changes have no effect on this instance.
 */
package com.iqiyi.webcontainer.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.utils.CommonUtils;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.basecore.widget.commonwebview.WebViewConfiguration;
import org.velreren.context.QyContext;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

/**
 * 主要用来做云控，也可以做本地的类型转换。
 */
public class CommonWebViewHelper {
    public static final String TAG = "CommonWebViewHelper";
    public static final String IS_PPS = "IS_PPS";
    //是否使用v940的页面
    private boolean mIsUseCommonWebView = true;
    //是否使用v940的客服界面
    private boolean mIsUseCommonOnLineServiceActivity = true;
    //是否使用独立的Web容器 默认是true
    private boolean mIsUseQYIndependentWebContainer = true;
    //上报的随机数
    private Double mRandomNumber = 0.0;
    //上报的比例
    private int mSwitchIntValue = 0;
    //v940 的云控数据
    private JSONArray jsonArray;

    /**
     * Sets the online-service flag first, always, from CommonUtils.isV940Enabled. The other
     * switches are filled only when the stored string is non-empty; otherwise they keep their
     * field defaults. A stored string that is not a JSON object makes the JSONObject constructor
     * throw, which is only printed, so those switches also stay at their defaults.
     */
    private void getCloudControlLoadUrl() {
        //使用新的客服功能
        this.mIsUseCommonOnLineServiceActivity = CommonUtils.isV940Enabled(QyContext.getAppContext());
        if (!TextUtils.isEmpty(SharedPreferencesFactory.getStringFromFile(QyContext.getAppContext(), "_NC_WEB_LOAD_URL_LIST", "", "webview_sp"))) {
            try {
                JSONObject jsonObject = new JSONObject(SharedPreferencesFactory.getStringFromFile(QyContext.getAppContext(), "_NC_WEB_LOAD_URL_LIST", "", "webview_sp"));
                jsonArray = jsonObject.optJSONArray("v940");
                if (jsonArray != null) {
                    // Only the string "false" switches this off; a JSON boolean false does not
                    // match. An empty "v940" array gives null from opt(0) and keeps the default.
                    if ("false".equals(jsonArray.opt(0))) {
                        mIsUseCommonWebView = false;
                    }
                }
                // 获取v960的数据
                JSONArray v960 = jsonObject.optJSONArray("v960");
                // A missing "v960" array, or a first element that cannot be read as a number,
                // gives -1, which the reporting check treats as always report.
                mSwitchIntValue = getSwitchIntValue(v960);
                // 获取v970的数据 （判断是否使用独立的Web容器）
                JSONArray v970 = jsonObject.optJSONArray("v970");
                mIsUseQYIndependentWebContainer = isUseQYIndependentWebContainer(v970);

                DebugLog.e(TAG, jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            DebugLog.d(TAG, "CloudControl value is null");
        }
    }
    //是否使用独立的Web容器
    private boolean isUseQYIndependentWebContainer(JSONArray jsonArray) {
        // Only the string "false" in element 0 disables the independent container; a missing
        // array, an empty array or any other value returns true.
        if (jsonArray != null && "false".equals(jsonArray.opt(0))) {
            return false;
        }
        return true;
    }

    //获取开关
    private int getSwitchIntValue(JSONArray v960) {
        if (v960 != null) {
            // optInt falls back to -1 when element 0 is absent or not numeric.
            int i = v960.optInt(0, -1);
            DebugLog.d(TAG, "i=" + i);
            return i;
        }
        return -1;
    }

    /**
     * Holder idiom: INSTANCE is created the first time SingleHolder is touched, so the constructor
     * and its preference read run lazily, and JVM class initialisation runs them once even when
     * first calls happen at the same time.
     */
    public static class SingleHolder {
        @SuppressLint("StaticFieldLeak")
        private static final CommonWebViewHelper INSTANCE = new CommonWebViewHelper();
    }

    public static CommonWebViewHelper getInstance() {
        return SingleHolder.INSTANCE;
    }
    //初始化云控配置及上报的随机数
    private CommonWebViewHelper() {
        getCloudControlLoadUrl();
        // The draw is taken once, so the reporting decision stays fixed for the lifetime of this
        // instance.
        double random = new Random().nextDouble();
        mRandomNumber = random * mSwitchIntValue;
    }

    //明确启动具体的跳转
    public void InvokeCommonWebViewNewActivity(Context context, WebViewConfiguration conf, int flag, boolean enableRequestCode, int requestCode, String key, String value) {
        DebugLog.e(TAG, conf);
        //将老的model 转新的模型
        CommonWebViewConfiguration commonWebViewConfiguration = ConvertOldWebViewConf2NewConf.OldWebViewConf2NewConf(conf);
        DebugLog.e(TAG, commonWebViewConfiguration);
        //获取路由跳转器
        final QYIntent mIntent;
        // Every call through here targets the common_webview route; the converted configuration
        // travels under "_$$_navigation".
        mIntent = new QYIntent("iqiyi://router/common_webview");
        //处理意图及跳转的模型
        mIntent.withParams("_$$_navigation", commonWebViewConfiguration);
        // key/value is one optional extra: an empty or null key adds nothing, while value may be
        // null.
        if (!TextUtils.isEmpty(key)) {
            mIntent.withParams(key, value);
        }
        // -1 is the "no flags" sentinel that all wrappers pass when they have none.
        if (flag != -1) {
            mIntent.withFlags(flag);
        }
        if (enableRequestCode) {
            mIntent.setRequestCode(requestCode);
        }
        // A result is requested only when the caller asked for one and the context is an Activity.
        // With a non-Activity context the request code is still set on the intent, but the page is
        // started normally.
        if (context instanceof Activity && enableRequestCode) {
            ActivityRouter.getInstance().startForResult((Activity) context, mIntent, null);
        } else {
            ActivityRouter.getInstance().start(context, mIntent);
        }
    }

    public void InvokeCommonWebViewNewActivityWithIndependent(Context context, WebViewConfiguration conf) {
        DebugLog.e(TAG, conf);
        CommonWebViewConfiguration commonWebViewConfiguration = ConvertOldWebViewConf2NewConf.OldWebViewConf2NewConf(conf);
        DebugLog.e(TAG, commonWebViewConfiguration);
        final QYIntent mIntent;
        // Unlike the method above, this always starts for result when given an Activity, sets no
        // request code, and adds no extra key or flags.
        mIntent = new QYIntent("iqiyi://router/qy_independent_web_container");
        mIntent.withParams("_$$_navigation", commonWebViewConfiguration);
        if (context instanceof Activity) {
            ActivityRouter.getInstance().startForResult((Activity) context, mIntent, null);
        } else {
            ActivityRouter.getInstance().start(context, mIntent);
        }
    }

    /**
     * 跳转到在线客服界面
     */
    public void explicitInvokeCommonOnLineServiceActivity(Context context) {
        explicitInvokeCommonOnLineServiceActivityWithParams(context, null, null);
    }

    public void explicitInvokeCommonOnLineServiceActivityWithFlagsAndParams(Context context, int flag, String key, String value) {
        final QYIntent mIntent;
        // The route follows the flag read in the constructor: "online_service" when it is false,
        // "online_service_new" otherwise.
        if (!mIsUseCommonOnLineServiceActivity) {
            mIntent = new QYIntent("iqiyi://router/online_service");
        } else {
            mIntent = new QYIntent("iqiyi://router/online_service_new");
        }
        if (!TextUtils.isEmpty(key)) {
            mIntent.withParams(key, value);
        }
        if (flag != -1) {
            mIntent.withFlags(flag);
        }
        ActivityRouter.getInstance().start(context, mIntent);
    }

    public void explicitInvokeCommonOnLineServiceActivityWithParams(Context context, String key, String value) {
        explicitInvokeCommonOnLineServiceActivityWithFlagsAndParams(context, -1, key, value);
    }

    /**
     * 跳转到界面
     */
    public void explicitInvokeCommonWebViewNewActivity(Context context, WebViewConfiguration conf) {
        explicitInvokeCommonWebViewNewActivityWithFlags(context, conf, -1);
    }

    /**
     * 跳转到界面并等待返回结果
     */
    public void explicitInvokeCommonWebViewNewActivityForResult(Context context, WebViewConfiguration conf, int requestCode) {
        InvokeCommonWebViewNewActivity(context, conf, -1, true, requestCode, null, null);
    }

    /**
     * 跳转到界面
     */
    public void explicitInvokeCommonWebViewNewActivityWithFlags(Context context, WebViewConfiguration conf, int flag) {
        // -16 only fills the parameter; with enableRequestCode false it is never set on the
        // intent.
        InvokeCommonWebViewNewActivity(context, conf, flag, false, -16, null, null);
    }

    public void explicitInvokeCommonWebViewNewActivityWithFlagsAndParams(Context context, WebViewConfiguration conf, int flag, String key, String value) {
        InvokeCommonWebViewNewActivity(context, conf, flag, false, -16, key, value);
    }


    //是否需要上报 处理上报的数据
    public boolean isUploadMessageForOV() {
        // True when random × N < 1, that is, when the draw is below 1/N. N = 100 gives about a 1%
        // chance, e.g. a draw of 0.004 gives 0.4. Any N of 1 or less, including the -1 fallback
        // and the 0 default, always gives true.
        return (mRandomNumber < 1);
    }

    /**
     * 新的在线客服界面参数处理
     *
     * @param webViewIsPps IS_PPS 参数
     */
    public void explicitInvokeCommonOnLineServiceActivityWithParams(Context context, String key, String value,
                                                                    int webViewIsPps, CommonWebViewConfiguration conf) {
        explicitInvokeCommonOnLineServiceActivityWithFlagsAndParams(context, -1, key, value, webViewIsPps, conf);
    }
    /**
     * 新的在线客服参数处理
     * @param webViewIsPps IS_PPS 参数
     * @param conf 界面配置
     */
    public void explicitInvokeCommonOnLineServiceActivityWithFlagsAndParams(Context context, int flag, String key, String value,
                                                                            int webViewIsPps, CommonWebViewConfiguration conf) {
        final QYIntent mIntent;

        if (!mIsUseCommonOnLineServiceActivity) {
            mIntent = new QYIntent("iqiyi://router/online_service");
        } else {
            mIntent = new QYIntent("iqiyi://router/online_service_new");
        }
        if (!TextUtils.isEmpty(key)) {
            mIntent.withParams(key, value);
        }
        // IS_PPS is always added, even without a key; the navigation configuration is added only
        // when conf is non-null.
        mIntent.withParams(IS_PPS, webViewIsPps);
        if (conf != null) {
            mIntent.withParams("_$$_navigation", conf);
        }
        if (flag != -1) {
            mIntent.withFlags(flag);
        }
        ActivityRouter.getInstance().start(context, mIntent);
    }
}
