/*
 * Builds a HistoryReceipt straight from the response JSON through HistoryReceipt.fill, without
 * going through the service's parseReceipt.
 */
package com.iqiyi.hcim.http;

import com.iqiyi.hcim.entity.HistoryReceipt;

import org.json.JSONException;
import org.json.JSONObject;

class HistoryReceiptJsonParser implements ResponseParser<HistoryReceipt>{
    final HistoryServiceImple service;

    HistoryReceiptJsonParser(HistoryServiceImple service) {
        this.service = service;
    }
    @Override
    public HistoryReceipt parse(String response) {

        try {
            return HistoryReceipt.fill(new JSONObject(response));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached when parsing throws JSONException, so callers must handle a null receipt.
        return null;
    }
}
