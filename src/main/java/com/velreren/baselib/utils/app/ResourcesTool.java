package com.velreren.baselib.utils.app;

import org.velreren.context.QyContext;
import org.velreren.pluginlibrary.utils.ResourcesToolForPlugin;

/**
 * Resource ids by name in the app's own resources; 0 when there is none or the app context is not
 * set yet.
 */
public class ResourcesTool {

    private ResourcesTool() {
    }

    public static int getResourceIdForID(String name) {
        ResourcesToolForPlugin tool = tool();
        return tool == null ? 0 : tool.getResourceIdForID(name);
    }

    public static int getResourceIdForLayout(String name) {
        ResourcesToolForPlugin tool = tool();
        return tool == null ? 0 : tool.getResourceIdForLayout(name);
    }

    public static int getResourceIdForDrawable(String name) {
        ResourcesToolForPlugin tool = tool();
        return tool == null ? 0 : tool.getResourceIdForDrawable(name);
    }

    private static ResourcesToolForPlugin tool() {
        return QyContext.getAppContext() == null ? null : new ResourcesToolForPlugin(QyContext.getAppContext());
    }
}
