/*
 * Reads and writes key-value settings in two private SharedPreferences files: the main file, and a
 * second one chosen whenever disposable is true. Every write uses commit(), so the data is stored
 * before the method returns; the boolean result is ignored. With a null Context, the getters
 * return "", 0 or false regardless of the caller's default, and writes store nothing. Each key
 * must be read with the type it was written with, since SharedPreferences getters throw
 * ClassCastException on a mismatch.
 */
package com.iqiyi.basefinance.util;

import android.content.Context;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.iqiyi.basefinance.api.QYFinanceInjectionImp;
import com.iqiyi.basefinance.log.DbLog;

/**
 * 系统偏好设置工具类。
 */
public class SharedPreferencesUtil {
    /**
     * The main file, used by every call without a disposable flag and by calls where disposable is
     * false.
     */
    private static String prefName = "pay_sharepref";
    private static String defaultPrefName = "default_sharePreference";
    /**
     * An in-memory copy of the ad value and its save time in epoch milliseconds, filled by
     * getLocalAdFv. Empty or 0 means not loaded, and both are reset together on expiry.
     */
    private static String cached_ad_fv = "";
    private static long cached_ad_timestamp = 0;

    private SharedPreferencesUtil() {
    }

    public static String getLocalAdFv() {
        Context context = QYFinanceInjectionImp.getInstance().mContext;
        // Reloads from the disposable file whenever either cached value is missing. The timestamp
        // is stored as text and parsed, with "0" meaning absent.
        if (TextUtils.isEmpty(cached_ad_fv) || cached_ad_timestamp == 0) {
            cached_ad_fv = get(context, "AD_CUPID_FV", (String) null, true);
            cached_ad_timestamp = Long.parseLong(get(context, "AD_CUPID_TIMESTAMP", "0", true));
        }
        if (!(TextUtils.isEmpty(cached_ad_fv) || cached_ad_timestamp == 0)) {
            // 86400000 is the number of milliseconds in a day, so this is whole elapsed days,
            // truncated. A value saved 2.9 days ago gives 2 and is kept; one saved 3.1 days ago
            // gives 3 and is cleared.
            long duration = (System.currentTimeMillis() - cached_ad_timestamp) / 86400000;
            // A negative age means the stored time is ahead of the clock, and it is treated as
            // expired. Clearing both keys and the cache makes this call and later ones return null
            // until new values are stored.
            if (duration >= 3 || duration < 0) {
                remove(context, "AD_CUPID_FV", true);
                remove(context, "AD_CUPID_TIMESTAMP", true);
                cached_ad_fv = null;
                cached_ad_timestamp = 0;
            }
        }
        return cached_ad_fv;
    }

    /**
     * Returns false only when the main file lacks the flag, and sets the flag in that same call,
     * so every later call returns true.
     */
    public static boolean hasShowAutoPop(Context context) {
        if (hasKey(context, "HAS_SHOW_PAY_POP_FLAG_KEY")) {
            return true;
        }
        save(context, "HAS_SHOW_PAY_POP_FLAG_KEY", "yes", false);
        return false;
    }

    public static boolean isBizTraceOpen(Context context) {
        // Tracing is on for any stored value other than exactly "0"; the "0" default keeps it off
        // while the key is absent.
        String state = get(context, "pay_biz_trace", "0", false);
        if (state == null || !"0".equals(state)) {
            return true;
        }
        return false;
    }

    public static boolean hasKey(Context context, String key) {
        if (context == null) {
            return false;
        }
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).contains(key);
    }

    public static void save(Context context, String key, boolean vaule) {
        if (context != null) {
            Editor edit = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
            edit.putBoolean(key, vaule);
            edit.commit();
        }
    }

    /**
     * Writes the same way as the boolean save above; it differs only by logging through DbLog when
     * the context is null.
     */
    public static void saveSync(Context context, String key, boolean value) {
        if (context == null) {
            DbLog.d("TESTDEBUG", "saveSync");
            return;
        }
        Editor edit = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    public static void saveIntSync(Context context, String key, int value) {
        if (context != null) {
            Editor edit = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
            edit.putInt(key, value);
            edit.commit();
        }
    }

    public static void saveLongSync(Context context, String key, long value) {
        if (context == null) {
            DbLog.d("TESTDEBUG", "saveLongSync context==null");
            return;
        }
        Editor edit = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        edit.putLong(key, value);
        edit.commit();
    }

    public static int getInt(Context context, String key, int vaule) {
        if (context != null) {
            return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getInt(key, vaule);
        }
        return 0;
    }

    public static long getLong(Context context, String key, long vaule) {
        if (context == null) {
            return 0;
        }
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getLong(key, vaule);
    }

    public static String get(Context context, String key, String vaule) {
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getString(key, vaule);
    }

    public static boolean get(Context context, String key, boolean vaule) {
        if (context != null) {
            return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getBoolean(key, vaule);
        }
        return false;
    }

    /**
     * disposable only chooses which file is written; it sets no expiry by itself.
     */
    public static void save(Context context, String key, String vaule, boolean disposable) {
        if (context != null) {
            String tempName = prefName;
            if (disposable) {
                tempName = defaultPrefName;
            }
            Editor edit = context.getSharedPreferences(tempName, Context.MODE_PRIVATE).edit();
            edit.putString(key, vaule);
            edit.commit();
        }
    }

    public static void save(Context context, String key, long vaule, boolean disposable) {
        if (context != null) {
            String tempName = prefName;
            if (disposable) {
                tempName = defaultPrefName;
            }
            Editor edit = context.getSharedPreferences(tempName, Context.MODE_PRIVATE).edit();
            edit.putLong(key, vaule);
            edit.commit();
        }
    }

    public static String get(Context context, String key, String vaule, boolean disposable) {
        if (context == null) {
            return "";
        }
        String tempName = prefName;
        if (disposable) {
            tempName = defaultPrefName;
        }
        return context.getSharedPreferences(tempName, Context.MODE_PRIVATE).getString(key, vaule);
    }

    /**
     * Returns text, with the boolean default converted: a missing key with false gives "false".
     */
    public static String get(Context context, String key, boolean vaule, boolean disposable) {
        if (context == null) {
            return "";
        }
        String tempName = prefName;
        if (disposable) {
            tempName = defaultPrefName;
        }
        return context.getSharedPreferences(tempName, Context.MODE_PRIVATE).getString(key, String.valueOf(vaule));
    }

    /**
     * Reads a long value; the int parameter only serves as the widened default.
     */
    public static long get(Context context, String key, int vaule, boolean disposable) {
        if (context == null) {
            return 0;
        }
        String tempName = prefName;
        if (disposable) {
            tempName = defaultPrefName;
        }
        return context.getSharedPreferences(tempName, Context.MODE_PRIVATE).getLong(key, (long) vaule);
    }

    public static void remove(Context context, String key, boolean disposable) {
        if (context != null) {
            String tempName = prefName;
            if (disposable) {
                tempName = defaultPrefName;
            }
            Editor edit = context.getSharedPreferences(tempName, Context.MODE_PRIVATE).edit();
            edit.remove(key);
            edit.commit();
        }
    }

    public static void saveSync(Context context, String key, String vaule) {
        if (context == null) {
            DbLog.d(prefName, "context==null");
            return;
        }
        Editor edit;
        // Passes the value to DbLog.d along with the main file name before writing.
        DbLog.d(prefName, "maxCount: " + vaule);
        edit = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        edit.putString(key, vaule);
        edit.commit();
    }
}
