/*
 * Holds a route request's business id, plugin name and nested parameters, and turns them into the
 * JSON string shape that RouteUtils.parseBizRequest reads back. Fields are set through setters and
 * start as empty strings, except the nested parameter model, which stays null until it is set.
 */
package app.finance.route;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业务模型
 **/
public class BizModel implements Serializable {

    /**
     * Empty-string defaults mean toJson writes "" rather than leaving out a key that was never
     * set.
     */
    private String bizId = "";
    private String bizPlugin = "";
    private BizParamsModel bizParamsModel;

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public void setBizPlugin(String bizPlugin) {
        this.bizPlugin = bizPlugin;
    }

    /**
     * A JSONException is only printed, so whatever was added before it is still returned as a
     * string. With nothing set, the output holds biz_id "", biz_plugin "" and an empty biz_params
     * object.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("biz_id", this.bizId);
            jsonObject.put("biz_plugin", this.bizPlugin);
            // biz_params is always written as an object, even with no model set, because
            // parseBizRequest returns null when that object is missing.
            if (this.bizParamsModel != null) {
                jsonObject.put("biz_params", this.bizParamsModel.toJson());
            } else {
                jsonObject.put("biz_params", new JSONObject());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();

    }

    /**
     * Nested parameters written under keys prefixed "biz_". Each value is a string that RouteUtils
     * can split as "a=1&b=2".
     */
    public static class BizParamsModel implements Serializable {
        private String subId = "";

        private String bizParams = "";
        private String dynamicParams = "";
        private String extendParams = "";
        private String statistics = "";

        public void setDynamicParams(String dynamicParams) {
            this.dynamicParams = dynamicParams;
        }

        public void setExtendParams(String extendParams) {
            this.extendParams = extendParams;
        }

        public void setBizParams(String bizParams) {
            this.bizParams = bizParams;
        }

        public void setStatistics(String statistics) {
            this.statistics = statistics;
        }

        public void setSubId(String subId) {
            this.subId = subId;
        }

        @Override
        public String toString() {
            // These labels differ from the JSON keys, for example bizSubId here versus biz_sub_id
            // in toJson.
            return "BizParamsModel{" +
                    "bizSubId='" + subId + '\'' +
                    ", bizParams='" + bizParams + '\'' +
                    ", bizDynamicParams='" + dynamicParams + '\'' +
                    ", bizExtendParams='" + extendParams + '\'' +
                    ", bizStatistics='" + statistics + '\'' +
                    '}';
        }

        /**
         * Returns a JSONObject rather than a string, so the outer toJson nests it as an object
         * instead of as escaped text.
         */
        public JSONObject toJson() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("biz_sub_id", subId);
                jsonObject.put("biz_params", bizParams);
                jsonObject.put("biz_dynamic_params", dynamicParams);
                jsonObject.put("biz_extend_params", extendParams);
                jsonObject.put("biz_statistics", statistics);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }
    }

    @Override
    public String toString() {
        return "BizModel{" +
                "bizId='" + bizId + '\'' +
                ", bizPlugin='" + bizPlugin + '\'' +
                ", bizParamsModel=" + bizParamsModel +
                '}';
    }

    public void setBizParamsModel(BizParamsModel bizParamsModel) {
        this.bizParamsModel = bizParamsModel;
    }
}
