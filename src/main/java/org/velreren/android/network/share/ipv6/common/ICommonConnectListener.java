package org.velreren.android.network.share.ipv6.common;

/**
 * A connect listener that keeps per-host statistics and tells DnsController whether a host may
 * still be tried over IPv6 first.
 */
public interface ICommonConnectListener {
    boolean isAllowed(String hostname);
}
