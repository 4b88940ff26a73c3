/*
 * Parses route requests and their query-style parameter strings. parseBizRequest reads request
 * JSON into a BizRequest for FinanceRouter, and the getters turn a null request into "error".
 * parsePluginParams reads the URL-encoded pluginParams value into a RegistryBean2 and splits each
 * parameter string into maps through parseQuery. getQueryValue returns one decoded value from such
 * a string.
 */
package app.finance.route;

import android.text.TextUtils;

import app.log.Logger2;
import com.iqiyi.finance.wrapper.utils.WJsonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 路由解析辅助类
 **/
public class RouteUtils {
    /**
     * Filled by parseBizRequest. Each field mirrors a JSON key, with biz_id and biz_plugin at the
     * top level and the rest inside biz_params.
     */
    public static class BizRequest {
        public String bizId;
        public String bizPlugin;
        public String bizSubId;

        public String bizParams;
        public String bizDynamicParams;
        public String bizExtendParams;
        public String bizStatistics;
    }

    /**
     * Turns "a=1&b=x%20y" into a→"1", b→"x y". "a=" gives a→"". Only the first "=" separates
     * key and value, so "a=b=c" gives a→"b=c". A repeated key keeps its last value.
     */
    private static void parseQuery(String query, Map<String, String> queryMap) {

        if (TextUtils.isEmpty(query)) {
            return;
        }
        String[] params = query.split("&");
        for (String param : params) {
            if (TextUtils.isEmpty(param)) {
                continue;
            }
            // A limit of 2 keeps any later "=" in the value.
            String[] kv = param.split("=", 2);
            // Parts with no "=" such as "a", or with an empty key such as "=1", are skipped.
            if (kv.length > 1 && !TextUtils.isEmpty(kv[0])) {
                String key = kv[0];
                String value = kv[1];
                if (TextUtils.isEmpty(value)) {
                    value = "";
                    queryMap.put(key, value);
                } else {
                    // A malformed escape such as "%zz" makes URLDecoder throw
                    // IllegalArgumentException, which is not caught here and ends in
                    // parsePluginParams's catch.
                    value = urlDecode(value);
                    queryMap.put(key, value);
                }

            }
        }
    }

    /**
     * Returns null for empty input or a missing biz_params object. Invalid JSON throws a
     * RuntimeException in debug builds and returns null otherwise.
     */
    public static BizRequest parseBizRequest(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            BizRequest request = new BizRequest();
            request.bizId = WJsonUtils.readString(jsonObject, "biz_id");
            request.bizPlugin = WJsonUtils.readString(jsonObject, "biz_plugin");
            JSONObject bodyObject = WJsonUtils.readObj(jsonObject, "biz_params");
            if (bodyObject == null) {
                return null;
            }
            request.bizSubId = WJsonUtils.readString(bodyObject, "biz_sub_id");
            request.bizParams = WJsonUtils.readString(bodyObject, "biz_params");
            request.bizDynamicParams = WJsonUtils.readString(bodyObject, "biz_dynamic_params");
            request.bizExtendParams = WJsonUtils.readString(bodyObject, "biz_extend_params");
            request.bizStatistics = WJsonUtils.readString(bodyObject, "biz_statistics");
            return request;
        } catch (JSONException e) {
            if (Logger2.isDebug()) {
                throw new RuntimeException(e);
            } else {
                Logger2.e("FinanceRegisteredUtils", "", e);
                return null;
            }
        }

    }

    public static RegistryBean2 parsePluginParams(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        RegistryBean2 bean = null;
        try {
            String pluginParamsStr = "pluginParams";
            // "pluginParams" is 12 characters, so the JSON starts 13 characters after the first
            // "pluginParams=". For "x?pluginParams=%7B%7D" the match is at 2, the start is 15 and
            // the tail is "%7B%7D". With no match, indexOf gives -1 and the start becomes 12.
            url = url.substring(url.indexOf(pluginParamsStr + "=") + pluginParamsStr.length() + 1, url.length());
            // The JSON is decoded here and each value is decoded again by parseQuery, so "%2520"
            // becomes "%20" and then a space.
            url = URLDecoder.decode(url, "utf-8");
            JSONObject pluginParamsJson = new JSONObject(url);
            bean = new RegistryBean2();
            bean.bizId = pluginParamsJson.optString("biz_id");
            bean.bizPlugin = pluginParamsJson.optString("biz_plugin");
            JSONObject bizParamsJson = pluginParamsJson.optJSONObject("biz_params");
            if (bizParamsJson != null) {
                bean.bizSubId = bizParamsJson.optString("biz_sub_id");
                bean.bizParams = bizParamsJson.optString("biz_params");
                parseQuery(bean.bizParams, bean.paramsMap);
                bean.bizDynamicParams = bizParamsJson.optString("biz_dynamic_params");
                parseQuery(bean.bizDynamicParams, bean.dynamicParamsMap);
                bean.bizExtendParams = bizParamsJson.optString("biz_extend_params");
                parseQuery(bean.bizExtendParams, bean.extendParamsMap);
                bean.bizStatistics = bizParamsJson.optString("biz_statistics");
                parseQuery(bean.bizStatistics, bean.statisticsMap);
            }
        } catch (Exception e) {
            // On any failure the result is whatever was built: null if the failure comes before
            // the bean is created, otherwise a partly filled bean.
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * The "error" sentinel lets FinanceRouter's switch fall to its default branch instead of
     * failing on a null request.
     */
    public static String getPluginName(BizRequest bizRequest) {
        return bizRequest != null ? bizRequest.bizPlugin : "error";
    }

    /**
     * UTF-8 is a charset every JVM supports, so the empty-string branch should not run. Malformed
     * escapes throw IllegalArgumentException, which is not caught here.
     */
    public static String urlDecode(String url) {
        try {
            return URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    public static String getBizId(BizRequest bizRequest) {
        return bizRequest != null ? bizRequest.bizId : "error";
    }

    /**
     * Unlike parseQuery, this returns the first match and skips empty values. For key "a",
     * "a=&a=2" gives "2".
     */
    public static String getQueryValue(String query, String key) {
        if (TextUtils.isEmpty(query) || TextUtils.isEmpty(key)) {
            return "";
        }
        try {
            String[] params = query.split("&");
            for (String param : params) {
                if (TextUtils.isEmpty(param)) {
                    continue;
                }
                // Matching on key plus "=" means key "a" does not match "ab=1".
                if (param.startsWith(key + "=")) {
                    String value = param.substring(key.length() + 1);
                    // A malformed escape throws in debug builds and gives "" otherwise.
                    if (!TextUtils.isEmpty(value)) {
                        return URLDecoder.decode(value, "UTF-8");
                    }
                }
            }
        } catch (Exception e) {
            if (Logger2.isDebug()) {
                throw new RuntimeException(e);
            } else {
                Logger2.e("FinanceRegisteredUtils", "", e);
                return "";
            }
        }
        return "";
    }

    public static String getBizParams(BizRequest bizRequest) {
        return bizRequest != null ? bizRequest.bizParams : "error";
    }

    public static String getBizSubId(BizRequest bizRequest) {
        return bizRequest != null ? bizRequest.bizSubId : "error";
    }
}
