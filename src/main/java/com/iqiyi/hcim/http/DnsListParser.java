/*
 * Turns a JSON response into a list of the strings held in its "dns" array, logging parse failures
 * instead of throwing them.
 */
package com.iqiyi.hcim.http;

import com.iqiyi.hcim.utils.L;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parse the list of ips
 *
 */
class DnsListParser implements ResponseParser<List<String>> {

    final ImBaseService service;

    DnsListParser(ImBaseService service) {
        this.service = service;
    }

    @Override
    public List<String> parse(String response) {
        List<String> dnsList = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(response);
            JSONArray array = json.optJSONArray("dns");
            // A missing or non-array "dns" field skips the loop, and malformed JSON is logged by
            // the catch, so either way the caller gets an empty list, never null.
            for (int i=0; array != null && i<array.length(); i++) {
                dnsList.add(array.optString(i));
            }
        } catch (JSONException e) {
            L.e("ImBaseService dns", e);
        }
        return dnsList;
    }
}
