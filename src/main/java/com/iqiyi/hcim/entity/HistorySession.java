/*
 * Builds sessions from a JSON array of history results. Each element gives a session id and a
 * messages array, which HistoryMessage.fillList parses and this class splits by runtime type. A
 * parsed object that is a BaseCommand, which for HistoryMessage.fill means a revoke, goes to the
 * command list; every other message stays in the message list. The protocol and receiver passed in
 * are copied onto every session.
 */
package com.iqiyi.hcim.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored messages of one session (a user or a group, sessionId), split into messages and
 * commands; protocol and receiver are those of the whole response.
 */
public class HistorySession {

    private String sessionId;
    private String protocol;
    private String receiver;
    private final List<HistoryMessage> historyMessageList = new ArrayList<>();
    private final List<HistoryCommand> historyCommandList = new ArrayList<>();

    public static HistorySession fill(JSONObject json, String protocol, String receiver) {
        HistorySession session = new HistorySession();
        session.sessionId = json.optString("sessionId");
        session.protocol = protocol;
        session.receiver = receiver;
        // Order within each list follows the array. A missing messages array yields no entries.
        for (HistoryMessage message : HistoryMessage.fillList(json.optJSONArray("messages"))) {
            if (message.getBaseMessage() instanceof BaseCommand) {
                session.historyCommandList.add(new HistoryCommand((BaseCommand) message.getBaseMessage()));
            } else {
                session.historyMessageList.add(message);
            }
        }
        return session;
    }

    /** A null array gives an empty list. */
    public static List<HistorySession> fillList(JSONArray array, String protocol, String receiver) {
        List<HistorySession> sessions = new ArrayList<>();
        if (array == null) {
            return sessions;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            // Elements that are not objects are skipped, so the result can be shorter than the
            // array.
            if (json != null) {
                sessions.add(fill(json, protocol, receiver));
            }
        }
        return sessions;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getReceiver() {
        return receiver;
    }

    /**
     * Both getters return the session's own lists without copying, so a caller's changes show in
     * the session.
     */
    public List<HistoryMessage> getHistoryMessageList() {
        return historyMessageList;
    }

    public List<HistoryCommand> getHistoryCommandList() {
        return historyCommandList;
    }
}
