package org.velreren.context.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import org.velreren.context.QyContext;

/**
 * Adds the app's common parameters to request URLs.
 */
public class UrlAppendCommonParamTool {

    /** The URL with key=value added to its query; an empty key or URL leaves it as it is. */
    public static String appendParam(String url, String key, String value) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return url;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter(key, value == null ? "" : value).build().toString();
    }

    /**
     * The device and app identity that the network-security checks of the servers read: the
     * device ids, the app version and the device's system and model.
     */
    public static Map<String, String> getNetworkSecurityParams(Context context) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("qyid", QyContext.getQiyiId(context));
        params.put("qyidv2", QyContext.getQiyiIdV2(context));
        params.put("app_v", QyContext.getClientVersion(context));
        params.put("dev_os", Build.VERSION.RELEASE);
        params.put("dev_ua", Build.MODEL);
        return params;
    }
}
