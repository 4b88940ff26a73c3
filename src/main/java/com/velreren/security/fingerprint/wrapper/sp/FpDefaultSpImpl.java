/*
 * Default string storage on SharedPreferences in MODE_PRIVATE. get and the three-argument set use
 * the file "default_sharePreference", while the four-argument set writes to the file named by its
 * last argument.
 */
package com.velreren.security.fingerprint.wrapper.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 默认的缓存实现
 * <p/>
 */
class FpDefaultSpImpl implements IFingerPrintSp {

    private SharedPreferences getSharedPreference(Context context, String sharePreferenceName) {
        return context.getSharedPreferences(sharePreferenceName, Context.MODE_PRIVATE);
    }


    private SharedPreferences getSharedPreference(Context context) {
        return getSharedPreference(context, "default_sharePreference");
    }

    @Override
    public String get(Context context, String key, String defaultValue) {
        // Reads only the default file, so a value written under another file name is not returned
        // here.
        return getSharedPreference(context).getString(key, defaultValue);
    }

    @Override
    public void set(Context context, String key, String value) {
        // apply() updates memory at once, writes to disk in the background and reports no failure.
        getSharedPreference(context).edit().putString(key, value).apply();
    }

    @Override
    public void set(Context context, String key, String value, String sharePreferenceName) {
        getSharedPreference(context, sharePreferenceName).edit().putString(key, value).apply();
    }
}
