/*
 * Static reads and writes on the app-private "pingback_sdk_prefs" file. Each method accepts a null
 * Context: reads then return the default or an empty set, and writes are skipped.
 */
package org.velreren.android.pingback.internal;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The pingback SDK's own preferences file.
 */
public final class PingbackPreferencesHelper {
    private static final String NAME = "pingback_sdk_prefs";

    private PingbackPreferencesHelper() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        return prefs(context).getInt(key, defaultValue);
    }

    public static void saveStringSet(Context context, String key, Set<String> values) {
        if (context != null) {
            // Stores a copy, so later changes to values by the caller do not reach the saved set.
            // apply writes in the background. values must not be null.
            prefs(context).edit().putStringSet(key, new HashSet<>(values)).apply();
        }
    }

    public static Set<String> getStringSet(Context context, String key) {
        if (context == null) {
            return Collections.emptySet();
        }
        // The returned set belongs to SharedPreferences and must not be modified. A missing key
        // gives an empty, immutable set.
        return prefs(context).getStringSet(key, Collections.<String>emptySet());
    }
}
