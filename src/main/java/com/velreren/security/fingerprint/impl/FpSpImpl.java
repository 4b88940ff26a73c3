/*
 * Stores fingerprint values as strings in private SharedPreferences. get and the three-argument
 * set use the fixed fingerprint file. The four-argument set writes to a named file instead, which
 * get cannot read back.
 */
package com.velreren.security.fingerprint.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.velreren.security.fingerprint.wrapper.sp.IFingerPrintSp;

/**
 * The app's fingerprint cache: the app's private preferences, in the "fingerprint" file unless a
 * file is named.
 */
public class FpSpImpl implements IFingerPrintSp {
    private static final String SP_FILE = "fingerprint";

    private SharedPreferences getSp(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Override
    public String get(Context context, String key, String defaultValue) {
        return getSp(context, SP_FILE).getString(key, defaultValue);
    }

    @Override
    public void set(Context context, String key, String value) {
        // apply updates memory at once and disk in the background, so an immediate get sees the
        // value.
        getSp(context, SP_FILE).edit().putString(key, value).apply();
    }

    @Override
    public void set(Context context, String key, String value, String sharePreferenceName) {
        getSp(context, sharePreferenceName).edit().putString(key, value).apply();
    }
}
