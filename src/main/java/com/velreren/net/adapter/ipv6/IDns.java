package com.velreren.net.adapter.ipv6;

import java.net.InetAddress;
import java.util.List;

/**
 * Reorders the resolved addresses of a host in place; the order is the order they are tried in.
 */
public interface IDns {
    void sort(List<InetAddress> addresses, String hostname);
}
