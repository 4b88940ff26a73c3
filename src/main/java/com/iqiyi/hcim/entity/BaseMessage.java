package com.iqiyi.hcim.entity;

import java.util.List;

/**
 * One IM message as the SDK queues, sends and hands on: who sent it to whom (a user, or a group
 * when groupId is set), its body and type, and its send state. The setters return the message so
 * that they chain. sendStatus: 102 sent, 103 timed out, 104 failed, 105 sending.
 */
public class BaseMessage {

    /** How a session is addressed on the wire: one user, or a group. */
    public enum SessionType {
        chat, groupchat
    }

    /**
     * The kind of body; customType is the "itype" written into a JSON body. Like the SDK's other
     * result enums, CUSTOM is one shared constant whose customType is the one last set.
     */
    public enum Type {
        RECEIPT("receipt"),
        CUSTOM("custom");

        private String customType;

        Type(String customType) {
            this.customType = customType;
        }

        public String getCustomType() {
            return customType;
        }

        public Type setCustomType(String customType) {
            this.customType = customType;
            return this;
        }
    }

    /** Who may see a message. */
    public enum PrivacyType {
        normal, privacy
    }

    protected long date;
    protected String body;
    protected String from;
    protected String to;
    protected String messageId;
    protected String groupId;
    protected long storeId;
    protected List<String> atList;
    protected int sendStatus;
    protected int encryptType;
    protected boolean fromCloudStore;
    protected Type type;
    protected PrivacyType privacyType;
    protected int requestType;
    protected String business;
    private long queueDate;

    public BaseMessage() {
    }

    public BaseMessage(String body) {
        this.body = body;
    }

    public long getDate() {
        return date;
    }

    public BaseMessage setDate(long date) {
        this.date = date;
        return this;
    }

    public String getBody() {
        return body;
    }

    public BaseMessage setBody(String body) {
        this.body = body;
        return this;
    }

    public String getFrom() {
        return from;
    }

    public BaseMessage setFrom(String from) {
        this.from = from;
        return this;
    }

    public String getTo() {
        return to;
    }

    public BaseMessage setTo(String to) {
        this.to = to;
        return this;
    }

    public String getMessageId() {
        return messageId;
    }

    public BaseMessage setMessageId(String messageId) {
        this.messageId = messageId;
        return this;
    }

    public String getGroupId() {
        return groupId;
    }

    public BaseMessage setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    /** A message addressed to a group carries its group id. */
    public boolean isFromGroup() {
        return groupId != null && groupId.length() > 0;
    }

    public SessionType getSessionType() {
        return isFromGroup() ? SessionType.groupchat : SessionType.chat;
    }

    public long getStoreId() {
        return storeId;
    }

    public BaseMessage setStoreId(long storeId) {
        this.storeId = storeId;
        return this;
    }

    public List<String> getAtList() {
        return atList;
    }

    public BaseMessage setAtList(List<String> atList) {
        this.atList = atList;
        return this;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public BaseMessage setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
        return this;
    }

    public int getEncryptType() {
        return encryptType;
    }

    public BaseMessage setEncryptType(int encryptType) {
        this.encryptType = encryptType;
        return this;
    }

    public boolean isFromCloudStore() {
        return fromCloudStore;
    }

    public BaseMessage setFromCloudStore(boolean fromCloudStore) {
        this.fromCloudStore = fromCloudStore;
        return this;
    }

    public Type getType() {
        return type;
    }

    public BaseMessage setType(Type type) {
        this.type = type;
        return this;
    }

    public PrivacyType getPrivacyType() {
        return privacyType;
    }

    public int getRequestType() {
        return requestType;
    }

    public String getBusiness() {
        return business;
    }

    public long getQueueDate() {
        return queueDate;
    }

    public void setQueueDate(long queueDate) {
        this.queueDate = queueDate;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" +
                "messageId='" + messageId + '\'' +
                ", from='" + from + '\'' +
                ", to='" + to + '\'' +
                ", groupId='" + groupId + '\'' +
                ", date=" + date +
                ", type=" + type +
                ", body='" + body + '\'' +
                ", storeId=" + storeId +
                ", sendStatus=" + sendStatus +
                ", encryptType=" + encryptType +
                '}';
    }
}
