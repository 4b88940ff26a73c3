/*
 * Parses a history-sessions response by delegating to the service's parseMessages, the same method
 * the messages parser uses, and returns its list.
 */
package com.iqiyi.hcim.http;

import com.iqiyi.hcim.entity.HistorySession;

import java.util.List;

/**
 * Parse history sessions
 *
 */
class HistorySessionsParser implements ResponseParser<List<HistorySession>> {

    final HistoryServiceImple service;

    HistorySessionsParser(HistoryServiceImple service) {
        this.service = service;
    }

    @Override
    public List<HistorySession> parse(String response) {
        return service.parseMessages(response);
    }
}
