package com.velreren.net.adapter;

import java.net.InetAddress;
import java.util.List;

/**
 * Per-request resolver; null means the default lookup.
 */
public interface IDnsPolicy {
    List<InetAddress> getIpAddressListByHostName(String domain);
}
