package org.velreren.video.v2.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The device-id library's preferences: the iqid the server hands out (read back as the cloud id),
 * its refresh interval in hours, the last request time, and the cached OAID info.
 */
public final class PrefUtil {
    private static final String NAME = "device_id_prefs";
    private static final String KEY_IQID = "iqid";
    private static final String KEY_INTERVAL = "iqid_interval";
    private static final String KEY_LAST_REQUEST_TIME = "iqid_last_request_time";
    private static final String KEY_OAID_CACHE = "oaid_cache";

    private PrefUtil() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getIqid(Context context) {
        return prefs(context).getString(KEY_IQID, "");
    }

    public static void saveIqid(Context context, String iqid) {
        prefs(context).edit().putString(KEY_IQID, iqid).apply();
    }

    /** The cloud id is the iqid the server gave this device. */
    public static String getCloudId(Context context) {
        return getIqid(context);
    }

    public static int getInterval(Context context) {
        return prefs(context).getInt(KEY_INTERVAL, 24);
    }

    public static void saveInterval(Context context, int hours) {
        prefs(context).edit().putInt(KEY_INTERVAL, hours).apply();
    }

    public static long getLastRequestTime(Context context) {
        return prefs(context).getLong(KEY_LAST_REQUEST_TIME, 0L);
    }

    public static void saveLastRequestTime(Context context, long time) {
        prefs(context).edit().putLong(KEY_LAST_REQUEST_TIME, time).apply();
    }

    public static String getOaidCache(Context context) {
        return prefs(context).getString(KEY_OAID_CACHE, "");
    }

    public static void saveOaidCache(Context context, String json) {
        prefs(context).edit().putString(KEY_OAID_CACHE, json).apply();
    }
}
