package com.renvaza.sip.message;

/**
 * Kinds of SIP MESSAGE bodies the channel tells apart.
 */
public enum MessageType {
    MSG_HTTP_OVER_UDP,
    MSG_GROUP_CHAT,
    MSG_GENERAL,
    MSG_OTHERS
}
