/*
 * Base report record whose public string fields toJson writes under short keys, with the extras
 * entries merged in afterwards. Subclasses call super.toJson and then add their own keys. putSafe
 * writes a null value as "", leaves the object unchanged for a null object or an empty key, and
 * swallows put errors.
 */
package qos.model;

import android.text.TextUtils;

import app.device.SdkInfo;

import java.util.Iterator;

import org.json.JSONObject;

public class ReportRecord {
    public String platformCode = "8_81_810";
    public String deviceId;
    public String sessionTime;
    public String osVersion;
    public String timeFlag;
    public String appVersion;
    public String deviceFingerprint;
    public String resolution;
    public String model;
    public String runTime;
    public String timestamp;
    public String type;

    /**
     * Defaults to SdkInfo.version, read when the record is created.
     */
    public String publisher = SdkInfo.version;
    public JSONObject extras;

    public JSONObject toJson() {
        JSONObject jo = new JSONObject();

        putSafe(jo, "p1", platformCode);
        putSafe(jo, "de", sessionTime);
        putSafe(jo, "os", osVersion);
        putSafe(jo, "pu", publisher);
        putSafe(jo, "stime", timestamp);
        putSafe(jo, "dfp", deviceFingerprint);
        putSafe(jo, "re", resolution);
        putSafe(jo, "t", type);
        putSafe(jo, "u", deviceId);
        putSafe(jo, "v", appVersion);
        putSafe(jo, "tm", timeFlag);
        putSafe(jo, "model", model);
        putSafe(jo, "rn", runTime);

        // Extras are merged after the standard keys, so an extras key with the same name
        // overwrites the standard value. Each value is converted to a string, and a missing one
        // becomes "".
        if (extras != null) {
            Iterator<String> it = extras.keys();
            while (it.hasNext()) {
                String key = it.next();
                putSafe(jo, key, extras.optString(key, ""));
            }
        }

        return jo;
    }

    public JSONObject putSafe(JSONObject json, String key, String value) {
        // Returns the same object it was given, so calls can be chained.
        if ((json == null) || TextUtils.isEmpty(key)) {
            return json;
        }

        try {
            if (value == null) {
                value = "";
            }
            json.put(key, value);
        } catch (Exception e) {
        }

        return json;
    }
}
