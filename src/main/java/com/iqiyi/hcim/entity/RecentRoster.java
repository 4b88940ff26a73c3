package com.iqiyi.hcim.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A recent contact: a user or a group (type) and when it was last talked to.
 */
public class RecentRoster {

    private long id;
    private String type;
    private long date;

    public RecentRoster(long id, String type, long date) {
        this.id = id;
        this.type = type;
        this.date = date;
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("type", type);
            json.put("date", date);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
