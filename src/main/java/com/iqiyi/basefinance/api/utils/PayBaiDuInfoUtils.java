/*
 * Static wrappers over the host's IQYPayBaiDuInterface. The interface is read once from
 * QYFinanceInjectionImp when this class loads, so init must already have run, and a later init is
 * not picked up. Each method forwards to that interface when present; otherwise it logs an error
 * and returns false, an empty string or null, or does nothing.
 */
package com.iqiyi.basefinance.api.utils;

import android.content.Context;
import android.os.Parcelable;

import com.iqiyi.basefinance.api.PayCallback;
import com.iqiyi.basefinance.api.QYFinanceInjectionImp;
import com.iqiyi.basefinance.api.interfaces.IQYPayBaiDuInterface;
import com.iqiyi.basefinance.log.DbLog;

/**
 * 类描述：登录所需要的信息的工具类
 */
public class PayBaiDuInfoUtils {

    /**
     * Captured once during class initialization and never reassigned; null if the configuration
     * had no Baidu interface at that moment.
     */
    private static IQYPayBaiDuInterface baiDuInterface = QYFinanceInjectionImp.getInstance().getIQYPayBaiDuInterface();

    private PayBaiDuInfoUtils() {
    }

    /**
     * 获取百度账户信息
     *
     * @return
     */
    public static Parcelable getBaiDudAccount() {
        if (baiDuInterface != null) {
            return baiDuInterface.getBaiDudAccount();
        } else {
            DbLog.e("PayBaiDuInfoUtils", "initBaiDuSapi failed");
        }
        // Reached only when no interface exists, so callers must handle null.
        return null;
    }

    /**
     * 初始化百度的config
     */
    public static void initBaiDuSapi() {
        if (baiDuInterface != null) {
            baiDuInterface.initBaiDuSapi();
        } else {
            DbLog.e("PayBaiDuInfoUtils", "initBaiDuSapi failed");
        }
    }

    /**
     * 判断是否登陆百度账号
     *
     * @return true or false
     */
    public static boolean isBaiDuLogin() {
        if (baiDuInterface != null) {
            return baiDuInterface.isBaiDuLogin();
        } else {
            DbLog.e("PayBaiDuInfoUtils", "isBaiDuLogin failed");
        }
        // A missing interface is treated as not logged in.
        return false;
    }

    /**
     * 获取百度Uss
     *
     * @return
     */
    public static String getBaiDuUss() {
        if (baiDuInterface != null) {
            return baiDuInterface.getBaiDuUss();
        } else {
            DbLog.e("PayBaiDuInfoUtils", "getBaiDuUss failed");
        }
        // Empty string, not null, when no interface exists, so callers can test the result with
        // isEmpty.
        return "";
    }

    /**
     * 获取百度的Uid
     *
     * @return
     */
    public static String getBaiDuUid() {
        if (baiDuInterface != null) {
            return baiDuInterface.getBaiDuUid();
        } else {
            DbLog.e("PayBaiDuInfoUtils", "getBaiDuUid failed");
        }
        return "";
    }

    /**
     * 绑定百度接口
     *
     * @param callback
     */
    public static void bindBaiDu(PayCallback callback) {
        if (baiDuInterface != null) {
            // The callback is passed through as is; with no interface it is never invoked, so a
            // caller waiting on it gets no result.
            baiDuInterface.bindBaiDu(callback);
        } else {
            DbLog.e("PayBaiDuInfoUtils", "bindBaiDu failed");

        }
    }

    /**
     * 自定义登录登录接口
     *
     * @param qiyiId   百度账号对应的qiyiId
     * @param callback
     */
    public static void toCustomLogin(String qiyiId, PayCallback callback) {
        if (baiDuInterface != null) {
            // As with bindBaiDu, without an interface the callback is dropped after logging.
            baiDuInterface.toCustomLogin(qiyiId, callback);
        } else {
            DbLog.e("PayBaiDuInfoUtils", "toCustomLogin failed");

        }
    }

    /**
     * 百度登录接口
     */
    public static void loginBaiDu(String businessLine, String cookieSuffix, String rpType, String plugins, Context context) {
        if (baiDuInterface != null) {
            baiDuInterface.loginBaiDu(businessLine, cookieSuffix, rpType, plugins, context);
        } else {
            DbLog.e("PayBaiDuInfoUtils", "loginBaiDu failed");

        }
    }

    /**
     * 检测百度sdk是否安装
     *
     * @param context
     * @return true 已安装 false未安装
     */
    public static boolean hasInstallBaiDuSdk(Context context) {
        if (baiDuInterface != null) {
            return baiDuInterface.hasInstallBaiDuSdk(context);
        } else {
            DbLog.e("PayBaiDuInfoUtils", "hasInstallBaiDuSdk failed");

        }
        // A missing interface reports the SDK as not installed.
        return false;
    }
}
