/*
 * Delegates a response to the service's parseViewedStoreId with the "privateViewed" key and
 * returns its map of string keys to long values.
 */
package com.iqiyi.hcim.http;

import java.util.Map;

/**
 * Parse private viewed store ids
 *
 */
class ViewedStoreIdParser2 implements ResponseParser<Map<String, Long>> {

    final HistoryServiceImple service;

    ViewedStoreIdParser2(HistoryServiceImple service) {
        this.service = service;
    }

    @Override
    public Map<String, Long> parse(String response) {
        return service.parseViewedStoreId(response, "privateViewed");
    }
}
