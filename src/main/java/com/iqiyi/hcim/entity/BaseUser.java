/*
 * Holds one user's id, nickname and avatar, read from JSON by fill and written back under the same
 * keys by toJson.
 */
package com.iqiyi.hcim.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user's profile on the IM user service.
 */
public class BaseUser {

    private String uid;
    private String nickname;
    private String avatarUrl;

    /**
     * Absent keys read as empty strings, so the getters do not return null after fill.
     */
    public static BaseUser fill(JSONObject json) {
        BaseUser user = new BaseUser();
        user.uid = json.optString("uid");
        user.nickname = json.optString("nickname");
        user.avatarUrl = json.optString("avatarUrl");
        return user;
    }

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    /**
     * A null field, possible only on an instance not built by fill, drops its key from the output.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            json.put("nickname", nickname);
            json.put("avatarUrl", avatarUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
