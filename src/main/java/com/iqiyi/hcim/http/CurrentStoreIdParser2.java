/*
 * Adapts a ResponseParser to the history service: parse hands the raw response to
 * parseCurrentStoreId with the "privateCurrent" key and returns its map as is.
 */
package com.iqiyi.hcim.http;

import java.util.Map;

/**
 * Parse private current store ids
 *
 */
class CurrentStoreIdParser2 implements ResponseParser<Map<String, Long>> {

    final HistoryServiceImple service;

    CurrentStoreIdParser2(HistoryServiceImple service) {
        this.service = service;
    }

    @Override
    public Map<String, Long> parse(String response) {
        return service.parseCurrentStoreId(response, "privateCurrent");
    }
}
