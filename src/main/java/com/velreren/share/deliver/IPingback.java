package com.velreren.share.deliver;

/**
 * Delivers the share library's click and result pingbacks.
 */
public interface IPingback {
    void sendPingback(int type, String message);
}
