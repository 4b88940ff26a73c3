/*
 * Gathers hardware, display, locale, time zone and app ids into one JSON object that each instance
 * caches and returns as a string. getJsonString fills the object on first use or when asked to
 * refresh, and collectDeviceInfo puts every key again, overwriting old values. The event time is
 * static, so all instances share it: the first collection sets it, and after that it changes only
 * when a caller passes refreshEventTime.
 */
package com.velreren.security.fingerprint.action;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.velreren.security.fingerprint.wrapper.info.FpDeviceInfo;
import com.velreren.security.fingerprint.wrapper.log.FpDebugLog;

import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects the device information ("dim") the fingerprint server signs: the hardware and system,
 * the screen, locale and time zone, and the app's device and user ids, with the time of the
 * collection (the event time, renewed only when asked).
 */
public class DataCollector {

    private static final String TAG = "DataCollector";
    /**
     * 0 means not yet set. A refresh in one instance changes what later collections in every
     * instance record.
     */
    private static long sEventTime;

    private final Context context;
    private final JSONObject info = new JSONObject();

    public DataCollector(Context context) {
        // Keeps the application context when there is one, so the collector does not hold on to an
        // Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void collectDeviceInfo(boolean refreshEventTime) {
        // The first call sets the time even without a refresh; later calls keep it, so repeated
        // collections report the same event_time.
        if (refreshEventTime || sEventTime == 0) {
            sEventTime = System.currentTimeMillis();
        }
        // If a step fails, the keys already put stay and the error is logged; the rest keep values
        // from an earlier collection or are absent.
        try {
            info.put("brand", Build.BRAND);
            info.put("manufacturer", Build.MANUFACTURER);
            info.put("model", Build.MODEL);
            info.put("device", Build.DEVICE);
            info.put("os_version", Build.VERSION.RELEASE);
            info.put("sdk_int", Build.VERSION.SDK_INT);
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Width then height in pixels, e.g. 1080*2340.
            info.put("screen", metrics.widthPixels + "*" + metrics.heightPixels);
            info.put("density", metrics.densityDpi);
            info.put("locale", Locale.getDefault().toString());
            info.put("timezone", TimeZone.getDefault().getID());
            info.put("package", context.getPackageName());
            // Null ids become empty strings, because JSONObject.put with a null value removes the
            // key instead of storing it.
            info.put("qyid", nonNull(FpDeviceInfo.getQyId(context)));
            info.put("iqid", nonNull(FpDeviceInfo.getIqid(context)));
            info.put("uid", nonNull(FpDeviceInfo.getUserId()));
            info.put("event_time", sEventTime);
        } catch (JSONException | RuntimeException e) {
            FpDebugLog.log(TAG, e);
        }
    }

    public String getJsonString(boolean refreshEventTime) {
        // length 0 means nothing was ever collected, or a collection failed before its first put.
        // Without a refresh, an object that has keys is never collected again.
        if (refreshEventTime || info.length() == 0) {
            collectDeviceInfo(refreshEventTime);
        }
        return info.toString();
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
