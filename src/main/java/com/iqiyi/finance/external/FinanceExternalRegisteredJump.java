/*
 * Singleton that checks a registration URL before passing it, with the context, to
 * FinanceRegisteredTask's singleton. The nested holder class creates the instance when getInstance
 * first reads it, and class initialization makes sure only one is built.
 */
package com.iqiyi.finance.external;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.pay.biz.FinanceRegisteredTask;

/**
 * 注册模块外部调用入口
 */
public class FinanceExternalRegisteredJump {

    private FinanceExternalRegisteredJump() {

    }

    public static FinanceExternalRegisteredJump getInstance() {
        return FinanceExternalRegisteredTaskInner.INSTANCE;
    }

    public void initRegisteredData(Context context ,String registeredUrl) {
        // A null or empty URL is logged and dropped, so FinanceRegisteredTask is never reached
        // with it.
        if (TextUtils.isEmpty(registeredUrl)) {
            DbLog.e("FinanceExternalRegisteredJump","registered url error");
            return;
        }

        FinanceRegisteredTask.getInstance().initRegisteredData(context,registeredUrl);
    }

    public static class FinanceExternalRegisteredTaskInner {

        public static final FinanceExternalRegisteredJump INSTANCE = new FinanceExternalRegisteredJump();

        private FinanceExternalRegisteredTaskInner() {}
    }
}
