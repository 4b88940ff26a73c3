package org.velreren.pluginlibrary.utils;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The host app's context and resources behind a context a plug-in view gets. With no plug-in
 * loaded here, the host is the app itself.
 */
public class ContextUtils {

    private ContextUtils() {
    }

    /**
     * The application's context, found by unwrapping the given one.
     */
    public static Context getOriginalContext(Context context) {
        Context app = context.getApplicationContext();
        if (app != null) {
            return app;
        }
        while (context instanceof ContextWrapper && ((ContextWrapper) context).getBaseContext() != null) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    public static ResourcesToolForPlugin getHostResourceTool(Context context) {
        return new ResourcesToolForPlugin(getOriginalContext(context));
    }
}
