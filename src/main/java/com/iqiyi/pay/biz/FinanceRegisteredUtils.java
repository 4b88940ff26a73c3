/*
 * Parses registration strings into flat beans and extracts single values from &-separated
 * key=value text. parse reads a JSON object into RegBean and requires a nested biz_params object.
 * parseQYReactBizInfo takes the URL-decoded JSON after pluginParams= out of a link, and also
 * splits each parameter string into maps on ReactBizBean. The getters turn a null bean into the
 * string "error", so callers can compare results with equals without null checks. All decoding
 * uses UTF-8.
 */
package com.iqiyi.pay.biz;

import android.net.Uri;
import android.text.TextUtils;

import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.finance.wrapper.utils.WJsonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FinanceRegisteredUtils {

    /**
     * Plain holder filled only by parse; no field is validated, and each keeps the raw string read
     * for its key.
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


    /**
     * 解析String成RegBean
     */
    public static RegBean parse(String pluginParamsStr) {

        // Returns null for null or empty input, for a missing biz_params object, and for invalid
        // JSON outside debug builds. Debug builds rethrow the JSONException wrapped in a
        // RuntimeException.
        if (TextUtils.isEmpty(pluginParamsStr)) {
            return null;
        }

        try {
            JSONObject pluginParamsObj = new JSONObject(pluginParamsStr);
            RegBean regBean = new RegBean();
            regBean.biz_id = WJsonUtils.readString(pluginParamsObj, "biz_id");
            regBean.biz_plugin = WJsonUtils.readString(pluginParamsObj, "biz_plugin");

            JSONObject bizParamsObj = WJsonUtils.readObj(pluginParamsObj, "biz_params");
            // biz_id and biz_plugin were already read, but the whole bean is discarded when
            // biz_params is absent.
            if (null == bizParamsObj) {
                return null;
            }
            regBean.biz_sub_id = WJsonUtils.readString(bizParamsObj, "biz_sub_id");
            regBean.biz_params = WJsonUtils.readString(bizParamsObj, "biz_params");
            regBean.biz_dynamic_params = WJsonUtils.readString(bizParamsObj, "biz_dynamic_params");
            regBean.biz_extend_params = WJsonUtils.readString(bizParamsObj, "biz_extend_params");
            regBean.biz_statistics = WJsonUtils.readString(bizParamsObj, "biz_statistics");

            return regBean;

        } catch (JSONException e) {
            if (DbLog.isDebug()) {

                throw new RuntimeException(e);
            } else {

                //记录错误信息
                DbLog.e("FinanceRegisteredUtils", "", e);
            }
        }

        return null;
    }


    /**
     * For:解析RN的插件参数
     *
     * @param url 含有 pluginParams= 参数的链接
     */
    public static ReactBizBean parseQYReactBizInfo(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        ReactBizBean regBean = null;
        try {
            String startF = "pluginParams=";
            String encodeStr = url.substring(url.indexOf(startF) + startF.length(), url.length());
            // Decoded once here, and fillParamMap decodes each value again. So a value encoded
            // twice in the link comes out fully decoded in the maps, while the raw strings keep
            // one level of encoding.
            String pluginParamsStr = URLDecoder.decode(encodeStr, "utf-8");
            JSONObject pluginParamsObj = new JSONObject(pluginParamsStr);
            regBean = new ReactBizBean();
            // Unlike parse, optString returns "" for a missing key. A missing biz_params object
            // leaves the sub fields null and the maps empty instead of returning null.
            regBean.biz_id = pluginParamsObj.optString("biz_id");
            regBean.biz_plugin = pluginParamsObj.optString("biz_plugin");

            JSONObject bizParamsObj = pluginParamsObj.optJSONObject("biz_params");
            if (null != bizParamsObj) {
                regBean.biz_sub_id = bizParamsObj.optString("biz_sub_id");

                regBean.biz_params = bizParamsObj.optString("biz_params");
                fillParamMap(regBean.biz_params, regBean.bizParamsMap);

                regBean.biz_dynamic_params = bizParamsObj.optString("biz_dynamic_params");
                fillParamMap(regBean.biz_dynamic_params, regBean.bizDynamicParams);

                regBean.biz_extend_params = bizParamsObj.optString("biz_extend_params");
                fillParamMap(regBean.biz_extend_params, regBean.bizExtendParams);

                regBean.biz_statistics = bizParamsObj.optString("biz_statistics");
                fillParamMap(regBean.biz_statistics, regBean.bizStatistics);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return regBean;
    }


    /**
     * Instance method, so it needs a FinanceRegisteredUtils object. The whole url is decoded once
     * before Uri.parse, so encoded separators such as %26 become real ones.
     */
    public Uri getUri(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String s = decode(url);
        return Uri.parse(s);
    }


    /**
     * Example: "a=1&b=x%20y&&c" puts a -> "1" and b -> "x y"; the empty segment and c are skipped.
     */
    private static void fillParamMap(String paramStr, Map<String, String> paramMap) {
        if (!TextUtils.isEmpty(paramStr)) {
            // Only the first "=" separates key and value, so "a=b=c" stores a -> "b=c". "a=" stores
            // a -> "" and "a" is skipped. Later duplicate keys overwrite earlier ones.
            String[] params = paramStr.split("&");
            for (String param : params) {
                if (TextUtils.isEmpty(param)) {
                    continue;
                }
                String[] kv =param.split("=", 2);
                if (kv.length <= 1) {
                    continue;
                }
                String k = kv[0];
                String v = kv[1];
                if (!TextUtils.isEmpty(k)) {
                    if (TextUtils.isEmpty(v)) {
                        //服务器可能返回 空值
                        paramMap.put(k, "");
                    } else {
                        paramMap.put(k, decode(v));
                    }
                }
            }
        }
    }

    /**
     * Returns "" only if UTF-8 is unsupported. A malformed escape such as "%zz" throws
     * IllegalArgumentException, which this catch does not handle, and "+" decodes to a space.
     */
    public static String decode(String param) {
        String value = "";
        try {
            value = URLDecoder.decode(param, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            //ignore
        }
        return value;
    }

    /**
     * 取出参数bizId
     */
    public static String getBizId(RegBean registeredBean) {
        // The "error" sentinel equals no constant in FinanceRegisteredConstants, so a null bean
        // never matches a route.
        return registeredBean != null ? registeredBean.biz_id : "error";
    }

    /**
     * 取出参数bizSubId
     */
    public static String getBizSubId(RegBean registeredBean) {
        return registeredBean != null ? registeredBean.biz_sub_id : "error";
    }

    /**
     * 获取biz_plugin
     */
    public static String getPluginName(RegBean registeredBean) {
        return registeredBean != null ? registeredBean.biz_plugin : "error";
    }

    /**
     * 获取biz_params
     */
    public static String getBizParams(RegBean registeredBean) {
        // For a null bean, getBizParamByKey then searches "error", which contains no "=", and so
        // yields "" for any key.
        return registeredBean != null ? registeredBean.biz_params : "error";
    }

    /**
     * 根据bizParam获取相应的某个key的value值
     *
     * @param bizParam 例如：urlType=799bd1ff0e9b62fb45f27068620e13eb&urlType1=123bd1ff0e9b62fb45f27068620e13eb
     * @param key      取值的key
     * @return 返回对应key的value值 如没有，则返回空字符串
     */
    public static String getBizParamByKey(String bizParam, String key) {
        if (TextUtils.isEmpty(bizParam) || TextUtils.isEmpty(key)) {
            return "";
        }
        String value = "";
        try {
            String[] params = bizParam.split("&");
            if (params != null) {
                for (String param : params) {
                    if (TextUtils.isEmpty(param)) {
                        continue;
                    }
                    //此种判断是key全字匹配的方式
                    if (param.startsWith(key + "=")) {
                        value = param.substring(key.length() + 1);
                        // An empty value does not stop the loop, so a later segment with the same
                        // key and a non-empty value can still match; the first non-empty match is
                        // returned.
                        if (!TextUtils.isEmpty(value)) {
                            value = URLDecoder.decode(value, "UTF-8");
                            break;
                        }

                    }
                }
            }
        } catch (Exception e) {
            // Same policy as parse: rethrow in debug builds, otherwise log and return "".
            if (DbLog.isDebug()) {
                throw new RuntimeException(e);
            } else {
                DbLog.e("FinanceRegisteredUtils", "", e);
            }
            value = "";
        }
        return value;
    }
}
