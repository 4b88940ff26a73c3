/*
 * Declares callbacks for a request's connection attempts in plain Java types: the request as a url
 * string, the peer as a socket address, and the negotiated protocol as a name.
 */
package org.velreren.net.httpengine.eventlistener;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetSocketAddress;
import java.net.Proxy;

/**
 * Connection events of HttpManager's client, keyed by the request url, with the protocol's name.
 */
public interface IConnectListener {
    void connectStart(String url, InetSocketAddress address, Proxy proxy);

    void connectEnd(String url, InetSocketAddress address, Proxy proxy, String protocol);

    void connectFailed(String url, InetSocketAddress address, Proxy proxy, String protocol, IOException e);

    /**
     * Both fallback callbacks receive the IPv6 address, the IPv4 address and the exception passed
     * with the switch.
     */
    void connectV6FallbackV4(String url, Inet6Address v6Address, Inet4Address v4Address, Exception e);

    void transferV6FallbackV4(String url, Inet6Address v6Address, Inet4Address v4Address, Exception e);
}
