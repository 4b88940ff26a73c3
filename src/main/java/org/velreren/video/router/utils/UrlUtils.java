/*
 * Thin wrappers around android.net.Uri that parse a URL string and read its host, port, scheme,
 * path segments or query parameters. Empty input is not parsed: it returns null, -1 or an empty
 * collection and logs a debug line.
 */
package org.velreren.video.router.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public final class UrlUtils {
    private UrlUtils() {
    }

    public static String getHost(String targetUrl) {
        if (TextUtils.isEmpty(targetUrl)) {
            LogUtils.logDebug("QYRouter", "UrlUtils->getHost url is empty!");
            return null;
        }

        Uri uri = Uri.parse(targetUrl);
        return uri.getHost();
    }

    /**
     * A name repeated in the query keeps only its first value. Opaque URIs such as "mailto:a?b=c"
     * throw UnsupportedOperationException when asked for names; this is logged and an empty map is
     * returned.
     */
    public static HashMap<String, String> getParameters(String targetUrl) {
        HashMap<String, String> parameters = new HashMap<>();

        if (TextUtils.isEmpty(targetUrl)) {
            LogUtils.logDebug("QYRouter", "UrlUtils->getParameters url is empty!");
            return parameters;
        }

        try {
            Uri uri = Uri.parse(targetUrl);
            Set<String> params = uri.getQueryParameterNames();
            if (params != null) {
                for (String param : params) {
                    parameters.put(param, uri.getQueryParameter(param));
                }
            }
        } catch (UnsupportedOperationException e) {
            LogUtils.logError("QYRouter", "error=" + e);
        } catch (Exception e) {
            LogUtils.logError("QYRouter", "UrlUtils -> getParameters exception=" + e);
        }

        return parameters;
    }

    /**
     * "/video/123" gives ["video", "123"]; empty input gives a new empty list.
     */
    public static List<String> getPathSegments(String targetUrl) {
        if (TextUtils.isEmpty(targetUrl)) {
            LogUtils.logDebug("QYRouter", "UrlUtils->getPathSegments url is empty!");
            return new ArrayList<>();
        }

        return Uri.parse(targetUrl).getPathSegments();
    }

    /**
     * Returns -1 both for empty input and for a URL without an explicit port.
     */
    public static int getPort(String targetUrl) {
        if (TextUtils.isEmpty(targetUrl)) {
            LogUtils.logDebug("QYRouter", "UrlUtils->getPort url is empty!");
            return -1;
        }

        Uri uri = Uri.parse(targetUrl);
        return uri.getPort();
    }

    public static String getScheme(String targetUrl) {
        if (TextUtils.isEmpty(targetUrl)) {
            LogUtils.logDebug("QYRouter", "UrlUtils->getScheme url is empty!");
            return null;
        }

        Uri uri = Uri.parse(targetUrl);
        return uri.getScheme();
    }

    /**
     * An empty key returns null, like an empty URL.
     */
    public static String getQueryParameter(String url, String key) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return null;
        }

        try {
            Uri uri = Uri.parse(url);
            // An absent key gives an empty string, not null, because null is mapped to "".
            // Null comes back only for empty input or an error.
            String value = uri.getQueryParameter(key);
            return value == null ? "" : value;
        } catch (Exception e) {
            LogUtils.logError("QYRouter", "UrlUtils#getQueryParameter error=" + e);
        }

        return null;
    }
}
