package org.velreren.android.pingback.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 提供字符串相关操作的工具类
 */
public class PingbackStringUtils {
    private PingbackStringUtils() {}

    /**
     * Parses a url string into a map of key/value pairs.
     *
     * <p>If the url string contains a question mark indicating parameter
     * begin, parsing starts from the question mark.
     *
     * <p>If a key is defined with "=" but without a value, the value will be ""
     *
     * <p>If a key is defined multiple times, only the last one will be used
     *
     * @param urlString the url string to parse
     * @return a Map of key/value pairs from the parsed parameter string
     */
    public static Map<String, String> parseUrlParams(String urlString) {
        if (TextUtils.isEmpty(urlString)) {
            return Collections.emptyMap();
        }

        int eqpos = urlString.indexOf('=');
        int qspos = urlString.indexOf('?');

        // tries to extract parameter string, if it exists
        String paramsString = (qspos >= 0 && eqpos > qspos)
                ? urlString.substring(qspos + 1) : urlString;

        // parse parameters
        String[] parts = paramsString.split("&");
        // Reachable: "&&" splits into zero parts.
        if (parts.length <= 0) return Collections.emptyMap();

        Map<String, String> params = new HashMap<>(parts.length);
        for (String part : parts) {
            // Limit 2 keeps later '=' inside the value, so "k=a=b" gives k -> "a=b". Parts without
            // '=' are skipped.
            String[] param = part.split("=", 2);
            if (param.length != 2 || TextUtils.isEmpty(param[0])) {
                // skip the part if it does not have a key
                continue;
            }

            String key = param[0];
            // Only values are decoded; keys stay raw. A malformed escape leaves the value
            // undecoded.
            String value = urlDecode(param[1]);

            // put key/value to map
            params.put(key, value);
        }

        // The returned map is read-only.
        return Collections.unmodifiableMap(params);
    }

    /**
     * A decode method without throwing exceptions.
     */
    private static String urlDecode(String str) {
        try {
            str = URLDecoder.decode(str, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException ignored) {
            // will not happen in UTF-8; decode error will return the param string itself
        }
        return str;
    }

}
