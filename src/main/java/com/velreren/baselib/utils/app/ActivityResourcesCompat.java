package com.velreren.baselib.utils.app;

import android.app.Activity;
import android.content.res.Resources;

/**
 * Resources for an activity whose framework handed back none: the application's, else the
 * system's.
 */
public class ActivityResourcesCompat {

    public static Resources getResources(Activity activity) {
        Resources resources = activity.getApplicationContext() == null ? null
                : activity.getApplicationContext().getResources();
        return resources != null ? resources : Resources.getSystem();
    }
}
