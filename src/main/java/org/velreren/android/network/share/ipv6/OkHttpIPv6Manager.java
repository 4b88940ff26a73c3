/*
 * An OkHttp Dns that resolves a hostname with the system resolver, then lets DnsController reorder
 * the returned list in place. It hands that same list back, whose order OkHttp follows when trying
 * addresses.
 */
package org.velreren.android.network.share.ipv6;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

import org.velreren.android.network.share.ipv6.common.DnsController;

public class OkHttpIPv6Manager implements Dns {
    private DnsController dnsController;

    public OkHttpIPv6Manager(DnsController dnsController) {
        this.dnsController = dnsController;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        List<InetAddress> addresses = SYSTEM.lookup(hostname);
        dnsController.sortAddresses(addresses, hostname);

        // 返回的顺序就是后续尝试的顺序
        return addresses;

    }
}
