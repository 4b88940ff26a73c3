/*
 * Parses wallet plugin data and its nested parameters. parse reads JSON into a RegBean, taking
 * biz_id and biz_plugin from the top level and the other fields from the inner biz_params object.
 * The getters return "error" for a null bean, and getBizParamByKey extracts one URL-decoded value
 * from the ampersand-separated parameter string. parseQYReactBizInfo reads URL-encoded JSON that
 * follows "pluginParams=" in a URI and also splits each parameter string into maps.
 */
package com.iqiyi.finance.smallchange.biz;

import android.net.Uri;
import android.text.TextUtils;

import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.finance.wrapper.utils.WJsonUtils;
import com.iqiyi.pay.biz.ReactBizBean;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletPlusRegisteredUtils {

    public static RegBean parse(String pluginData) {
        if (TextUtils.isEmpty(pluginData)) {
            return null;
        }
        RegBean regBean = null;
        try {
            JSONObject jsonObject = new JSONObject(pluginData);
            RegBean parsed = new RegBean();
            parsed.biz_id = WJsonUtils.readString(jsonObject, "biz_id");
            parsed.biz_plugin = WJsonUtils.readString(jsonObject, "biz_plugin");
            JSONObject params = WJsonUtils.readObj(jsonObject, "biz_params");
            // Without the inner biz_params object the whole result is null, so dispatch sees
            // "error" ids and opens nothing.
            if (params == null) {
                return null;
            }
            parsed.biz_sub_id = WJsonUtils.readString(params, "biz_sub_id");
            // The inner biz_params value stays a raw string such as "v_fc=abc&enter_type=1",
            // parsed only on demand by getBizParamByKey.
            parsed.biz_params = WJsonUtils.readString(params, "biz_params");
            parsed.biz_dynamic_params = WJsonUtils.readString(params, "biz_dynamic_params");
            parsed.biz_extend_params = WJsonUtils.readString(params, "biz_extend_params");
            parsed.biz_statistics = WJsonUtils.readString(params, "biz_statistics");
            regBean = parsed;
        } catch (JSONException e) {
            // Malformed JSON throws in debug builds; release builds log it and return null.
            if (DbLog.isDebug()) {
                throw new RuntimeException(e);
            }
            DbLog.e("WalletPlusRegisteredUtils", "", e);
        }
        return regBean;
    }

    public static ReactBizBean parseQYReactBizInfo(String uriString) {
        if (TextUtils.isEmpty(uriString)) {
            return null;
        }
        ReactBizBean bizBean = null;
        try {
            String flag = "pluginParams=";
            // Takes everything after the first "pluginParams=". If the marker is absent, indexOf
            // gives -1 and the substring starts at index 12, so the JSON parse normally fails and
            // null is returned.
            String pluginsParams = uriString.substring(uriString.indexOf(flag) + flag.length(), uriString.length());
            String urlDecoder = URLDecoder.decode(pluginsParams, "utf-8");
            JSONObject jsonObject = new JSONObject(urlDecoder);
            bizBean = new ReactBizBean();
            bizBean.biz_id = jsonObject.optString("biz_id");
            bizBean.biz_plugin = jsonObject.optString("biz_plugin");
            JSONObject params = jsonObject.optJSONObject("biz_params");
            // optString gives an empty string for missing keys, so absent fields become "" and
            // their maps stay empty.
            if (params != null) {
                bizBean.biz_sub_id = params.optString("biz_sub_id");
                bizBean.biz_params = params.optString("biz_params");
                parseParamsInto(bizBean.biz_params, bizBean.bizParamsMap);
                bizBean.biz_dynamic_params = params.optString("biz_dynamic_params");
                parseParamsInto(bizBean.biz_dynamic_params, bizBean.bizDynamicParams);
                bizBean.biz_extend_params = params.optString("biz_extend_params");
                parseParamsInto(bizBean.biz_extend_params, bizBean.bizExtendParams);
                bizBean.biz_statistics = params.optString("biz_statistics");
                parseParamsInto(bizBean.biz_statistics, bizBean.bizStatistics);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bizBean;
    }

    /**
     * URL-decodes the string before parsing it as a Uri; an empty input gives null.
     */
    public Uri getUri(String intentString) {
        Uri uri;
        if (TextUtils.isEmpty(intentString)) {
            return null;
        }
        String intentStr = decode(intentString);
        uri = Uri.parse(intentStr);
        return uri;
    }

    /**
     * Splits "a=1&b=2" into a=1 and b=2, URL-decoding the values. Entries like "a", or with an
     * empty key, are skipped, and "a=" stores "". "a=1=2" stores "1=2". A repeated key keeps its
     * last value.
     */
    private static void parseParamsInto(String params, Map<String, String> into) {
        if (!TextUtils.isEmpty(params)) {
            String[] sp = params.split("&");
            for (String k : sp) {
                if (!TextUtils.isEmpty(k)) {
                    String[] split = k.split("=", 2);
                    if (split.length > 1) {
                        String key = split[0];
                        String value = split[1];
                        if (!TextUtils.isEmpty(key)) {
                            if (TextUtils.isEmpty(value)) {
                                into.put(key, "");
                            } else {
                                into.put(key, decode(value));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns "" only if UTF-8 were unsupported, which Java guarantees it is not. Malformed
     * percent escapes throw IllegalArgumentException, which is not caught here.
     */
    public static String decode(String string) {
        String resultSS = "";
        try {
            resultSS = URLDecoder.decode(string, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return resultSS;
    }

    /**
     * The "error" placeholder equals no wallet constant, so a null bean never matches a biz id or
     * sub-id.
     */
    public static String getBizId(RegBean regBean) {
        return regBean != null ? regBean.biz_id : "error";
    }

    public static String getBizSubId(RegBean regBean) {
        return regBean != null ? regBean.biz_sub_id : "error";
    }

    public static String getPluginName(RegBean regBean) {
        return regBean != null ? regBean.biz_plugin : "error";
    }

    /**
     * With a null bean, getBizParamByKey receives "error", finds no "key=" entry and returns "".
     */
    public static String getBizParams(RegBean regBean) {
        return regBean != null ? regBean.biz_params : "error";
    }

    /**
     * Returns the first non-empty value for key, URL-decoded, and "" for empty inputs or no match.
     * For example, "v_fc=&v_fc=x%20y" with key "v_fc" skips the empty entry and gives "x y".
     */
    public static String getBizParamByKey(String bizParams, String key) {
        String v_fc = "";
        if (TextUtils.isEmpty(bizParams) || TextUtils.isEmpty(key)) {
            return v_fc;
        }
        try {
            String[] sp = bizParams.split("&");
            for (String str : sp) {
                // Matching on key plus "=" keeps "v_fc" from matching an entry like "v_fcx=1".
                if (TextUtils.isEmpty(str) || !str.startsWith(key + "=")) {
                    continue;
                }
                String value = str.substring(key.length() + 1);
                if (!TextUtils.isEmpty(value)) {
                    //后台传什么返回什么
                    return URLDecoder.decode(value, "UTF-8");
                }
            }
        } catch (Exception e) {
            if (DbLog.isDebug()) {
                throw new RuntimeException(e);
            }
            DbLog.e("WalletPlusRegisteredUtils", "", e);
        }
        return v_fc;
    }

    /**
     * Holds the raw strings read by parse; biz_params and the other parameter fields stay
     * undecoded.
     */
    public static class RegBean {
        public String biz_id;
        public String biz_plugin;
        public String biz_sub_id;
        public String biz_params;
        public String biz_dynamic_params;
        public String biz_extend_params;
        public String biz_statistics;
    }
}
