package com.qualafen.crashreporter.generic;

import org.json.JSONObject;

/**
 * The host's view of a crash: onCrash gets the report (type 1 native, 2 ANR, 3 Java), and
 * getAppData may add the host's own fields to it; disableUploadCrash keeps reports on the device.
 */
public interface ICrashCallback {
    void onCrash(JSONObject json, int type, String message);

    JSONObject getAppData(String processName, boolean isCrashing, int type);

    /** True keeps crash reports on the device. */
    boolean disableUploadCrash();
}
