/*
 * Parses an offline-message load response into an OfflineMessage with OfflineMessage.fill. Invalid
 * JSON, or any exception from fill, is logged and yields null.
 */
package com.iqiyi.hcim.http;

import com.iqiyi.hcim.entity.OfflineMessage;
import com.iqiyi.hcim.utils.L;

import org.json.JSONObject;

class OfflineMessageLoadParser implements ResponseParser<OfflineMessage> {

    final HistoryServiceImple historyService;

    OfflineMessageLoadParser(HistoryServiceImple historyService) {
        this.historyService = historyService;
    }

    @Override
    public OfflineMessage parse(String res) {
        try {
            JSONObject json = new JSONObject(res);
            return OfflineMessage.fill(json);
        } catch (Exception e) {
            // The fetch and query parsers log the same text, so the message alone doesn't show
            // which request failed.
            L.e("HistoryServiceImple getOfflineMessage, parse error: " + e.getMessage());
        }
        return null;
    }
}
