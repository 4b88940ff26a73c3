/*
 * Reads a JSON array from the webview_sp preferences once, when the singleton is built, and
 * answers whether a URL or one of two keywords should be intercepted. The array, a scan flag, a
 * random bucket and a JS-SDK flag are fixed at construction, and isInterceptUrl only reads them.
 * The holder class creates the instance lazily, so loadConfig uses the context stored by the first
 * getInstance call.
 */
package org.velreren.basecore.widget.commonwebview.webviewutils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.utils.SharedPreferencesFactory;

public class CommonOldWebViewHelper {

    /**
     * Overwritten on every getInstance call, but only the value present when the holder class
     * first initialises reaches loadConfig.
     */
    private static Context appContext;
    private JSONArray config;
    private boolean scanEnabled = false;
    private boolean interceptJsSdk = false;
    private int randomBucket = 0;


    public static class SingleHolder {
        @SuppressLint("StaticFieldLeak")
        private static final CommonOldWebViewHelper instance = new CommonOldWebViewHelper();
    }

    public static CommonOldWebViewHelper getInstance(Context context) {
        appContext = context;
        return SingleHolder.instance;
    }

    /**
     * Returns -1 unless the array has at least three entries. In that case the bucket check in
     * loadConfig can never pass.
     */
    private int getThreshold() {
        if (config.length() > 2) {
            DebugLog.d("CommonWebViewHelper", "i=" + config.optInt(2, 0));
            return config.optInt(2);
        }
        return -1;

    }

    private CommonOldWebViewHelper() {
        // A number from 0 to 99 inclusive, drawn once for the singleton and compared in loadConfig
        // with the array's third entry.
        randomBucket = new Random().nextInt(100);
        DebugLog.e("CommonWebViewHelper", randomBucket);
        loadConfig();
    }

    private void loadConfig() {
        if (!TextUtils.isEmpty(SharedPreferencesFactory.get(appContext, "_NC_WEB_LOAD_URL_LIST", "", "webview_sp"))) {
            try {
                config = new JSONObject(
                        SharedPreferencesFactory.get(appContext, "_NC_WEB_LOAD_URL_LIST", "", "webview_sp")
                ).optJSONArray("v930");
                if (config != null) {
                    // opt returns the raw element, so only the JSON string "true" enables
                    // scanning; a JSON boolean true does not match.
                    if (config.length() > 1 && "true".equals(config.opt(0))) {
                        scanEnabled = true;
                    }
                    // Needs the second entry to be the string "1" and the bucket below the third
                    // entry: with a threshold of 30, buckets 0 to 29 enable interception, about 30
                    // in 100 draws, and a threshold of 0 or less never does.
                    if (config.length() > 2 && "1".equals(config.opt(1)) && randomBucket < getThreshold()) {
                        interceptJsSdk = true;
                        DebugLog.d("CommonWebViewHelper", "isInterceptJSSDK=" + interceptJsSdk);
                    }
                }

                DebugLog.e("CommonWebViewHelper", config);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            DebugLog.d("CommonWebViewHelper", "CloudControl value is null");
        }
    }

    public boolean isInterceptUrl(String url) {
        if (url != null) {
            if (url.equals("scan")) {
                return scanEnabled;
            }
            if (url.equals("interceptJSSDK")) {
                DebugLog.e("CommonWebViewHelper", interceptJsSdk);
                return interceptJsSdk;
            }
            // Drops the query string before matching, so "page?id=3" is compared as "page".
            if (url.contains("?")) {
                url = url.substring(0, url.indexOf("?"));
            }
            if (config != null) {
                for (int i = 1; i < config.length(); i++) {
                    try {
                        if (url.equals(config.get(i))) {
                            return true;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return false;
    }
}
