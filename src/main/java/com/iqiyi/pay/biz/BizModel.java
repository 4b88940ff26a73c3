/*
 * Holds the biz id, plugin name and a nested parameter group, and turns them into JSON text for
 * registration routing. toJson writes biz_id and biz_plugin at the top level and nests the
 * parameter group under biz_params, which is the shape FinanceRegisteredUtils.parse reads back.
 * Every string field starts as an empty string, so an object on which only some setters were
 * called still emits every key.
 */
package com.iqiyi.pay.biz;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 元业务信息
 *
 */

public class BizModel implements Serializable {
    private String bizId = "";
    private String bizPlugin = "";
    /**
     * May stay null; toJson then writes an empty object under biz_params instead of failing.
     */
    private BizParamsModel bizParamsModel;

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public String getBizPlugin() {
        return bizPlugin;
    }

    public void setBizPlugin(String bizPlugin) {
        this.bizPlugin = bizPlugin;
    }

    public BizParamsModel getBizParamsModel() {
        return bizParamsModel;
    }

    public void setBizParamsModel(BizParamsModel bizParamsModel) {
        this.bizParamsModel = bizParamsModel;
    }

    @Override
    public String toString() {
        return "BizModel{" +
                "bizId='" + bizId + '\'' +
                ", bizPlugin='" + bizPlugin + '\'' +
                ", bizParamsModel=" + bizParamsModel +
                '}';
    }

    /**
     * Carries the sub-id and the four raw parameter strings as opaque text. Callers such as
     * FinanceRegisteredUtils split the biz_params text on & and = themselves.
     */
    public static class BizParamsModel implements Serializable {
        private String bizSubId = "";
        private String bizParams = "";
        private String bizDynamicParams = "";
        private String bizExtendParams = "";
        private String bizStatistics = "";

        public String getBizSubId() {
            return bizSubId;
        }

        public void setBizSubId(String bizSubId) {
            this.bizSubId = bizSubId;
        }

        public String getBizParams() {
            return bizParams;
        }

        public void setBizParams(String bizParams) {
            this.bizParams = bizParams;
        }

        public String getBizDynamicParams() {
            return bizDynamicParams;
        }

        public void setBizDynamicParams(String bizDynamicParams) {
            this.bizDynamicParams = bizDynamicParams;
        }

        public String getBizExtendParams() {
            return bizExtendParams;
        }

        public void setBizExtendParams(String bizExtendParams) {
            this.bizExtendParams = bizExtendParams;
        }

        public String getBizStatistics() {
            return bizStatistics;
        }

        public void setBizStatistics(String bizStatistics) {
            this.bizStatistics = bizStatistics;
        }

        /**
         * Builds a fresh object on each call, so later setter calls do not change output already
         * produced. On a JSONException the stack trace is printed and the keys put so far are
         * returned.
         */
        public JSONObject createJsonObject() {
            JSONObject obj = new JSONObject();
            try {
                obj.put("biz_sub_id", bizSubId);
                obj.put("biz_params", bizParams);
                obj.put("biz_dynamic_params", bizDynamicParams);
                obj.put("biz_extend_params", bizExtendParams);
                obj.put("biz_statistics", bizStatistics);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return obj;
        }

        @Override
        public String toString() {
            return "BizParamsModel{" +
                    "bizSubId='" + bizSubId + '\'' +
                    ", bizParams='" + bizParams + '\'' +
                    ", bizDynamicParams='" + bizDynamicParams + '\'' +
                    ", bizExtendParams='" + bizExtendParams + '\'' +
                    ", bizStatistics='" + bizStatistics + '\'' +
                    '}';
        }
    }

    public String toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("biz_id", bizId);
            obj.put("biz_plugin", bizPlugin);
            // An empty object here still gives parse a non-null biz_params object, so parse does
            // not return null for that reason alone.
            JSONObject objParams = (bizParamsModel == null) ? new JSONObject() : bizParamsModel.createJsonObject();
            obj.put("biz_params", objParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }
}
