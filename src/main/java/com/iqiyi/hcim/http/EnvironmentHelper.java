package com.iqiyi.hcim.http;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Which IM environment the SDK talks to, and its hosts. A debuggable app talks to the demo
 * environment, whose hosts are never cached (DomainManager); any other to production.
 */
public class EnvironmentHelper {

    private static boolean sDemo;

    public static void init(Context context) {
        sDemo = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isDemo(Context context) {
        return sDemo;
    }

    public static String getImHost() {
        return sDemo ? "connector-demo.example" : "connector.example";
    }

    public static String getApiHost() {
        return sDemo ? "api-demo.example" : "api.example";
    }

    public static String getHistoryHost() {
        return sDemo ? "history-demo.example" : "history.example";
    }

    public static String getOpenAuthHost() {
        return sDemo ? "open-connector-demo.example" : "open-connector.example";
    }

    public static String getOpenApiHost() {
        return sDemo ? "open-api-demo.example" : "open-api.example";
    }

    public static String getOpenHistoryHost() {
        return sDemo ? "open-history-demo.example" : "open-history.example";
    }
}
