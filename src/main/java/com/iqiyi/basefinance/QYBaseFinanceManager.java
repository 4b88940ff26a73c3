/*
 * Keeps one process-wide Context in a singleton that the holder class creates on the first
 * getInstance call. getApplicationContext returns whatever init stored, which is null before init,
 * and a later init replaces it.
 */
package com.iqiyi.basefinance;

import android.content.Context;

public class QYBaseFinanceManager {
    private Context context;


    public static QYBaseFinanceManager getInstance() {
        // 静态内部类
        return InstanceHolder.INSTANCE;
    }

    private QYBaseFinanceManager() {

    }

    public void init(Context appContext) {
        context=appContext;
    }

    public Context getApplicationContext() {
        return context;
    }
    private static class InstanceHolder {
        private static final QYBaseFinanceManager INSTANCE = new QYBaseFinanceManager();
    }
}
