/*
 * Flat holder for a request parsed by RouteUtils.parsePluginParams. The string fields mirror the
 * JSON keys in the sample below.
 */
package app.finance.route;

import android.support.v4.util.ArrayMap;

import java.util.Map;

/**
 * 注册实体
 */
public class RegistryBean2 {

    //  {"biz_id":"","biz_plugin":"","biz_params":{"biz_sub_id":"","biz_params":"","biz_dynamic_params":"","biz_extend_params":"","biz_statistics":""}}
    public String bizId;
    public String bizPlugin;

    public String bizSubId;
    public String bizParams;
    public String bizDynamicParams;
    public String bizExtendParams;
    public String bizStatistics;

    /**
     * Each map starts empty and receives the decoded pairs of its matching string. The maps are
     * transient, so serialisers that honour the modifier skip them.
     */
    public transient Map<String, String> paramsMap = new ArrayMap<>();
    public transient Map<String, String> dynamicParamsMap = new ArrayMap<>();
    public transient Map<String, String> extendParamsMap = new ArrayMap<>();
    public transient Map<String, String> statisticsMap = new ArrayMap<>();

    @Override
    public String toString() {
        return "RegistryBean{" +
                "biz_id='" + bizId + '\'' +
                ", biz_plugin='" + bizPlugin + '\'' +
                ", biz_sub_id='" + bizSubId + '\'' +
                ", biz_params='" + bizParams + '\'' +
                ", biz_dynamic_params='" + bizDynamicParams + '\'' +
                ", biz_extend_params='" + bizExtendParams + '\'' +
                ", biz_statistics='" + bizStatistics + '\'' +
                '}';
    }
}
