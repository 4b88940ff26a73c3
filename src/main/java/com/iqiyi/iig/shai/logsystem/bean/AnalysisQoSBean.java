/*
 * A QoS record whose timing counters QoSQueue maintains for each feature, serialized with the
 * feature name, average time and window total.
 */
package com.iqiyi.iig.shai.logsystem.bean;

import com.iqiyi.iig.shai.detect.DetectionFeature;

import org.json.JSONObject;

public class AnalysisQoSBean extends AnalysisBaseBean {

    /**
     * -1 until set. LogQos stores the single measured time here, and QoSQueue reads it as the new
     * sample.
     */
    public int currentTime = -1;
    public int avgTime;
    public int maxTime;
    public int minTime;
    public int totalTime;


    public int count;
    public DetectionFeature feature;


    /**
     * tm is replaced by the integer average, and feature must be non-null when this runs.
     */
    @Override
    public JSONObject covertToJson() {
        JSONObject jsonObject = super.covertToJson();
        try {
            jsonObject.put("fe", featureName());
            jsonObject.put("tm",avgTime);
            jsonObject.put("totalm",totalTime);
        } catch (Exception e) {

        }
        return jsonObject;
    }




    private String featureName() {
        return feature.getName();
    }


}
