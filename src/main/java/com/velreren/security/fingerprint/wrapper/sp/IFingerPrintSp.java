/*
 * Gets and sets fingerprint cache strings by key; one set overload also names the preference file
 * to write.
 */
package com.velreren.security.fingerprint.wrapper.sp;

import android.content.Context;

/**
 * 指纹缓存SharePreference接口
 */
public interface IFingerPrintSp {
    String get(Context context, String key, String defaultValue);

    void set(Context context, String key, String value);

    void set(Context context, String key, String value, String sharePreferenceName);
}
