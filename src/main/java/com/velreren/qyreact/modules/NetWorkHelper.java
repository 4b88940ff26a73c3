/*
 * Turns a request description from JavaScript into a request on the network library and settles a
 * React Native promise with the result. The two public request overloads copy params, either JSON
 * or a map, into a new builder as string params. They then hand the builder to the private
 * request. That method reads the config object and applies method, tag, headers, an optional
 * string body, retry count, timeouts and cache settings, then builds a String request and sends
 * it. The response string resolves the promise and an HttpException rejects it with its message;
 * with a null promise the outcome is dropped.
 */
package com.velreren.qyreact.modules;

import android.text.TextUtils;

import com.facebook.react.bridge.Promise;
import com.velreren.qyreact.utils.QYReactLog;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;
import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.entity.BaseBody;
import org.velreren.net.exception.HttpException;

/**
 * 网络请求帮助类
 */
public class NetWorkHelper {

    /**
     * Any string other than the three labels falls back to ONLY_NET, including the empty string
     * that optString returns for a missing cacheMode.
     */
    public static Request.CACHE_MODE getCacheMode(final String mode) {
        switch (mode) {
            case "cacheAndNet":
                return Request.CACHE_MODE.CACHE_AND_NET;
            case "netOnly":
                return Request.CACHE_MODE.ONLY_NET;
            case "cacheOnly":
                return Request.CACHE_MODE.ONLY_CACHE;
            default:
                return Request.CACHE_MODE.ONLY_NET;
        }
    }

    /**
     * Only String values pass through; numbers, booleans, nested maps and null yield defaultValue,
     * so {page: 2} with default "" adds page as "".
     */
    public static String getOrDefault(Map<String, Object> map, String key, String defaultValue) {
        Object value = map.get(key);
        if (value instanceof String) {
            return (String) value;
        }
        return defaultValue;
    }

    /**
     * The defaults below hold only when requestConfig is null. With a config, every field comes
     * from optString, so a missing key reads as "" rather than the default here.
     */
    private static void request(final String url, final Request.Builder<String> builder,
                                JSONObject requestConfig, final  Promise promise, Request.Method method) {
        // 读取请求配置，缺省时使用url作为cacheKey
        String cacheKey = url;
        String uniqueID = null;
        String timeout = "0";
        String writeTimeOut = null;
        String readTimeOut = null;
        String retry = null;
        String cacheMode = "netOnly";
        JSONObject headers = null;
        String body = null;
        if (requestConfig != null) {
            // The url fallback keeps the url as cache key when cacheKey is absent, matching the
            // null-config default.
            cacheKey = requestConfig.optString("cacheKey", url);
            cacheMode = requestConfig.optString("cacheMode");
            // cacheTime supplies the cache TTL that is parsed below, not a network timeout; a
            // missing key gives "" and ends as ttl 0.
            timeout = requestConfig.optString("cacheTime");
            writeTimeOut = requestConfig.optString("writeTimeOut");
            readTimeOut = requestConfig.optString("readTimeOut");
            retry = requestConfig.optString("maxRetry");
            headers = requestConfig.optJSONObject("headers");
            // The lowercase uniqueid key becomes the request tag, which stays null when there is
            // no config.
            uniqueID = requestConfig.optString("uniqueid");
            body = requestConfig.optString("body");
        }
        builder.disableAutoAddParams();
        builder.method(method);
        builder.tag(uniqueID);
        if (headers != null) {
            // Each header value goes through optString, so a number or boolean header is sent in
            // its string form.
            Iterator<String> keys = headers.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = headers.optString(key);
                builder.addHeader(key, value);
            }
        }

        // A body is attached only for a non-empty string; the anonymous BaseBody builds the OkHttp
        // RequestBody from the stored content type and body text.
        if (!TextUtils.isEmpty(body)) {
            BaseBody<String> baseBody = new BaseBody<String>() {
                @Override
                public RequestBody create() {
                    return RequestBody.create(MediaType.parse(getContentType()), getBody());
                }

                @Override
                public String getContentType() {
                    return mContentType;
                }
            };
            baseBody.setBody(body);
            // These lookups are case sensitive, so only the exact names Content-Type and Encoding
            // reach the body; both are still sent as ordinary headers by the loop above.
            if (headers != null) {
                if (headers.has("Content-Type")) {
                    baseBody.setContentType(headers.optString("Content-Type"));
                }

                if (headers.has("Encoding")) {
                    baseBody.setParamsEncoding(headers.optString("Encoding"));
                }
            }
            builder.body(baseBody);
        }

        // The retry count is parsed as a float and truncated, so "3.9" gives 3 retries; the two
        // timeouts below are handled the same way.
        if (!TextUtils.isEmpty(retry)) {
            builder.retryTime(Float.valueOf(retry).intValue());
        }
        builder.autoAddNetSecurityParams();
        builder.url(url);
        if (!TextUtils.isEmpty(writeTimeOut)) {
            builder.writeTimeOut(Float.valueOf(writeTimeOut).intValue());
        }
        if (!TextUtils.isEmpty(readTimeOut)) {
            builder.readTimeOut(Float.valueOf(readTimeOut).intValue());
        }

        // Unlike the float parsing above, the TTL uses Integer.parseInt: "60" gives 60, but "60.0"
        // or "" is logged and leaves ttl at 0.
        int ttl = 0;
        try {
            ttl = Integer.parseInt(timeout);
        } catch (NumberFormatException exception) {
            QYReactLog.d("cacheTime parse error:", exception.getMessage());
        }

        builder.cacheMode(getCacheMode(cacheMode), cacheKey, ttl);
        builder.build(String.class)
                .sendRequest(new IHttpCallback<String>() {
                    @Override
                    public void onErrorResponse(HttpException exception) {
                        // The null checks let callers send a request without waiting on any
                        // result.
                        if (promise != null) {
                            promise.reject(exception.getMessage(), exception);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        if (promise != null) {
                            promise.resolve(response);
                        }
                    }
                });
    }

    /**
     * Values are read with optString, so a JSON number 2 becomes the param "2". The Map overload
     * below turns the same number into "".
     */
    public static void request(final String url, JSONObject params, JSONObject requestConfig,
                               final Promise promise, Request.Method method) {
        Request.Builder<String> builder = new Request.Builder<>();
        if (params != null) {
            Iterator<String> iterator = params.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                builder.addParam(key, params.optString(key));
            }
        }

        request(url, builder, requestConfig, promise, method);
    }

    /**
     * Values go through getOrDefault, so only String values are kept and every other type is sent
     * as an empty string.
     */
    public static void request(final String url, Map<String, Object> params, JSONObject requestConfig,
                               final  Promise promise, Request.Method method) {
        Request.Builder<String> builder = new Request.Builder<>();
        if (params != null) {
            Set<String> keys = params.keySet();
            for (String key : keys) {
                String value = getOrDefault(params, key, "");
                builder.addParam(key, value);
            }
        }

        request(url, builder, requestConfig, promise, method);
    }
}
