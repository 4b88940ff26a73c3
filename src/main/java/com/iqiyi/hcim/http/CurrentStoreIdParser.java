/*
 * Adapts HistoryServiceImple's current-store-id parsing to ResponseParser by passing each response
 * to parseCurrentStoreId with the argument "groupCurrent".
 */
package com.iqiyi.hcim.http;

import java.util.Map;

class CurrentStoreIdParser implements ResponseParser<Map<String, Long>> {

    final HistoryServiceImple historyService;

    CurrentStoreIdParser(HistoryServiceImple historyService) {
        this.historyService = historyService;
    }

    @Override
    public Map<String, Long> parse(String res) {
        return historyService.parseCurrentStoreId(res, "groupCurrent");
    }
}
