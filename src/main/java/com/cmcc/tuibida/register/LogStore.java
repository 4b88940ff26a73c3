/*
 * Keeps a small event log as one comma-separated string in preferences under "all_log", reached
 * through a single eagerly created instance.
 */
package com.cmcc.tuibida.register;

import android.content.Context;
import android.text.TextUtils;

import com.cmcc.tuibida.common.prefs.PrefsUtil;

public class LogStore {
    private static LogStore instance = new LogStore();

    public static LogStore getInstance() {
        return instance;
    }
    public void clearLog(Context context) {
        PrefsUtil.putPref(context, "all_log", "");
    }

    public void appendLog(Context context, String senderEvent, String senderDesp) {
        // A null context, or an empty event or description, is ignored silently.
        if (context == null) return;
        if (TextUtils.isEmpty(senderEvent) || TextUtils.isEmpty(senderDesp)) return;
        String retvel = "";
        String log = (String)PrefsUtil.getPref(context, "all_log", "");
        if (!TextUtils.isEmpty(log)) {
            // Once the stored text passes 512 bytes in the platform default charset, the old
            // entries are dropped and the log restarts with only the new entry.
            if (log.getBytes().length <= 512) {
                retvel = log + ",";
            }
        } else {
            retvel = log;
        }
        // Each entry has the form "event|description"; appending "a|b" and then "c|d" stores
        // "a|b,c|d".
        retvel += senderEvent +"|" + senderDesp;
        PrefsUtil.putPref(context, "all_log", retvel);
    }

    public String getLog(Context context) {
        return (String)PrefsUtil.getPref(context, "all_log", "");
    }
}
