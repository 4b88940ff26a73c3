/*
 * Fills an Android Intent with extras drawn from a routed URL and from registry data, and returns
 * the same Intent so calls can be chained. Path placeholders are matched by position against the
 * real path and converted by a one-letter type code. Query parameters go in as strings. Registry
 * maps are copied through an optional key mapping that can rename and retype each value.
 * Conversions go through StringUtils, which falls back to zero or false and logs instead of
 * throwing.
 */
package org.velreren.video.router.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.List;
import java.util.Map;

import org.velreren.video.router.dynamic.DynamicConfig;
import org.velreren.video.router.registry.RegistryBean;

public final class IntentUtils {

    private IntentUtils() {

    }

    /**
     * Registered segments shaped like ":i{id}" carry a type letter after the colon and a key
     * between braces. For example, registered "/video/:l{vid}" against the real path "/video/123"
     * puts the long 123 under "vid".
     */
    public static Intent putPathParams(String regPath, String path, Intent intent) {
        List<String> regPathSegments = UrlUtils.getPathSegments(regPath);
        List<String> realPathSegments = UrlUtils.getPathSegments(path);
        // The real path must have a segment at every index where the registered path has a
        // placeholder, and each placeholder must contain both braces, or the lookups below throw.
        for (int i = 0; i < regPathSegments.size(); i++) {
            String regPathSegment = regPathSegments.get(i);
            if (regPathSegment.startsWith(":")) {
                int start = regPathSegment.indexOf('{');
                int end = regPathSegment.indexOf('}');
                String key = regPathSegment.substring(start + 1, end);
                char type = regPathSegment.charAt(1);
                String value = realPathSegments.get(i);
                switch (type) {
                    case 'i':
                        intent.putExtra(key, StringUtils.toIntOrDefault(value, 0));
                        break;
                    case 'l':
                        intent.putExtra(key, StringUtils.toLongOrDefault(value, 0L));
                        break;
                    case 'd':
                        intent.putExtra(key, StringUtils.toDoubleOrDefault(value, 0));
                        break;
                    case 'f':
                        intent.putExtra(key, StringUtils.toFloatOrDefault(value, 0));
                        break;
                    case 'c':
                        // An empty segment becomes a space character rather than failing on
                        // charAt(0).
                        intent.putExtra(key, TextUtils.isEmpty(value) ? ' ' : value.charAt(0));
                        break;
                    // Any other letter, such as 's', stores the raw segment text.
                    default:
                        intent.putExtra(key, value);
                        break;
                }
            }
        }

        return intent;
    }

    public static Intent putQueryParams(String url, Intent intent) {
        // Each query name contributes one String extra, so numeric-looking values such as "?id=5"
        // arrive as the string "5".
        for (Map.Entry<String, String> entry : UrlUtils.getParameters(url).entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }

        return intent;
    }

    public static Intent putBundleExtras(Bundle extras, Intent intent) {
        intent.putExtras(extras);
        return intent;
    }

    public static Intent setIntentData(Uri uri, Intent intent) {
        intent.setData(uri);
        return intent;
    }

    /**
     * The four maps are copied in a fixed order, and a later map overwrites an extra with the same
     * key from an earlier one. When either argument is null, the Intent comes back unchanged.
     */
    public static Intent putRegistryParams(RegistryBean registryBean, DynamicConfig dynamicConfig, Intent intent) {
        if (registryBean != null && dynamicConfig != null) {
            putMappedParams(registryBean.bizParamsMap, dynamicConfig.mapping, intent);
            putMappedParams(registryBean.bizDynamicParamsMap, dynamicConfig.mapping, intent);
            putMappedParams(registryBean.bizExtendParamsMap, dynamicConfig.mapping, intent);
            putMappedParams(registryBean.bizStatisticsMap, dynamicConfig.mapping, intent);
        }

        return intent;
    }

    /**
     * The raw map must not be null. Keys with no mapping, or any key when the mapping table is
     * null, go in as strings under their own name. A key mapped to a null entry is skipped
     * entirely.
     */
    private static void putMappedParams(Map<String, String> rawParamsMap, Map<String, DynamicConfig.ParamMapping> mappingMap, Intent intent) {
        for (Map.Entry<String, String> entry : rawParamsMap.entrySet()) {
            String rawKey = entry.getKey();
            if (mappingMap == null || !mappingMap.containsKey(rawKey)) {
                intent.putExtra(rawKey, entry.getValue());
            } else {
                DynamicConfig.ParamMapping mapping = mappingMap.get(rawKey);
                if (mapping != null) {
                    putTypedParam(mapping.intent_param, entry.getValue(), mapping.type, intent);
                }
            }
        }
    }

    private static void putTypedParam(String mappedKey, String rawValue, String type, Intent intent) {
        // Without both a target key and a type name, the value is dropped.
        if (!TextUtils.isEmpty(mappedKey) && !TextUtils.isEmpty(type)) {
            String s = type;
            char c = 65535;
            // Each hash case is confirmed with equals, so c keeps 65535 for any unknown type name
            // or colliding string, and that falls to the raw-string default below.
            switch (s.hashCode()) {
                case 104431:
                    if (s.equals("int")) {
                        c = 0;
                        break;
                    }
                    break;
                case 3327612:
                    if (s.equals("long")) {
                        c = 2;
                        break;
                    }
                    break;
                case 64711720:
                    if (s.equals("boolean")) {
                        c = 1;
                        break;
                    }
                    break;
                case 97526364:
                    if (s.equals("float")) {
                        c = 3;
                        break;
                    }
                    break;
                case -1325958191:
                    if (s.equals("double")) {
                        c = 4;
                        break;
                    }
                    break;
                default:
                    break;
            }

            switch (c) {
                case 1:
                    // Any text other than "true" (case ignored) gives false.
                    intent.putExtra(mappedKey, StringUtils.toBooleanOrDefault(rawValue, false));
                    break;
                case 2:
                    intent.putExtra(mappedKey, StringUtils.toLongOrDefault(rawValue, 0L));
                    break;
                case 3:
                    intent.putExtra(mappedKey, StringUtils.toFloatOrDefault(rawValue, 0));
                    break;
                case 4:
                    intent.putExtra(mappedKey, StringUtils.toDoubleOrDefault(rawValue, 0));
                    break;
                case 0:
                    intent.putExtra(mappedKey, StringUtils.toIntOrDefault(rawValue, 0));
                    break;
                default:
                    intent.putExtra(mappedKey, rawValue);
            }
        }
    }

    /**
     * Returns null when the key is absent or when reading the extras throws; the exception is
     * logged rather than rethrown.
     */
    public static String getStringExtraSafe(Intent intent, String key) {
        String ret = null;

        try {
            ret = intent.getStringExtra(key);
        } catch (Exception e) {
            LogUtils.logError("QYRouter", "error=" + e);
        }

        return ret;
    }
}
