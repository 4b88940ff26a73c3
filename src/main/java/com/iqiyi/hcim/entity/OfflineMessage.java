/*
 * Builds one offline batch from a JSON response and exposes it read-only. fill reads the top-level
 * protocol and receiver once and passes that same pair to both HistorySession lists, so every
 * private and group session is parsed with them, while revokes are parsed without them.
 */
package com.iqiyi.hcim.entity;

import org.json.JSONObject;

import java.util.List;

/**
 * What arrived while the user was offline: private and group sessions of commands, revokes, and
 * the dateTag to ask from next time.
 */
public class OfflineMessage {

    private String dateTag;
    private List<HistorySession> privateCommands;
    private List<HistorySession> groupCommands;
    private List<HistoryMessage> historyRevokes;

    /**
     * json must not be null. A missing string becomes an empty string through optString, and a
     * missing array reaches the fillList calls as null.
     */
    public static OfflineMessage fill(JSONObject json) {
        OfflineMessage message = new OfflineMessage();
        message.dateTag = json.optString("dateTag");
        String protocol = json.optString("protocol");
        String receiver = json.optString("receiver");
        message.privateCommands = HistorySession.fillList(json.optJSONArray("privateCommands"), protocol, receiver);
        message.groupCommands = HistorySession.fillList(json.optJSONArray("groupCommands"), protocol, receiver);
        message.historyRevokes = HistoryMessage.fillList(json.optJSONArray("revokes"));
        return message;
    }

    public String getDateTag() {
        return dateTag;
    }

    public List<HistorySession> getPrivateCommands() {
        return privateCommands;
    }

    public List<HistorySession> getGroupCommands() {
        return groupCommands;
    }

    public List<HistoryMessage> getHistoryRevokes() {
        return historyRevokes;
    }
}
