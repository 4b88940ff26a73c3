/*
 * Stores and reads string, int and long values grouped under a scene name. Each read takes a
 * default, which is returned when no usable value exists for the key.
 */
package org.velreren.video.v2.sp;

import android.content.Context;

public interface ISharedPreference {
    void putString4(Context context, String sceneName, String key, String value);
    void putInt4(Context context, String sceneName, String key, int value);
    void putLong4(Context context, String sceneName, String key, long value);
    String getString4(Context context, String sceneName, String key, String defVal);
    int getInt4(Context context, String sceneName, String key, int defVal);
    long getLong4(Context context, String sceneName, String key, long defVal);
}
