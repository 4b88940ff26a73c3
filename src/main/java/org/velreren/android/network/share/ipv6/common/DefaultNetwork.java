/*
 * Appends device and app parameters to a URL, sends it through the HttpRequest adapter, and passes
 * the string response or the exception to the caller's callback. request fills the map with
 * addCommonParams, merges it into the query with appendParams, then sends. A null callback drops
 * the outcome.
 */
package org.velreren.android.network.share.ipv6.common;

import android.content.Context;
import android.text.TextUtils;

import com.velreren.net.adapter.HttpRequest;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.velreren.android.network.share.ipv6.common.utils.ApkUtils;

public class DefaultNetwork implements INetwork {
    Context context;

    public DefaultNetwork(Context context) {
        this.context = context;
    }

    @Override
    public void request(String url, final INetworkCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        addCommonParams(params);
        url = appendParams(url, params);
        HttpRequest<String> request = new com.velreren.net.adapter.HttpRequest.Builder<String>().url(url).genericType(String.class).build();

        request.sendRequest(new com.velreren.net.adapter.INetworkCallback<String>() {
            @Override
            public void onResponse(String response) {
                if (null != callback) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                if (null != callback) {
                    callback.onError(e);
                }
            }
        });

    }

    /**
     * Only dev_os and dev_ua are URL-encoded, using the encode overload that takes no charset; pkg
     * and app_v are written as they are.
     */
    public void addCommonParams(Map<String, String> params) {
        if (null != params) {
            params.put("pkg", context.getPackageName());
            params.put("app_v", ApkUtils.getAppVersionName(context));
            params.put("dev_os", URLEncoder.encode(android.os.Build.VERSION.RELEASE));
            params.put("dev_ua", URLEncoder.encode(android.os.Build.MODEL));
        }
    }

    /**
     * Joins each non-empty key as key=value in the map's iteration order, so parameter order is
     * not fixed. A null value is written as the text null.
     */
    public String appendParams(String url, Map<String, String> params) {
        String param = "";
        if (params != null) {
            Set<String> set = params.keySet();
            Iterator<String> iterator = set.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (TextUtils.isEmpty(key))
                    continue;
                param += key + "=" + params.get(key) + "&";
            }
        }

        // Removes the single trailing ampersand left by the loop.
        int lastIndex = param.lastIndexOf("&");
        if (lastIndex >= 0 && (lastIndex + 1 == param.length())) {
            param = param.substring(0, lastIndex);
        }

        // Example: "/cfg?a=1" with pkg=x gives "/cfg?a=1&pkg=x", "/cfg?" gives "/cfg?pkg=x", and
        // "/cfg" gives "/cfg?pkg=x". An empty or null url is returned unchanged.
        if (!TextUtils.isEmpty(param) && !TextUtils.isEmpty(url)) {
            if (url.contains("?")) {
                if (!url.endsWith("?") && !url.endsWith("&")) {
                    url += "&";
                }
                url += param;
            } else {
                url += "?" + param;
            }
        }

        return url;
    }
}
