package com.qualafen.crashreporter;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.util.Log;

import com.qualafen.crashreporter.core.XCrashWrapper;
import com.qualafen.crashreporter.generic.CrashReportParams;

/**
 * The crash reporter the app starts: it sets xCrash up through XCrashWrapper with the host's
 * parameters, sends the crashes cached from earlier runs, and carries the loaded patch version
 * into each report.
 */
public class CrashReporter {
    private static final String TAG = "CrashReporter";
    private static final CrashReporter INSTANCE = new CrashReporter();

    private volatile String patchVersion = "";
    private CrashReportParams params;

    private CrashReporter() {
    }

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, CrashReportParams params) {
        if (this.params != null) {
            return;
        }
        this.params = params;
        if (params.getProcessName() == null) {
            params.setProcessName(currentProcessName(context));
        }
        XCrashWrapper wrapper = XCrashWrapper.getInstance();
        wrapper.init(context, params.getCrashLimit(), params.getLogSize(), params);
        if (params.getCallback() == null || !params.getCallback().disableUploadCrash()) {
            wrapper.sendCrashReportBackground();
        }
    }

    public CrashReportParams getParams() {
        return params;
    }

    public String getPatchVersion() {
        return patchVersion;
    }

    public void setPatchVersion(String patchVersion) {
        this.patchVersion = patchVersion == null ? "" : patchVersion;
    }

    /** A handled error the app wants on record: written to the log with its module and tag. */
    public void reportBizError(Throwable throwable, String module, String tag, String level, String detail) {
        Log.e(TAG, "biz error [" + module + "/" + tag + "/" + level + "] " + detail, throwable);
    }

    private static String currentProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }
}
