/*
 * Holds the fields read by FinanceRegisteredUtils.parseQYReactBizInfo, with each raw parameter
 * string next to a map of its key/value pairs, split and URL-decoded. The maps start empty and
 * stay empty when biz_params is absent. toString prints only the raw strings.
 */
package com.iqiyi.pay.biz;

import android.support.v4.util.ArrayMap;

import java.util.Map;

public class ReactBizBean {
    public String biz_id;
    public String biz_plugin;
    public String biz_sub_id;
    public String biz_params;
    public String biz_dynamic_params;
    public String biz_extend_params;
    public String biz_statistics;

    /**
     * Keys and values in these maps are decoded, while the raw strings above keep their encoding.
     */
    public transient Map<String, String> bizParamsMap = new ArrayMap<>();
    public transient Map<String, String> bizDynamicParams = new ArrayMap<>();
    public transient Map<String, String> bizExtendParams = new ArrayMap<>();
    public transient Map<String, String> bizStatistics = new ArrayMap<>();

    @Override
    public String toString() {

        return "RegistryBean{" +
                "biz_id='" + biz_id + '\'' +
                ", biz_plugin='" + biz_plugin + '\'' +
                ", biz_sub_id='" + biz_sub_id + '\'' +
                ", biz_params='" + biz_params + '\'' +
                ", biz_dynamic_params='" + biz_dynamic_params + '\'' +
                ", biz_extend_params='" + biz_extend_params + '\'' +
                ", biz_statistics='" + biz_statistics + '\'' +
                '}';
    }
}
