/*
 * Static facade over the host's IQYPayBaseInterface plus an optional non-native interceptor. The
 * base interface is read from QYFinanceInjectionImp once, when this class is loaded, while the
 * interceptor can be set or replaced at any time. Getters return the host's value or a fallback
 * (empty string, false, 0, and true for isDebug) when no base interface exists; actions log an
 * error instead. getClientVersion and getClientCode return the host's value only inside the host
 * package and fixed constants otherwise, while their Dynamic variants skip that package check.
 */
package com.iqiyi.basefinance.api.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.iqiyi.basefinance.api.AppInfoUtils;
import com.iqiyi.basefinance.api.CommonBusinessConstants;
import com.iqiyi.basefinance.api.QYFinanceInjectionImp;
import com.iqiyi.basefinance.api.bean.QYPayWebviewBean;
import com.iqiyi.basefinance.api.interfaces.FPlusNonNativeInterceptorInterface;
import com.iqiyi.basefinance.api.interfaces.IQYPayBaseInterface;
import com.iqiyi.basefinance.log.DbLog;

import java.io.UnsupportedEncodingException;

/**
 * 类描述：基本的需要app端传入的信息参数
 */
public class PayBaseInfoUtils {
    /**
     * Captured at class initialization; if QYFinanceInjectionImp.init has not run yet, it stays
     * null for the life of the process.
     */
    private static IQYPayBaseInterface baseInterface = QYFinanceInjectionImp.getInstance().getIQYPayBaseInterface();

    /**
     * Routes URLs for toWebview. It is null until setNonNativeInterceptorInterface is called, and
     * passing null sends plain URLs back to the base interface.
     */
    private static FPlusNonNativeInterceptorInterface nonNativeInterceptor;

    public static void setNonNativeInterceptorInterface(FPlusNonNativeInterceptorInterface interceptorInterface){
        nonNativeInterceptor = interceptorInterface;
    }
    private PayBaseInfoUtils() {
    }

    public static int getAppType() {
        if (baseInterface != null)
            return baseInterface.getAppType();
        // 0 when no base interface is configured.
        return 0;
    }

    /**
     * 打开网页接口
     *
     * @param context
     * @param data
     */
    public static void toWebview(Context context, QYPayWebviewBean data) {

        // A null bean or an empty URL ends the call with no navigation and no log.
        if (null != data && !TextUtils.isEmpty(data.getUrl())) {
            // 需要解析
            if(data.getUrl().startsWith("iqiyi:")){
                if(nonNativeInterceptor != null){
                    nonNativeInterceptor.toRnPage(context,data.getUrl());
                }
            }else if(data.getUrl().startsWith("rn:")){
                if(nonNativeInterceptor != null){
                    try {
                        nonNativeInterceptor.toRnPageWithParams(context,data.getUrl(),data.getInitParams());
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }else{
                // Plain URLs, for example an https address, prefer the interceptor and fall back
                // to the host's toWebview only when no interceptor is set.
                if(nonNativeInterceptor != null){
                    nonNativeInterceptor.toWebview(context,data);
                }else{
                    if (baseInterface != null)
                        baseInterface.toWebview(context, data);
                    else {
                        DbLog.e("PayBaseInfoUtils", "toWebview failed");
                    }
                }
            }
        }
    }

    /**
     * 分解地址
     *
     * @param url
     * @return
     */
    public static Uri getUri(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Percent escapes are decoded before parsing, so "a%3Fb" becomes "a?b" and the ? then
        // starts a query in the parsed Uri.
        String decodeStr = Uri.decode(url);
        Uri uri = null;
        uri = Uri.parse(decodeStr);
        return uri;
    }

    /**
     * 获取用户登录状态
     *
     * @return true or false
     */
    public static boolean getUserIsLogin() {
        return baseInterface == null ? false : baseInterface.getUserIsLogin();
    }

    /**
     * 获取UID
     *
     * @return uid
     */
    public static String getUID() {
        return baseInterface == null ? "" : baseInterface.getUID();
    }

    /**
     * 获取用户身份标识
     *
     * @return
     */
    public static String getUserAuthCookie() {
        return baseInterface == null ? "" : baseInterface.getUserAuthCookie();
    }

    /**
     * 获取用户用户名称
     *
     * @return
     */
    public static String getUserName() {
        return baseInterface == null ? "" : baseInterface.getUserName();

    }

    /**
     * 获取用户图标地址
     *
     * @return url
     */
    public static String getUserIcon() {
        return baseInterface == null ? "" : baseInterface.getUserIcon();
    }

    /**
     * 获取用户手机号
     *
     * @return 手机号
     */
    public static String getUserPhone() {
        return baseInterface == null ? "" : baseInterface.getUserPhone();
    }

    /**
     * 获取当前设备os应用版本信息
     *
     * @return clientVersion
     */
    public static String getClientVersion() {
        if (baseInterface == null) {
            return "";
        }
        // A null mContext counts as the host package in isQiYiApp, so this branch then asks the
        // host.
        if (AppInfoUtils.isQiYiApp(QYFinanceInjectionImp.getInstance().mContext)) {
            return baseInterface.getClientVersion();
        } else {
            // Outside the host package, the constant is returned no matter what the host
            // implementation reports.
            return CommonBusinessConstants.IQIYI_CLIENT_VERSION;
        }
    }

    /**
     * 获取主机所驻留的版本号，不区分app
     *
     * @return
     */
    public static String getDynamicClientVersion() {
        // Unlike getClientVersion, this skips the package check and returns the host's value
        // whenever a base interface exists.
        return baseInterface == null ? "" : baseInterface.getClientVersion();
    }


    /**
     * 获取qiyiId ，点播中是qiyiIdV2
     *
     * @return qiyiId
     */
    public static String getQiyiId() {
        return baseInterface == null ? "" : baseInterface.getQiyiId();
    }

    /**
     * 获取渠道
     *
     * @return 渠道
     */
    public static boolean isGoogleChannel() {
        if (baseInterface != null) {
            return baseInterface.isGoogleChannel();
        } else {
            DbLog.e("PayBaseInfoUtils", "isGoogleChannel failed");
        }
        return false;
    }

    /**
     * 判断当前运行环境是否为debug模式
     *
     * @return
     */
    public static boolean isDebug() {
        // Defaults to true, not false, when no base interface exists, so an unconfigured module
        // behaves as a debug build.
        return baseInterface == null ? true : baseInterface.isDebug();
    }

    /**
     * 获得RSA公钥
     *
     * @return
     */
    public static String getRSAKey() {
        return baseInterface == null ? "" : baseInterface.getRSAKey();
    }

    /**
     * 获得当前渠道
     *
     * @return
     */
    public static String getAgentType() {
        return baseInterface == null ? "" : baseInterface.getAgentType();
    }

    /**
     * 获取查询支付宝和微信的ptid
     *
     * @return
     */
    public static String getPtid() {
        return baseInterface == null ? "" : baseInterface.getPtid();
    }

    /**
     * 绑定手机号
     *
     * @param activity
     */
    public static void bindPhone(Activity activity) {
        if (baseInterface != null) {
            baseInterface.bindPhone(activity);
        } else {
            DbLog.e("PayBaseInfoUtils", "bindPhone failed");
        }
    }

    /**
     * 更改手机号
     *
     * @param activity
     */
    public static void changePhone(Activity activity) {
        if (baseInterface != null) {
            baseInterface.changePhone(activity);
        } else {
            DbLog.e("PayBaseInfoUtils", "changePhone failed");
        }
    }

    /**
     * 获得微信的APPID
     *
     * @return
     */
    public static String getWeiXinAppId() {
        return baseInterface == null ? "" : baseInterface.getWeiXinAppId();
    }

    /**
     * 触发登录
     *
     * @param activity
     * @param resetLogin
     */
    public static void loginUser(Activity activity, boolean resetLogin) {
        if (baseInterface != null) {
            baseInterface.loginUser(activity, resetLogin);
        } else {
            DbLog.e("PayBaseInfoUtils", "loginUser failed");
        }
    }

    /**
     * 获得QQ的APPID
     *
     * @return
     */
    public static String getQQAppId() {
        return baseInterface == null ? "" : baseInterface.getQQAppId();
    }


    /**
     * 获取safaDfp
     *
     * @return
     */
    public static String getDfp() {
        return baseInterface == null ? "" : baseInterface.getDfp();
    }

    /**
     * 获取酷码
     *
     * @return
     */
    public static String getClientCode() {
        if (baseInterface == null) {
            return "";
        } else if (AppInfoUtils.isQiYiApp(QYFinanceInjectionImp.getInstance().mContext)) {
            return baseInterface.getClientCode();
        } else {
            return CommonBusinessConstants.IQIYI_PLATFORM;
        }
    }


    /**
     * 获得当前小主机的客户端类型code
     *
     * @return
     */
    public static String getDynamicClientCode() {
        // No package check: the host's value, or empty without a base interface.
        return baseInterface == null ? "" : baseInterface.getClientCode();
    }

    /**
     * 获得终端id
     *
     * @return
     */
    public static String getAppId() {
        return baseInterface == null ? "" : baseInterface.getAppId();
    }

    //理财需要对外暴露的跳转事件
    public static void toRegisterPage(Context context, String registerUrl, String areaCode) {
        // Same log-and-skip fallback as the other actions.
        if (baseInterface != null) {
            baseInterface.toRegisterPage(context, registerUrl, areaCode);
        } else {
            DbLog.e("PayBaseInfoUtils", "toRegisterPage failed");
        }
    }
}
