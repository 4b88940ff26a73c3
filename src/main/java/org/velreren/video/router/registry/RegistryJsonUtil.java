/*
 * Turns a registry JSON string into a RegistryBean and splits each query-style parameter string
 * into a map of decoded values. The private constructor blocks instances, so callers use only the
 * static parser.
 */
package org.velreren.video.router.registry;

import android.text.TextUtils;

import java.util.Map;

import org.json.JSONObject;
import org.velreren.video.router.utils.RouterLog;
import org.velreren.video.router.utils.StringUtils;

/**
 * 用于把注册信息的json解析为RegistryBean
 */
public class RegistryJsonUtil {

    private RegistryJsonUtil(){
    }

    /**
     * 解析registry中的局部信息
     */
    public static RegistryBean parseRegistryBean(String content){
        // Null or empty input yields null without logging.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try{
            JSONObject jsonObject = new JSONObject(content);

            RegistryBean bean = new RegistryBean();
            // optString gives "" for a missing key, so these two fields are never null once
            // parsing succeeds.
            bean.bizId = jsonObject.optString("biz_id");
            bean.bizPlugin = jsonObject.optString("biz_plugin");

            // The parameters sit in a nested object that is itself keyed "biz_params". Without it,
            // bizSubId and the four raw strings stay null and the maps stay empty.
            JSONObject objectChild = jsonObject.optJSONObject("biz_params");
            if (objectChild != null){
                bean.bizSubId = objectChild.optString("biz_sub_id");
                bean.bizParams = objectChild.optString("biz_params");
                parseParams(bean.bizParams, bean.bizParamsMap);
                bean.bizDynamicParams = objectChild.optString("biz_dynamic_params");
                parseParams(bean.bizDynamicParams, bean.bizDynamicParamsMap);
                bean.bizExtendParams = objectChild.optString("biz_extend_params");
                parseParams(bean.bizExtendParams, bean.bizExtendParamsMap);
                bean.bizStatistics = objectChild.optString("biz_statistics");
                parseParams(bean.bizStatistics,bean.bizStatisticsMap);
            }
            return bean;
        } catch (Exception e){
            if (RouterLog.isEnabled()){
                throw new RuntimeException(e);
            } else {
                RouterLog.logError("error=%s", e.getMessage());
            }
        }
        return null;
    }

    // 解析 key1=value1&key2=value2 形式的参数，值做url解码
    private static void parseParams(String params, Map<String, String> map){
        // Example: "a=1&b=x%20y&c" maps a to decodeUrl("1") and b to decodeUrl("x%20y"). "c" has
        // no '=' and is skipped, while "a=" maps a to "". Only the first '=' separates key and
        // value. A repeated key keeps its last value.
        if (TextUtils.isEmpty(params)) {
            return;
        }
        // Empty pieces from "&&" or from a leading or trailing "&" are skipped, as is a piece with
        // an empty key such as "=v". Values are decoded, while keys are used as written.
        String[] splitSRS = params.split("&");
        for (String key : splitSRS){
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            String[] kv = key.split("=", 2);

            if (kv.length > 1 && !TextUtils.isEmpty(kv[0])){
                String k = kv[0];
                String v = kv[1];

                if (TextUtils.isEmpty(v)) {
                    map.put(k, "");

                } else {
                    map.put(k, StringUtils.decodeUrl(v));
                }
            }
        }
    }

}
