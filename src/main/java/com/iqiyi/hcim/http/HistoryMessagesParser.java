/*
 * Delegates a history-messages response to the service's parseMessages and returns its list of
 * HistorySession objects unchanged.
 */
package com.iqiyi.hcim.http;

import com.iqiyi.hcim.entity.HistorySession;

import java.util.List;

/**
 * Parse history messages
 *
 */
class HistoryMessagesParser implements ResponseParser<List<HistorySession>> {

    final HistoryServiceImple service;

    HistoryMessagesParser(HistoryServiceImple service) {
        this.service = service;
    }

    @Override
    public List<HistorySession> parse(String response) {
        return service.parseMessages(response);
    }
}
