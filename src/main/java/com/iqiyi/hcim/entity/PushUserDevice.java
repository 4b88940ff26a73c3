/*
 * Moves a push device between JSON and the object: fill reads the two strings of a response, the
 * setters let a caller build one, and toJson makes the request body.
 */
package com.iqiyi.hcim.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A device registered for a user's pushes: its id and the client version on it.
 */
public class PushUserDevice {

    private String deviceId;
    private String version;

    public static PushUserDevice fill(JSONObject json) {
        PushUserDevice device = new PushUserDevice();
        device.deviceId = json.optString("deviceId");
        device.version = json.optString("version");
        return device;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * A null field is left out, since JSONObject.put with a null value removes the key; a
     * JSONException is only printed, and whatever was put so far is returned.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("deviceId", deviceId);
            json.put("version", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
