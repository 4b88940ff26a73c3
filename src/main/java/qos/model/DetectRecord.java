/*
 * Detection report record that adds the feature name, duration and totalDuration to the base JSON.
 */
package qos.model;

import com.iqiyi.iig.shai.detect.DetectFeature;

import org.json.JSONObject;

public class DetectRecord extends ReportRecord {
    public DetectFeature detection;
    public int sampleCount;
    public int duration;
    public int minValue;
    public int maxValue;
    public int totalDuration;
    public int elapsedTime = -1;

    private String getDetectionName() {
        return this.detection.getName();
    }

    @Override
    public JSONObject toJson() {
        JSONObject result = super.toJson();

        try {
            // If detection is null, the exception is swallowed here, so neither "tm" nor "totalm"
            // is added.
            result.put("fe", getDetectionName());
            // "tm" replaces the timeFlag value the base class already wrote under the same key.
            result.put("tm", duration);
            result.put("totalm", totalDuration);
        } catch (Exception e) {
        }

        return result;
    }
}
