/*
 * Static intent helpers. Each extra getter wraps its read in a try block, because reading extras
 * can throw at runtime, for example when the intent's parcel cannot be unmarshalled. Such a
 * failure, like a null intent, returns the default or null instead of crashing the caller.
 */
package com.velreren.baselib.utils.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;

import java.util.List;

/**
 * Intent helpers of the base library: extras read without throwing (a bad parcel or a null intent
 * gives the default) and a check that some activity handles an intent.
 */
public class IntentUtils {

    /** True when an installed activity resolves the intent. */
    public static boolean checkActivityExist(Context context, Intent intent) {
        // Null input never resolves.
        if (context == null || intent == null) {
            return false;
        }
        // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, which are the
        // ones an implicit startActivity can launch.
        List<ResolveInfo> activities = context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return activities != null && !activities.isEmpty();
    }

    public static String getStringExtra(Intent intent, String name) {
        try {
            return intent == null ? null : intent.getStringExtra(name);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The caller's default is also what comes back when the extra is absent or the read fails.
     */
    public static boolean getBooleanExtra(Intent intent, String name, boolean defaultValue) {
        try {
            return intent == null ? defaultValue : intent.getBooleanExtra(name, defaultValue);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static int getIntExtra(Intent intent, String name, int defaultValue) {
        try {
            return intent == null ? defaultValue : intent.getIntExtra(name, defaultValue);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static Parcelable getParcelableExtra(Intent intent, String name) {
        try {
            return intent == null ? null : intent.getParcelableExtra(name);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static Uri getData(Intent intent) {
        try {
            // The try covers getData the same way as the extras.
            return intent == null ? null : intent.getData();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
