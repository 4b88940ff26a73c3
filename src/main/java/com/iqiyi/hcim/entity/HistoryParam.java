package com.iqiyi.hcim.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One history query: count stored messages of a session (id) before storeId; toString is the
 * JSON object sent for it.
 */
public class HistoryParam {

    private final long id;
    private final long storeId;
    private final int count;

    public HistoryParam(long id, long storeId, int count) {
        this.id = id;
        this.storeId = storeId;
        this.count = count;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("storeId", storeId);
            json.put("count", count);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
