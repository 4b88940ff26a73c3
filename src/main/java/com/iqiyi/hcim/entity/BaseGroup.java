/*
 * Holds a group's profile and moves it to and from JSON. fill reads the same keys toJson writes,
 * with gid stored under "groupId", so a group survives a round trip.
 */
package com.iqiyi.hcim.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A chat group: its id, owner (master), name, avatar, description and what members may do.
 */
public class BaseGroup {

    private String gid;
    private String master;
    private String nickname;
    private String avatarUrl;
    private String description;
    private int memberCapability;

    /**
     * Missing keys become "" for text and 0 for memberCapability, the defaults of optString and
     * optInt.
     */
    public static BaseGroup fill(JSONObject json) {
        BaseGroup group = new BaseGroup();
        group.gid = json.optString("groupId");
        group.master = json.optString("master");
        group.nickname = json.optString("nickname");
        group.avatarUrl = json.optString("avatarUrl");
        group.description = json.optString("description");
        group.memberCapability = json.optInt("memberCapability");
        return group;
    }

    public String getGid() {
        return gid;
    }

    /**
     * gid is the only field that can be changed after fill; the setter returns the group so calls
     * chain.
     */
    public BaseGroup setGid(String gid) {
        this.gid = gid;
        return this;
    }

    public String getMaster() {
        return master;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getDescription() {
        return description;
    }

    public int getMemberCapability() {
        return memberCapability;
    }

    /**
     * A null field drops its key, because JSONObject.put with a null value removes the name. This
     * can happen only for a group not built by fill.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("groupId", gid);
            json.put("master", master);
            json.put("nickname", nickname);
            json.put("avatarUrl", avatarUrl);
            json.put("description", description);
            json.put("memberCapability", memberCapability);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
