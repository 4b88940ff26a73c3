/*
 * Resolves hostnames with OkHttp's system DNS, then lets the supplied IDns reorder the address
 * list before OkHttp receives it.
 */
package network.adapter.okhttp;

import com.velreren.net.adapter.ipv6.IDns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

class SortingDns implements Dns {
    final OkHttpInitiator client;
    final IDns dns;

    SortingDns(OkHttpInitiator client, IDns dns) {
        this.client = client;
        this.dns = dns;
    }

    @Override // okhttp3.Dns
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        // An unresolvable host throws UnknownHostException here, so sort is never called for it.
        List<InetAddress> requestAddresses = Dns.SYSTEM.lookup(hostname);
        // Let the supplied IDns reorder the system-resolved addresses in place.
        this.dns.sort(requestAddresses, hostname);
        return requestAddresses;
    }
}
