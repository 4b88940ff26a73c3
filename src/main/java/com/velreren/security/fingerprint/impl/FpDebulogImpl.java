package com.velreren.security.fingerprint.impl;

import android.util.Log;

import com.velreren.security.fingerprint.wrapper.log.IFingerPrintDebugLog;

/**
 * The app's fingerprint log: the message parts joined, to logcat, only while debug is on.
 */
public class FpDebulogImpl implements IFingerPrintDebugLog {
    private volatile boolean debug;

    @Override
    public boolean isDebug() {
        return debug;
    }

    @Override
    public void log(String tag, Object... msg) {
        if (debug && msg != null) {
            StringBuilder builder = new StringBuilder();
            for (Object part : msg) {
                builder.append(part);
            }
            Log.d(tag, builder.toString());
        }
    }

    @Override
    public void setDebug(boolean isDebug) {
        debug = isDebug;
    }
}
