/*
 * Builds the crash upload address as one string. The fixed base already opens the query with
 * source=mix, and the report's statistics, the caller's version and the device fields are then
 * added as "&key=value" pairs. The host fields from CrashReporter's params come between them when
 * those params exist. Values are form-encoded in UTF-8.
 */
package com.qualafen.crashreporter.utils;

import android.content.Context;
import android.os.Build;

import com.qualafen.crashreporter.CrashReporter;
import com.qualafen.crashreporter.bean.NativeCrashStatistics;
import com.qualafen.crashreporter.generic.CrashReportParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds the crash report request: the crash-log server's url with the report's statistics and
 * the host's parameters in the query.
 */
public class DeliverUtils {
    private static final String CRASH_LOG_URL = "http://crash-log.example/crashlog?source=mix";

    /**
     * A null value becomes an empty string, so its key is still sent, as "key=". Form encoding
     * turns a space into '+' and escapes reserved characters; for example "1.2 beta" becomes
     * "1.2+beta".
     */
    public static String encoding(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform has UTF-8, so this fallback sends the raw value unencoded.
            return value;
        }
    }

    public static String constructUrl(Context context, NativeCrashStatistics statistics, String v) {
        CrashReportParams params = CrashReporter.getInstance().getParams();
        // The base already has its '?', so every pair append writes starts with '&'.
        StringBuilder url = new StringBuilder(CRASH_LOG_URL);
        append(url, "t", statistics.t);
        append(url, "ct", statistics.ct);
        append(url, "crpo", statistics.crpo);
        append(url, "crtp", statistics.crtp);
        append(url, "crplg", statistics.crplg);
        append(url, "crplgp", statistics.crplgp);
        append(url, "crplgv", statistics.crplgv);
        append(url, "pchv", statistics.pchv);
        append(url, "v", v);
        // With no params, the six host keys are left out of the url entirely instead of being sent
        // empty.
        if (params != null) {
            append(url, "mkey", params.getMkey());
            append(url, "pf", params.getPf());
            append(url, "p", params.getP());
            append(url, "p1", params.getP1());
            append(url, "pu", params.getPu());
            append(url, "bv", params.getBuildVersion());
        }
        append(url, "os", Build.VERSION.RELEASE);
        append(url, "ua_model", Build.MODEL);
        // A null context still sends the key, as "pkg=".
        append(url, "pkg", context == null ? "" : context.getPackageName());
        return url.toString();
    }

    private static void append(StringBuilder url, String key, String value) {
        url.append('&').append(key).append('=').append(encoding(value));
    }
}
