/*
 * Bundles a PushType with a channel number, a bit value and two MessageParser instances, one for
 * pass-through messages and one for notifications. It is a mutable holder. The constructor stores
 * each argument as given, and each getter returns the stored reference unchanged, with no null or
 * range checks anywhere.
 */
package com.iqiyi.commom.data;

import com.iqiyi.commom.parser.MessageParser;
import com.iqiyi.pushservice.PushType;

public class PushTypeEntity {

    // 推送类型
    private PushType pushType;

    // 推送Entrance
    private int channel;

    // 推送bit位数
    private int bitPush;

    // 推送透传解析
    private MessageParser mPassThroughParser;

    // 推送通知解析
    private MessageParser mNotificationParser;

    /**
     * The fourth argument is what getPassThroughParser returns and the fifth is what
     * getNotificationParser returns. Swapping them at a call site swaps what those getters hand
     * back.
     */
    public PushTypeEntity(PushType pushType, int channel, int bitPush, MessageParser mPassThroughParser, MessageParser mNotificationParser) {
        this.pushType = pushType;
        this.channel = channel;
        this.bitPush = bitPush;
        this.mPassThroughParser = mPassThroughParser;
        this.mNotificationParser = mNotificationParser;
    }

    public PushType getPushType() {
        return pushType;
    }

    public void setPushType(PushType pushType) {
        this.pushType = pushType;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    /**
     * Returns bitPush exactly as stored; nothing here checks that it is a single bit or within any
     * range.
     */
    public int getBitPush() {
        return bitPush;
    }

    public void setBitPush(int bitPush) {
        this.bitPush = bitPush;
    }

    public MessageParser getPassThroughParser() {
        return mPassThroughParser;
    }

    /**
     * Replaces the parser that getPassThroughParser returns. Unlike the other setters, its name
     * keeps the m prefix.
     */
    public void setmPassThroughParser(MessageParser mPassThroughParser) {
        this.mPassThroughParser = mPassThroughParser;
    }

    public MessageParser getNotificationParser() {
        return mNotificationParser;
    }

    public void setNotificationParser(MessageParser mNotificationParser) {
        this.mNotificationParser = mNotificationParser;
    }
}
