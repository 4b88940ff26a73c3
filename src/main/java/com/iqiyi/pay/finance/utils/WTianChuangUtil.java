/*
 * Launches the plugin flow for the "tcredit" channel label. It checks that the four
 * server-supplied launch parameters are present, reports the order, then starts the host's plugin
 * transfer activity with those parameters as extras. It is reached through
 * WLoanJumpUtil.toTianChuang and holds no state, so the singleton only groups the method.
 */
package com.iqiyi.pay.finance.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.iqiyi.basefinance.api.QYFinanceInjectionImp;
import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.basefinance.toast.PayToast;

public class WTianChuangUtil {
    private WTianChuangUtil() {}

    /**
     * Holder idiom: the JVM creates the instance the first time SingletonHolder is used, and class
     * initialization makes that happen once, even across threads.
     */
    public static WTianChuangUtil getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        public static final WTianChuangUtil instance = new WTianChuangUtil();
    }


    public void toTianChuangSDK(Context context, String productId,
                                String url, String uid, String sign, String entryPointId) {

        DbLog.i("WTianChuangUtil", "productId==" ,productId, "url==" ,url, "uid==" ,uid, "sign==" ,sign);
        // A missing product id, URL, uid or sign stops the launch with a toast, before any order
        // is reported; entryPointId is not checked.
        if (TextUtils.isEmpty(productId) || TextUtils.isEmpty(url) || TextUtils.isEmpty(uid) || TextUtils.isEmpty(sign)) {
            PayToast.showCustomToast(context, "param error");
            return;
        }

        DbLog.i("WTianChuangUtil", "=====toTianChuangSDK");
        // The order is reported with an empty channel token and channel user id before the
        // activity starts, and the launch does not wait for the reply.
        WSendDataToServerUtil.sendOrderToServer(context, "", "", productId, entryPointId);

        QYFinanceInjectionImp injectionImp = QYFinanceInjectionImp.getInstance();
        // The package name and startActivity use the injected application context, not the
        // caller's, so the caller's context serves only the error toast; QYFinanceInjectionImp
        // must have its context set.
        ComponentName componentName = new ComponentName(injectionImp.mContext.getApplicationContext().getPackageName(), "org.velreren.android.plugin.activity.PluginTransferActivityNew");
        Intent intent = new Intent();
        intent.putExtra("productId", productId);
        intent.putExtra("id", "com.iqiyi.loan");
        intent.putExtra("url", url);
        intent.putExtra("uid", uid);
        intent.putExtra("sign", sign);
        intent.setComponent(componentName);
        // NEW_TASK is required because the activity is started from an application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        injectionImp.mContext.getApplicationContext().startActivity(intent);
    }
}
