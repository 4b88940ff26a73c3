/*
 * Names the preferences file and the keys of the webview switches stored in it. QYWebRemoteDebug
 * reads and writes these same keys in "webview_sp" by their literal values, so a change to any
 * value here has to be matched there.
 */
package com.iqiyi.webcontainer.conf;

public interface FusionSwitchSpKey {
    public static final String WEBVIEW_SP_FILE = "webview_sp";
    public static final String NEWWEBLOADURLLIST = "_NC_WEB_LOAD_URL_LIST";
    public static final String WEBOFFLINEWHITELIST = "_NC_WEB_OFFLINE_WHILE_LIST";
    public static final String NATIVEAPIWHITELIST = "_NC_NATIVE_API_WHITE_LIST";
    public static final String WEBOFFLINE = "_NC_WEB_OFFLINE";
    public static final String WEBWAKEWHITELIST = "_NC_WEB_WAKE_WHILE_LIST";
    public static final String WEBWHITELIST = "_NC_WEB_WHITE_LIST";
    /**
     * The key begins with a space, and QYWebRemoteDebug reads it with that same space, so trimming
     * the value here would point at a different stored entry.
     */
    public static final String APP_WHITE_LIST = " APP_WHITE_LIST";
    public static final String CONVERTNATIVEVIDEO = "_NC_WEB_CONVERT_NATIVE_VIDEO";
    public static final String INSIDEAPPSTORE = "_NC_INSIDE_APPSTORE";
    public static final String NATIVEAPIBLACKLIST = "_NC_NATIVE_API_BLACK_LIST";
    public static final String WEBVIEW_CHANNEL_BLACK_LIST = "WEBVIEW_CHANNEL_BLACK_LIST";
    public static final String VIDEO_URL_HOST_BLACK_LIST = "VIDEO_URL_HOST_BLACK_LIST";
    public static final String VIDEO_URL_HOST_WHITE_LIST = "VIDEO_URL_HOST_WHITE_LIST";
    public static final String SP_KEY_WEBVIEW_OPTIMIZE = "SP_KEY_WEBVIEW_OPTIMIZE";
    public static final String DOWNLOAD_REMIND_INTERVAL = "DOWNLOAD_REMIND_INTERVAL";
}
