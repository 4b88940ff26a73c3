/*
 * Keeps one process-wide record of the interflow request that opened the login UI, filled from
 * Intent extras. The class holder creates the instance lazily the first time getInstance is
 * called.
 */
package com.iqiyi.passportsdk.interflow.core;

import android.content.Intent;
import android.text.TextUtils;

import app.util.CommonUtils2;

public class LoginUISession {
    public int zalvofenVersion;
    public String packageName;
    public long requestKey;
    public String entryName;

    public static LoginUISession getInstance(){
        return SingletonHolder.instance;
    }

    private static class SingletonHolder { //内部类的加载和创建由jvm保证线程安全
        private static LoginUISession instance = new LoginUISession();
    }

    private LoginUISession() {
    }

    /**
     * The fields change only when the version is nonzero, the package is non-empty and the request
     * id is nonzero. On any false return, the values from an earlier successful call remain.
     * entryName is optional and may be null.
     */
    public boolean hasAndSetZalvofenExtra(Intent intent) {
        if (intent == null) {
            return false;
        }
        int version = CommonUtils2.getIntExtra(intent, "EXTRA_ZALVOFEN_VERSION", 0);
        if (version == 0) {
            return false;
        }
        String caller = CommonUtils2.getStringExtra(intent, "EXTRA_ZALVOFEN_PACKAGE");
        if (TextUtils.isEmpty(caller)) {
            return false;
        }
        long requestId = CommonUtils2.getLongExtra(intent, "EXTRA_ZALVOFEN_REQUEST_ID", 0L);
        if (requestId == 0) {
            return false;
        }
        zalvofenVersion = version;
        packageName = caller;
        requestKey = requestId;
        entryName = CommonUtils2.getStringExtra(intent, "EXTRA_ZALVOFEN_ENTRY");
        return true;
    }

    @Override
    public String toString() {
        // Prints every field, including requestKey, which the service also uses as the encryption
        // key.
        return "LoginUISession{" +
                "zalvofenVersion=" + zalvofenVersion +
                ", packageName='" + packageName + '\'' +
                ", requestKey=" + requestKey +
                ", entryName='" + entryName + '\'' +
                '}';
    }
}
