/*
 * Delegates a history-receipt response to the service's parseReceipt and returns the resulting
 * HistoryReceipt as is.
 */
package com.iqiyi.hcim.http;

import com.iqiyi.hcim.entity.HistoryReceipt;

/**
 * Parse history receipt
 *
 */
class HistoryReceiptParser implements ResponseParser<HistoryReceipt> {
    final HistoryServiceImple service;

    HistoryReceiptParser(HistoryServiceImple service) {
        this.service = service;
    }

    @Override
    public HistoryReceipt parse(String response) {
        return service.parseReceipt(response);
    }
}
