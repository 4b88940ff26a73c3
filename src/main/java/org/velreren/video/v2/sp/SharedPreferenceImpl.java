/*
 * Implements the scene-based store with Android SharedPreferences, opening one private preferences
 * file per scene name. Writes use apply(). The int and long readers fall back to parsing a value
 * stored as a string. The string reader returns the default when the key holds another type.
 */
package org.velreren.video.v2.sp;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceImpl implements ISharedPreference{

    @Override
    public void putString4(Context context, String sceneName, String key, String value) {
        try {
            // apply() updates memory at once and writes to disk in the background.
            getEditor(context, sceneName).putString(key, value).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void putInt4(Context context, String sceneName, String key, int value) {
        try {
            getEditor(context, sceneName).putInt(key, value).apply();
        } catch (Exception e) {
            // If the typed write throws, the number is stored as decimal text, which getInt4's
            // fallback can parse.
            getEditor(context, sceneName).putString(key, String.valueOf(value)).apply();
        }
    }

    @Override
    public void putLong4(Context context, String sceneName, String key, long value) {
        try {
            getEditor(context, sceneName).putLong(key, value).apply();
        } catch (Exception e) {
            getEditor(context, sceneName).putString(key, String.valueOf(value)).apply();
        }
    }

    @Override
    public String getString4(Context context, String sceneName, String key, String defVal) {
        try {
            return getPreferences(context, sceneName).getString(key, defVal);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        return defVal;
    }

    @Override
    public int getInt4(Context context, String sceneName, String key, int defVal) {
        try {
            return getPreferences(context, sceneName).getInt(key, defVal);
        } catch (ClassCastException e) {
            try {
                // This is reached only when the key holds a non-int value. A stored "42" gives 42.
                // A long or an unparsable string throws, and the code falls through to defVal.
                String value =  getPreferences(context, sceneName).getString(key, String.valueOf(defVal));
                if(value != null) {
                    return Integer.parseInt(value);
                }
            } catch (Exception ee) {
                // fall back to the default value
            }
        }

        return defVal;
    }

    @Override
    public long getLong4(Context context, String sceneName,String key, long defVal) {
        try {
            return getPreferences(context, sceneName).getLong(key, defVal);
        } catch (ClassCastException e) {
            try {
                String value =  getPreferences(context, sceneName).getString(key, String.valueOf(defVal));
                if(value != null) {
                    return Long.parseLong(value);
                }
            } catch (Exception ee) {
                // fall back to the default value
            }
        }

        return defVal;
    }

    private SharedPreferences.Editor getEditor(Context context, String sceneName) {
        return getPreferences(context, sceneName).edit();
    }

    private SharedPreferences getPreferences(Context context, String sceneName) {
        // Android keeps one SharedPreferences instance per name in the process, so repeated calls
        // reuse the same data. MODE_PRIVATE limits the file to this app.
        return context.getSharedPreferences(sceneName, Context.MODE_PRIVATE);
    }
}
