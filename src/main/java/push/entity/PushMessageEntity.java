/*
 * Builds a push message record from either a JSON string or a parsed JSONObject, reading an id,
 * fc, timestamp and group, and logging the parsed result.
 */
package push.entity;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import push.log.PushLogger;

public class PushMessageEntity {
	private String messageId = "";
	private String fc = "";
	private long timestamp = 0;
	private int msgGroup = -1;
	
	public PushMessageEntity(String json) {
		parseJson(json);
	}
	
	public String getMessageId() {
		return messageId;
	}
	
	@Override
	public String toString() {
		return " id = " + messageId + " fc = " + fc + " g = " + msgGroup + " t = " + timestamp;
	}
	
	private void parseJson(String json) {
		// A null or empty string leaves every field at its default: empty id and fc, timestamp 0,
		// group -1.
		if (TextUtils.isEmpty(json)) {
			return;
		}
		
		try {
			JSONObject jsonObject = new JSONObject(json);
			parseJsonObject(jsonObject);
		} catch (JSONException e) {
			PushLogger.logTaggedDebug("PushMessageEntity", "parsePushMessage e = " + e);
			e.printStackTrace();
		} catch (Exception e) {
			PushLogger.logTaggedDebug("PushMessageEntity", "parsePushMessage e = " + e);
			e.printStackTrace();
		}
	}
	
	public PushMessageEntity(JSONObject jsonObject) {
		parseJsonObject(jsonObject);
	}
	
	private void parseJsonObject(JSONObject jsonObject) {
		if (jsonObject == null) {
			return;
		}
		
		try {
			// Each opt call falls back to its given default when the key is missing, so a partial
			// object such as {"id":"a"} yields id a, empty fc, t 0 and g -1.
			messageId = jsonObject.optString("id", "");
			fc = jsonObject.optString("fc", "");
			timestamp = jsonObject.optLong("t", 0);
			msgGroup = jsonObject.optInt("g", -1);
			
			PushLogger.logTaggedDebug("PushMessageEntity", "parsePushMessage result = " + this);
		} catch (Exception e) {
			PushLogger.logTaggedDebug("PushMessageEntity", "parsePushMessage e = " + e);
			e.printStackTrace();
		}
		
	}
}
