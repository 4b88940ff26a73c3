package org.velreren.android.network.share.ipv6.common;

/**
 * Fetches the IPv6 configuration for NetworkConfiguration; DefaultNetwork is the default.
 */
public interface INetwork {
    void request(String url, INetworkCallback callback);
}
