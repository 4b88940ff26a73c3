/*
 * Forwards login and pay-registration navigation to the host's IQYPayFinanceInterface, which is
 * read once when this class loads. With no interface, each call only logs an error.
 */
package com.iqiyi.basefinance.api.utils;

import android.content.Context;

import com.iqiyi.basefinance.api.PayCallback;
import com.iqiyi.basefinance.api.QYFinanceInjectionImp;
import com.iqiyi.basefinance.api.interfaces.IQYPayFinanceInterface;
import com.iqiyi.basefinance.log.DbLog;

/**
 * 提供理财需要对外暴露的跳转事件
 */

public class PayFinanceInfoUtils {
    private static IQYPayFinanceInterface financeInterface = QYFinanceInjectionImp.getInstance().getIQYPayFinanceInterface();

    private PayFinanceInfoUtils() {

    }

    public static void toLoginPage(Context context, PayCallback callback) {
        if (financeInterface != null) {
            // The callback is handed to the host; without an interface it is never called.
            financeInterface.toLoginPage(context, callback);
        } else {
            DbLog.e("PayFinanceInfoUtils", "toLoginPage failed");
        }
    }

    public static void toPayRegister(Context context, String inputPhone) {
        if (financeInterface != null) {
            // The phone argument fills the interface's uid parameter unchanged.
            financeInterface.toPayRegister(context, inputPhone);
        } else {
            DbLog.e("PayFinanceInfoUtils", "toPayRegister failed");
        }
    }

}
