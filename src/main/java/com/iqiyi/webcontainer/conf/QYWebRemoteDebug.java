/*
 * Reads and writes the webview switches kept in the "webview_sp" preferences file, turns WebView
 * remote debugging on or off, and forwards page data to the debug panel through QYWebDebugTools.
 * The switchList handler calls getWebViewSwitchValues and setWebViewSwitchValue. The send...
 * helpers post only while the panel is connected, so calls made before a connection is open are
 * dropped.
 */
package com.iqiyi.webcontainer.conf;

import android.os.Build;
import android.webkit.WebView;

import com.velreren.baselib.utils.JsonUtil;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;

public class QYWebRemoteDebug {
    /**
     * Field names of each switch entry. The switchList handler reads the same "name" and "value"
     * keys from panel messages.
     */
    static final String SWITCH_NAME = "name";
    static final String SWITCH_VALUE = "value";
    static final String SWITCH_TYPE = "type";
    static final String SWITCH_TYPE_STRING = "string";

    final String SWITCH_TYPE_BOOL = "bool";
    final String SWITCH_TYPE_NUM = "number";

    private static JSONObject jssdkJSONObjectValue;
    /**
     * Kept in memory only, so it starts false in each process and is never read from the
     * preferences.
     */
    private static boolean isEnabled = false;

    /**
     * WebView.setWebContentsDebuggingEnabled exists from KitKat on. Below that, nothing changes
     * and false is returned; otherwise the return value is the state that was just applied.
     */
    public static boolean setEnabled(boolean enabled) {
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT){
            WebView.setWebContentsDebuggingEnabled(enabled);
            isEnabled = enabled;
            return enabled;
        }else{
            return false;
        }
    }

    public static boolean isEnabled(){
        return isEnabled;
    }

    /**
     * Builds a JSON array of ten name/value entries. Nine keys are read as strings from
     * "webview_sp" with "" as the default, so a switch that was never set shows an empty value.
     * The tenth, "enableChromeDebug", comes from the in-memory flag. The key strings equal the
     * FusionSwitchSpKey values, including the leading space of " APP_WHITE_LIST".
     */
    public static String getWebViewSwitchValues() {
        JSONArray array = new JSONArray();
        array.put(JsonUtil.createJsonWithAfferentValue(
                Arrays.asList(
                        SWITCH_NAME,
                        SWITCH_VALUE
                ),
                Arrays.asList(
                        " APP_WHITE_LIST",
                        SharedPreferencesFactory.get(QyContext.getAppContext(), " APP_WHITE_LIST", "", "webview_sp")
                )
        ));
        array.put(JsonUtil.createJsonWithAfferentValue(
                Arrays.asList(
                        SWITCH_NAME,
                        SWITCH_VALUE
                ),
                Arrays.asList(
                        "_NC_WEB_CONVERT_NATIVE_VIDEO",
                        SharedPreferencesFactory.get(QyContext.getAppContext(), "_NC_WEB_CONVERT_NATIVE_VIDEO", "", "webview_sp")
                )
        ));
        array.put(JsonUtil.createJsonWithAfferentValue(
                Arrays.asList(
                        SWITCH_NAME,
                        SWITCH_VALUE
                ),
                Arrays.asList(
                        "_NC_WEB_OFFLINE",
                        SharedPreferencesFactory.get(QyContext.getAppContext(), "_NC_WEB_OFFLINE", "", "webview_sp")
                )
        ));
        array.put(JsonUtil.createJsonWithAfferentValue(
                Arrays.asList(
                        SWITCH_NAME,
                        SWITCH_VALUE
                ),
                Arrays.asList(
                        "_NC_INSIDE_APPSTORE",
                        SharedPreferencesFactory.get(QyContext.getAppContext(), "_NC_INSIDE_APPSTORE", "", "webview_sp")
                )
        ));
        array.put(JsonUtil.createJsonWithAfferentValue(
                Arrays.asList(
                        SWITCH_NAME,
                        SWITCH_VALUE
                ),
                Arrays.asList(
                        "_NC_WEB_WAKE_WHILE_LIST",
                        SharedPreferencesFactory.get(QyContext.getAppContext(), "_NC_WEB_WAKE_WHILE_LIST", "", "webview_sp")
                )
        ));
        array.put(JsonUtil.createJsonWithAfferentValue(
                Arrays.asList(
                        SWITCH_NAME,
                        SWITCH_VALUE
                ),
                Arrays.asList(
                        "_NC_NATIVE_API_WHITE_LIST",
                        SharedPreferencesFactory.get(QyContext.getAppContext(), "_NC_NATIVE_API_WHITE_LIST", "", "webview_sp")
                )
        ));
        array.put(JsonUtil.createJsonWithAfferentValue(
                Arrays.asList(
                        SWITCH_NAME,
                        SWITCH_VALUE
                ),
                Arrays.asList(
                        "_NC_WEB_WHITE_LIST",
                        SharedPreferencesFactory.get(QyContext.getAppContext(), "_NC_WEB_WHITE_LIST", "", "webview_sp")
                )
        ));
        array.put(JsonUtil.createJsonWithAfferentValue(
                Arrays.asList(
                        SWITCH_NAME,
                        SWITCH_VALUE
                ),
                Arrays.asList(
                        "_NC_WEB_OFFLINE_WHILE_LIST",
                        SharedPreferencesFactory.get(QyContext.getAppContext(), "_NC_WEB_OFFLINE_WHILE_LIST", "", "webview_sp")
                )
        ));
        array.put(JsonUtil.createJsonWithAfferentValue(
                Arrays.asList(
                        SWITCH_NAME,
                        SWITCH_VALUE
                ),
                Arrays.asList(
                        "_NC_WEB_LOAD_URL_LIST",
                        SharedPreferencesFactory.get(QyContext.getAppContext(), "_NC_WEB_LOAD_URL_LIST", "", "webview_sp")
                )
        ));
        array.put(JsonUtil.createJsonWithAfferentValue(
                Arrays.asList(
                        SWITCH_NAME,
                        SWITCH_VALUE
                ),
                Arrays.asList(
                        "enableChromeDebug",
                        isEnabled()
                )
        ));
        return array.toString();
    }

    /**
     * Stores any name as given, without checking it against the listed keys, so a name outside the
     * list is written but never shown by getWebViewSwitchValues. Storing "enableChromeDebug" here
     * only saves a string; the flag itself changes only through setEnabled.
     */
    public static void setWebViewSwitchValue(String name,String value){
        SharedPreferencesFactory.set(QyContext.getAppContext(), name, value, "webview_sp");
    }
    /**
     * Sends a one-element array holding the url under "value", using the "url" topic.
     */
    public static void sendURL2DebugTool(String url){
        if (QYWebDebugTools.getInstance().isConnected())
            QYWebDebugTools.getInstance().onSendURL(new JSONArray().put(JsonUtil.createJsonWithAfferentValue(Arrays.asList("value"), Arrays.asList(url))).toString());

    }
    /**
     * Sends a one-element array holding name and value, using the "webPageInfo" topic.
     */
    public static void sendWebPageSomeInfo2DebugTool(String name,String value){
        if (QYWebDebugTools.getInstance().isConnected())
            QYWebDebugTools.getInstance().onSendWebPageInfo(new JSONArray().put(JsonUtil.createJsonWithAfferentValue(Arrays.asList("name","value"), Arrays.asList(name,value))).toString());
    }
    /**
     * Uses the same "webPageInfo" topic as the page info above, but adds the integer type between
     * name and value.
     */
    public static void sendJSSdkValue2DebugTool(String name,int type_int,String value){
        if (QYWebDebugTools.getInstance().isConnected())
            QYWebDebugTools.getInstance().onSendWebPageInfo(new JSONArray().put(JsonUtil.createJsonWithAfferentValue(Arrays.asList("name","type","value"), Arrays.asList(name,type_int,value))).toString());
    }

}
