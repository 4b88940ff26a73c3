/*
 * Parses the "receipts" object of a response into a map from store id to reader count, keyed by
 * the object's property names.
 */
package com.iqiyi.hcim.entity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Read receipts of stored messages: for each storeId, how many have read it.
 */
public class HistoryReceipt {

    private final Map<Long, Long> receipts = new HashMap<>();

    public static HistoryReceipt fill(JSONObject json) {
        HistoryReceipt receipt = new HistoryReceipt();
        JSONObject jReceipts = json.optJSONObject("receipts");
        // Without a receipts object the map stays empty.
        if (jReceipts != null) {
            Iterator<String> keys = jReceipts.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    // A key that is not a whole number, such as "abc", is logged and skipped. A
                    // value that is not numeric reads as 0.
                    receipt.receipts.put(Long.parseLong(key), jReceipts.optLong(key));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return receipt;
    }

    public Map<Long, Long> getReceipts() {
        return receipts;
    }
}
