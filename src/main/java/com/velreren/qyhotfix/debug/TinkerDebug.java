/*
 * Reads and writes a debug switch and the last patch merge error text in the tinker_debug_switch
 * preferences file, which every call opens in multi-process mode.
 */
package com.velreren.qyhotfix.debug;

import android.content.Context;
import android.content.SharedPreferences;

public class TinkerDebug {

    private static final String SP_TINKER_DEBUG = "tinker_debug_switch";

    private static final String KEY_TINKER_DEBUG = "key_tinker_debug_switch";

    private static final String KEY_TINKER_MERGE = "key_tinker_merge";


    public static void enableTinkerDebug(Context context, boolean enable) {
        SharedPreferences sp = context.getSharedPreferences(SP_TINKER_DEBUG, Context.MODE_MULTI_PROCESS);
        // apply updates the in-memory value at once but saves to disk in the background, so
        // another process may read the old value for a short time.
        sp.edit()
                .putBoolean(KEY_TINKER_DEBUG, enable)
                .apply();
    }

    public static String getTinkerMergeErrorMsg(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_TINKER_DEBUG, Context.MODE_MULTI_PROCESS);
        // Null when no message was ever stored.
        String errorMsg = sp.getString(KEY_TINKER_MERGE, null);

        return errorMsg;
    }

    public static boolean isTinkerDebug(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_TINKER_DEBUG, Context.MODE_MULTI_PROCESS);

        // Debug stays off until enableTinkerDebug(context, true) has been called.
        return sp.getBoolean(KEY_TINKER_DEBUG, false);
    }

    public static void putTinkerMergeErrorMsg(Context context, String errorMsg) {
        SharedPreferences sp = context.getSharedPreferences(SP_TINKER_DEBUG, Context.MODE_MULTI_PROCESS);
        sp.edit()
                .putString(KEY_TINKER_MERGE, errorMsg)
                .apply();
    }




}
