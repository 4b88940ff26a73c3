/*
 * Supplies pingback fields such as the key, device mode, resolution and ids from the host's
 * IQYPayPingbackInterface. The interface is read once from QYFinanceInjectionImp at class load, so
 * QYFinanceInjectionImp.init must come before first use, and it is never refreshed. Each getter
 * returns the host's value when present; otherwise it logs an error naming the method and returns
 * an empty string.
 */
package com.iqiyi.basefinance.api.utils;

import com.iqiyi.basefinance.api.QYFinanceInjectionImp;
import com.iqiyi.basefinance.api.interfaces.IQYPayPingbackInterface;
import com.iqiyi.basefinance.log.DbLog;

/**
 * 提供pingback相关信息的工具类
 */

public class PayPingbackInfoUtils {
    /**
     * A null here stays null for the process lifetime, so every getter below takes the
     * empty-string branch.
     */
    private static IQYPayPingbackInterface pingbackInterface = QYFinanceInjectionImp.getInstance().getIQYPayPingbackInterface();

    private PayPingbackInfoUtils() {
    }

    /**
     * 获取key
     *
     * @return
     */
    public static String getKey() {
        if (pingbackInterface != null) {
            // The value is returned as the host gives it, with no null or empty check.
            return pingbackInterface.getKey();
        } else {
            DbLog.e("PayPingbackInfoUtils", "getKey failed");
        }
        // The empty string lets callers concatenate the field without a null check.
        return "";
    }

    /**
     * 获取puid
     *
     * @return
     */
    public static String getQiyiIdV2() {
        if (pingbackInterface != null) {
            return pingbackInterface.getQiyiIdV2();
        } else {
            DbLog.e("PayPingbackInfoUtils", "getQiyiIdV2 failed");
        }
        return "";
    }

    /**
     * 获取终端名称
     *
     * @return
     */
    public static String getP1() {
        if (pingbackInterface != null) {
            return pingbackInterface.getP1();
        } else {
            DbLog.e("PayPingbackInfoUtils", "getP1 failed");
        }
        return "";
    }

    /**
     * 获取分辨率
     *
     * @return
     */
    public static String getDe() {
        if (pingbackInterface != null) {
            return pingbackInterface.getDe();
        } else {
            DbLog.e("PayPingbackInfoUtils", "getDe failed");
        }
        return "";
    }

    /**
     * 获取手机型号
     *
     * @return
     */
    public static String getMode() {
        if (pingbackInterface != null) {
            return pingbackInterface.getMode();
        } else {
            DbLog.e("PayPingbackInfoUtils", "getMode failed");
        }
        return "";
    }

    /**
     * 获取hu参数
     *
     * @return
     */
    public static String getHu() {
        if (pingbackInterface != null) {
            return pingbackInterface.getHu();
        } else {
            DbLog.e("PayPingbackInfoUtils", "getHu failed");
        }
        return "";
    }

    /**
     * 获取pingback的iqid
     *
     * @return
     */
    public static String getIqid() {
        if (pingbackInterface != null) {
            return pingbackInterface.getIqid();
        } else {
            DbLog.e("PayPingbackInfoUtils", "getiqid failed");
        }
        return "";
    }

    /**
     * 获取pingback的biqid
     *
     * @return
     */
    public static String getBiqid() {
        if (pingbackInterface != null) {
            return pingbackInterface.getBiqid();
        } else {
            DbLog.e("PayPingbackInfoUtils", "getbiqid failed");
        }
        // Same empty fallback for biqid; the log messages differ only by method name.
        return "";
    }

}
