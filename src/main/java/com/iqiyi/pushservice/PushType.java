package com.iqiyi.pushservice;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The push channels the SDK can start. value() is the channel number the channel is known by
 * (PushTypeUtils.CHANNEL_*); a vendor channel also carries the id, key and secret it registers with.
 * toString() is a JSON object that valueOfJson reads back, which is how the chosen types are kept.
 */
public enum PushType {
    TIGASE_PUSH(2),
    MI_PUSH(4),
    HW_PUSH(5),
    FLYME_PUSH(7),
    OP_PUSH(8),
    VIVO_PUSH(9),
    PEC(10);

    private final int value;
    private String id;
    private String key;
    private String secret;

    PushType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    /**
     * Throws JSONException when the object names no known type.
     */
    public static PushType valueOfJson(JSONObject json) throws JSONException {
        PushType type;
        try {
            type = valueOf(json.getString("type"));
        } catch (IllegalArgumentException e) {
            throw new JSONException("unknown push type: " + json.optString("type"));
        }
        type.id = json.optString("id", null);
        type.key = json.optString("key", null);
        type.secret = json.optString("secret", null);
        return type;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", name());
            json.putOpt("id", id);
            json.putOpt("key", key);
            json.putOpt("secret", secret);
        } catch (JSONException e) {
            // Only non-finite numbers are refused, and none are put.
        }
        return json.toString();
    }
}
