package com.velreren.baselib.utils.ui;

import android.app.Activity;

/**
 * Screen orientation requests that don't crash: Android 8.0 throws IllegalStateException when a
 * translucent activity asks for a fixed orientation; the request is then dropped.
 */
public class OrientationCompat {

    public static void requestScreenOrientation(Activity activity, int orientation) {
        if (activity == null) {
            return;
        }
        try {
            activity.setRequestedOrientation(orientation);
        } catch (IllegalStateException e) {
            // the activity keeps its current orientation
        }
    }
}
