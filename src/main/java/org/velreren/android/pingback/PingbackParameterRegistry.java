/*
 * Lazily created singleton that maps URL paths to parameter appenders and supplies a fallback send
 * URL. findAppender reduces a URL to its path with extractPath, looks that path up, and otherwise
 * falls back to the entry stored under the empty key.
 */
package org.velreren.android.pingback;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.velreren.android.pingback.exception.PingbackRuntimeException;
import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.android.pingback.params.PingbackParameterAppender;

public class PingbackParameterRegistry {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile PingbackParameterRegistry instance = null;

    private final Map<String, PingbackParameterAppender> appenders = new HashMap<>(4);
    private PingbackParameterAppender appender;

    private String defaultUrl = null;

    public static PingbackParameterRegistry getInstance() {
        if (instance == null) {
            synchronized (PingbackParameterRegistry.class) {
                if (instance == null) {
                    instance = new PingbackParameterRegistry();
                }
            }
        }
        return instance;
    }

    PingbackParameterAppender findAppender(String url) {
        String apd = extractPath(url);
        // An empty path or an unregistered one both resolve to the "" entry, so the result is null
        // unless an appender is stored under "".
        if (TextUtils.isEmpty(apd) || !appenders.containsKey(apd)) {
            apd = "";
        }
        return appenders.get(apd);
    }

    public PingbackParameterAppender getAppender() {
        return appender;
    }

    String getDefaultUrl() {
        // In debug builds an unset URL throws; otherwise the built-in URL is stored and reused.
        if (TextUtils.isEmpty(defaultUrl)) {
            if (PingbackLog.isDebug()) {
                // when debug throw Exception
                throw new PingbackRuntimeException("Pingback Default url not set!");
            }
            defaultUrl = "http://msg.example/v5/alt/act"; //provide default url
        }
        return defaultUrl;
    }

    String extractPath(String url) {
        if (TextUtils.isEmpty(url)) return "";
        int pos = url.indexOf("://");
        if (pos < 0) {
            pos = 0;
        } else {
            pos += 3;
        }
        final int len = url.length();
        int idx = url.indexOf('/', pos);
        if (idx < 0 || idx == len - 1) {
            return String.valueOf('/');
        }
        int ei = url.indexOf('?', pos);
        if (ei < 0) ei = len;
        return ei <= idx + 1 ? String.valueOf('/') : url.substring(idx, ei);
    }

}
