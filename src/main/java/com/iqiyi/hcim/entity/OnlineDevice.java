/*
 * Parses the server's list of online devices into read-only objects; fillList is the only code
 * that sets their fields, since the class has no setters.
 */
package com.iqiyi.hcim.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A device where the account is online now: its resource (what kickoff names) and platform.
 */
public class OnlineDevice {

    private String resource;
    private String platform;
    private long loginTime;

    /**
     * array must not be null. An entry that is not a JSON object is skipped, so the list can be
     * shorter than the array, and a missing field reads as an empty string or 0.
     */
    public static List<OnlineDevice> fillList(JSONArray array) {
        List<OnlineDevice> devices = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json == null) {
                continue;
            }
            OnlineDevice device = new OnlineDevice();
            device.resource = json.optString("resource");
            device.platform = json.optString("platform");
            device.loginTime = json.optLong("loginTime");
            devices.add(device);
        }
        return devices;
    }

    public String getResource() {
        return resource;
    }

    public String getPlatform() {
        return platform;
    }

    public long getLoginTime() {
        return loginTime;
    }
}
