package com.iqiyi.hcim.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A message read back from the history (cloud) store. A stored message whose body has the itype
 * "revoke" is a RevokeCommand of the message named in its "revoke" object.
 */
public class HistoryMessage {

    private final BaseMessage baseMessage;

    public HistoryMessage(BaseMessage baseMessage) {
        this.baseMessage = baseMessage;
    }

    public BaseMessage getBaseMessage() {
        return baseMessage;
    }

    public static HistoryMessage fill(JSONObject json) {
        String body = json.optString("body");
        BaseMessage message = new BaseMessage(body);
        try {
            JSONObject content = new JSONObject(body);
            if ("revoke".equals(content.optString("itype"))) {
                JSONObject revoke = content.optJSONObject("revoke");
                message = new RevokeCommand(revoke == null ? "" : revoke.optString("messageId")).setBody(body);
            }
        } catch (JSONException e) {
            // A body that is not JSON is a plain message.
        }
        message.setMessageId(json.optString("messageId"))
                .setFrom(json.optString("from"))
                .setTo(json.optString("to"))
                .setGroupId(json.optString("groupId"))
                .setDate(json.optLong("date"))
                .setStoreId(json.optLong("storeId"))
                .setFromCloudStore(true);
        return new HistoryMessage(message);
    }

    public static List<HistoryMessage> fillList(JSONArray array) {
        List<HistoryMessage> messages = new ArrayList<>();
        if (array == null) {
            return messages;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json != null) {
                messages.add(fill(json));
            }
        }
        return messages;
    }
}
