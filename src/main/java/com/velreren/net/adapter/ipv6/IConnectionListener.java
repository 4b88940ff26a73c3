package com.velreren.net.adapter.ipv6;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetSocketAddress;
import java.net.Proxy;

/**
 * Connection events of the HTTP stack, keyed by a call id (the domain), with the protocol as a string.
 */
public interface IConnectionListener {
    void callFailed(String id, InetSocketAddress inetSocketAddress, IOException ioe);

    void callEnd(String id, InetSocketAddress inetSocketAddress);

    void connectStart(String id, InetSocketAddress inetSocketAddress, Proxy proxy);

    void connectEnd(String id, InetSocketAddress inetSocketAddress, Proxy proxy, String protocol);

    void connectFailed(String id, InetSocketAddress inetSocketAddress, Proxy proxy, String protocol, IOException ioe);

    void connectV6FallbackV4(String id, Inet6Address v6Address, Inet4Address v4Address, Exception exception);

    void transferV6FallbackV4(String id, Inet6Address v6Address, Inet4Address v4Address, Exception exception);
}
