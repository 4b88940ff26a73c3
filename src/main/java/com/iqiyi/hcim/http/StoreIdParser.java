/*
 * Reads "storeId" from a JSON response as a Long. It returns -1 both when the key is missing and
 * when the body isn't valid JSON, so callers can't tell the two apart.
 */
package com.iqiyi.hcim.http;

import org.json.JSONException;
import org.json.JSONObject;

class StoreIdParser implements ResponseParser<Long> {

    final CommandServiceImple commandService;

    StoreIdParser(CommandServiceImple commandService) {
        this.commandService = commandService;
    }

    @Override
    public Long parse(String res) {
        try {
            JSONObject json = new JSONObject(res);
            return json.optLong("storeId", -1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1L;
    }
}
