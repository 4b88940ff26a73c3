/*
 * Holds one push message's id, fc, send time and global flag, set either directly or by reading
 * the JSON keys id, fc, t and g. The String constructor parses text into a JSONObject and passes
 * it to the same field mapping that the JSONObject constructor uses. Parse failures are logged and
 * swallowed, so the object still exists with its defaults: empty strings, a timestamp of 0 and a
 * flag of -1.
 */
package com.iqiyi.commom.data;

import android.text.TextUtils;

import com.iqiyi.commom.log.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageEntity {

    private static final String TAG = "PushMessageEntity";

    // 消息ID
    private String id = "";

    private String fc = "";

    // 发送时间戳
    private long timeStamp = 0;

    // 全局消息标示
    private int globalFlag = -1;

    /**
     * Null or empty text skips parsing and leaves every field at its default.
     */
    public PushMessageEntity(String pushMsg) {
        parseString(pushMsg);
    }

    /**
     * Stores the values as given; a null id or fc is kept as null rather than replaced with an
     * empty string.
     */
    public PushMessageEntity(String id, String fc, long timeStamp, int globalFlag) {
        this.id = id;
        this.fc = fc;
        this.timeStamp = timeStamp;
        this.globalFlag = globalFlag;
    }

    /**
     * A null object leaves every field at its default.
     */
    public PushMessageEntity(JSONObject pushMsg) {
        parseJson(pushMsg);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFc() {
        return fc;
    }

    public void setFc(String fc) {
        this.fc = fc;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getGlobalFlag() {
        return globalFlag;
    }

    public void setGlobalFlag(int globalFlag) {
        this.globalFlag = globalFlag;
    }

    @Override
    public String toString() {
        return " id = " + id + " fc = " + fc + " g = " + globalFlag + " t = " + timeStamp;
    }

    private void parseString(String jsonStr) {
        // TextUtils.isEmpty is true for both null and "", so neither reaches the JSONObject
        // constructor.
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                // Malformed text throws JSONException here, before parseJson runs, so no field
                // changes.
                JSONObject jsonObject = new JSONObject(jsonStr);
                parseJson(jsonObject);
            } catch (JSONException e) {
                LogUtils.logd(TAG, "parsePushMessage e = " + e);
                e.printStackTrace();
            } catch (Exception e) {
                LogUtils.logd(TAG, "parsePushMessage e = " + e);
                e.printStackTrace();
            }
        }
    }

    private void parseJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                // Each opt call returns its fallback when the key is absent or unconvertible. For
                // example, {"id":"a","t":5} yields id "a", fc "", timeStamp 5 and globalFlag -1.
                id = jsonObject.optString("id", "");
                fc = jsonObject.optString("fc", "");
                timeStamp = jsonObject.optLong("t", 0);
                globalFlag = jsonObject.optInt("g", -1);
                // Logs through toString, so the log line shows all four parsed fields.
                LogUtils.logd(TAG, "parsePushMessage result = " + this);
            } catch (Exception e) {
                LogUtils.logd(TAG, "parsePushMessage e = " + e);
                e.printStackTrace();
            }
        }
    }
}
