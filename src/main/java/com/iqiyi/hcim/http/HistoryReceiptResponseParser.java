/*
 * Hands the raw response to the service's parseReceipt, the same call HistoryReceiptParser makes,
 * and returns the HistoryReceipt it produces.
 */
package com.iqiyi.hcim.http;

import com.iqiyi.hcim.entity.HistoryReceipt;

/**
 * Parse history receipt
 *
 */
class HistoryReceiptResponseParser implements ResponseParser<HistoryReceipt> {
    final HistoryServiceImple service;

    HistoryReceiptResponseParser(HistoryServiceImple service) {
        this.service = service;
    }

    @Override
    public HistoryReceipt parse(String response) {
        return service.parseReceipt(response);
    }
}
