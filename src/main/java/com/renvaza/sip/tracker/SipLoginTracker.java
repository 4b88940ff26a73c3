package com.renvaza.sip.tracker;

import android.text.TextUtils;

import com.renvaza.common.log4j.LogUtil;
import com.renvaza.sip.config.LogDirs;

import java.io.File;

/**
 * At each login the "Sip" log goes to a file of the user under the app's log dir
 * (rootDir/logDir/sip_log, the folder the channel uploads), at the builder's level.
 */
public class SipLoginTracker {

    public static void track(String userId, String logDir, String appId, LogUtil.LogLevel logLevel) {
        if (TextUtils.isEmpty(logDir) || logLevel == null) {
            return;
        }
        String dir = LogDirs.rootDir + File.separator + logDir + File.separator + "sip_log";
        new File(dir).mkdirs();
        LogUtil.configureLog(dir + File.separator + userId + ".log", "Sip", logLevel);
        LogUtil.i("Sip", "SipLoginTracker", "login uid=" + userId + ", app=" + appId);
    }
}
