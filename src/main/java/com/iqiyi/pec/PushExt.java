/*
 * Turns a raw push message into a PushExt by reading its "kepler_ext" JSON object, and writes the
 * three fields back out as JSON, as the log line in PushExtManager shows.
 */
package com.iqiyi.pec;

import android.text.TextUtils;

import com.iqiyi.commom.utils.DataUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PushExt {

    public static final String TYPE_APM = "apm";

    /**
     * 自定义消息类型
     */
    public String type;

    /**
     * 自定义消息内容
     */
    public String body;

    /**
     * 签名
     */
    public String bodySign;

    /**
     * Returns null unless msg becomes a JSON object that holds a "kepler_ext" object with a
     * non-empty type. Missing body or bodysign keys become "" through optString.
     */
    public static PushExt fill(String msg) {
        JSONObject jsonObject = DataUtil.toJsonObject(msg);
        if (jsonObject != null) {
            JSONObject pecInfoJson = jsonObject.optJSONObject("kepler_ext");
            if (pecInfoJson != null) {
                String type = pecInfoJson.optString("type");
                if (!TextUtils.isEmpty(type)) {
                    PushExt pushExt = new PushExt();
                    pushExt.type = type;
                    pushExt.body = pecInfoJson.optString("body");
                    pushExt.bodySign = pecInfoJson.optString("bodysign");
                    return pushExt;
                }
            }
        }
        return null;
    }

    @Override
    public String toString() {
        // A null field is left out of the output, since org.json's put removes the key for a null
        // value. Null is returned only on JSONException.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", type);
            jsonObject.put("body", body);
            jsonObject.put("bodysign", bodySign);
            return jsonObject.toString();
        } catch (JSONException e) {

        }
        return null;
    }
}
