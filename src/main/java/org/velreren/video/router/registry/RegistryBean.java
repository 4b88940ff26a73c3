/*
 * Holds one registry entry: the raw strings read from JSON and, for the four parameter strings,
 * maps that RegistryJsonUtil parses from them.
 */
package org.velreren.video.router.registry;

import android.support.v4.util.ArrayMap;

import java.util.Map;

/**
 * 用于接收注册插件中map的值
 */

public class RegistryBean {

    //model
    public String bizId;
    public String bizPlugin;
    public String bizSubId;
    public String bizParams;
    public String bizDynamicParams;
    public String bizExtendParams;
    public String bizStatistics;

    //parsed
    public transient Map<String, String> bizParamsMap = new ArrayMap<>();
    /**
     * Like bizParamsMap, these maps start empty so that parsing can add to them without null
     * checks. Transient keeps them out of Java serialization.
     */
    public transient Map<String, String> bizDynamicParamsMap = new ArrayMap<>();
    public transient Map<String, String> bizExtendParamsMap = new ArrayMap<>();
    public transient Map<String, String> bizStatisticsMap = new ArrayMap<>();


    @Override
    public String toString() {
        // Prints the raw strings under their JSON key names and leaves the parsed maps out.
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
