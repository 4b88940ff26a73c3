package com.iqiyi.hcim.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user's push settings on the user-meta service: whether pushes are sent at all (pushable) and
 * with their detail (detail), 1 on and 0 off.
 */
public class PushUserMeta {

    private int pushable;
    private int detail;

    public static PushUserMeta fill(JSONObject json) {
        PushUserMeta meta = new PushUserMeta();
        meta.pushable = json.optInt("pushable");
        meta.detail = json.optInt("detail");
        return meta;
    }

    public int getPushable() {
        return pushable;
    }

    public void setPushable(int pushable) {
        this.pushable = pushable;
    }

    public int getDetail() {
        return detail;
    }

    public void setDetail(int detail) {
        this.detail = detail;
    }

    /** The body of add and update, for the given service (domain). */
    public String toJson(String domain) {
        JSONObject json = new JSONObject();
        try {
            json.put("domain", domain);
            json.put("pushable", pushable);
            json.put("detail", detail);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
