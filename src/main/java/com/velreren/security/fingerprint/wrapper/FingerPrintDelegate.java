/*
 * Applies one library-wide setup through the single instance: setFpConfig stores the application
 * context in FpApplication and passes each part of an FpConfigure to its static holder for
 * storage, logging, posting and device information. Each holder ignores null, so parts left unset
 * on the builder keep their defaults.
 */
package com.velreren.security.fingerprint.wrapper;

import android.content.Context;

import com.velreren.security.fingerprint.FpApplication;
import com.velreren.security.fingerprint.wrapper.info.FpDeviceInfo;
import com.velreren.security.fingerprint.wrapper.log.FpDebugLog;
import com.velreren.security.fingerprint.wrapper.schedule.FpPostRunnable;
import com.velreren.security.fingerprint.wrapper.sp.FpSpHelper;

/**
 * 指纹代理
 * <p/>
 */
public class FingerPrintDelegate {
    public static FingerPrintDelegate getInstance() {
        return ourInstance;
    }

    private FingerPrintDelegate() {
    }

    private static final FingerPrintDelegate ourInstance = new FingerPrintDelegate();

    /**
     * 设置指纹配置项
     *
     * @param configure 指纹配置
     */
    public void setFpConfig(Context context, FpConfigure configure) {
        // Runs even when configure is null, and the application context outlives any Activity
        // passed in.
        FpApplication.sApplication = context.getApplicationContext();
        if (configure != null) {
            FpSpHelper.setFingerSp(configure.getFingerPrintSp());
            FpDebugLog.setFpLog(configure.getFingerPrintLog());
            FpPostRunnable.setFpPostRunnable(configure.getAsyncPost());
            FpDeviceInfo.setDeviceInfo(configure.getDeviceInfo());
        }
    }
}
