/*
 * Reads the kepler_ext object of a push payload into a type, body and signature, and serializes
 * them back as JSON in toString. parse returns null when JsonUtils2 yields no object, when
 * kepler_ext is missing, or when the type is empty.
 */
package app.push.ext;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.push.util.JsonUtils2;

public class PushExtMessage {

    public String type;
    public String body;
    public String bodySign;

    /**
     * Example: {"kepler_ext":{"type":"a","body":"b"}} gives type a, body b and an empty bodySign,
     * because optString returns an empty string for a missing key.
     */
    public static PushExtMessage parse(String content) {
        JSONObject jsonObject = JsonUtils2.toJsonObject(content);
        if (jsonObject != null) {
            JSONObject pecJson = jsonObject.optJSONObject("kepler_ext");
            if (pecJson != null) {
                String type = pecJson.optString("type");
                if (!TextUtils.isEmpty(type)) {
                    PushExtMessage message = new PushExtMessage();
                    message.type = type;
                    message.body = pecJson.optString("body");
                    message.bodySign = pecJson.optString("bodysign");
                    return message;
                }
            }
        }
        return null;
    }

    /**
     * Returns null only when put throws JSONException.
     */
    @Override
    public String toString() {
        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("type", type);
            jsonBody.put("body", body);
            jsonBody.put("bodysign", bodySign);
            return jsonBody.toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
