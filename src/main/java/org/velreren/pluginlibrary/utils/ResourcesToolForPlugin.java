package org.velreren.pluginlibrary.utils;

import android.content.Context;

/**
 * Looks up resource ids by name in one package's resources (the host app's, for a plug-in view);
 * 0 when there is none.
 */
public class ResourcesToolForPlugin {

    private final Context context;
    private final String packageName;

    public ResourcesToolForPlugin(Context context) {
        this.context = context;
        this.packageName = context.getPackageName();
    }

    public int getResourceIdForID(String name) {
        return getResourceId(name, "id");
    }

    public int getResourceIdForString(String name) {
        return getResourceId(name, "string");
    }

    public int getResourceIdForLayout(String name) {
        return getResourceId(name, "layout");
    }

    public int getResourceIdForDrawable(String name) {
        return getResourceId(name, "drawable");
    }

    private int getResourceId(String name, String type) {
        return context.getResources().getIdentifier(name, type, packageName);
    }
}
