package org.velreren.android.network.share.ipv6.common;

/**
 * Receives IPv6 connect failures and fallbacks: a message, the cause, a biz and a sub type.
 */
public interface IIpv6ExceptionHandler {
    void handleException(String message, Throwable throwable, String biz, String type);
}
