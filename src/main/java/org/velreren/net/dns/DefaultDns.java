package org.velreren.net.dns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import netlib.dns.DnsResolver;
import netlib.dns.DnsResult;

import okhttp3.Dns;

/**
 * Default Dns query implementation.
 */
public class DefaultDns implements DnsResolver {

    @Override
    public DnsResult resolve(String host) throws UnknownHostException {
        // An UnknownHostException from the system resolver propagates unchanged, and no DnsResult
        // is built.
        List<InetAddress> inetAddresses = lookup(host);

        return new DnsResult(inetAddresses, 1);

    }

    /**
     * Returns the IP addresses of {@code hostname} from the system resolver.
     **/
    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        // Dns.SYSTEM does a blocking lookup through InetAddress.
        return Dns.SYSTEM.lookup(hostname);
    }
}
