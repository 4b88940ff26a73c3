/*
 * Adapts HistoryServiceImple's viewed-store-id parsing to ResponseParser by passing each response
 * to parseViewedStoreId with the argument "groupViewed".
 */
package com.iqiyi.hcim.http;

import java.util.Map;

class ViewedStoreIdParser implements ResponseParser<Map<String, Long>> {

    final HistoryServiceImple historyService;

    ViewedStoreIdParser(HistoryServiceImple historyService) {
        this.historyService = historyService;
    }

    @Override
    public Map<String, Long> parse(String res) {
        return historyService.parseViewedStoreId(res, "groupViewed");
    }
}
