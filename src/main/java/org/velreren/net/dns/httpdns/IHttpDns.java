package org.velreren.net.dns.httpdns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;

import common.dns.DnsLookup;

public interface IHttpDns extends DnsLookup {

    /**
     * Resolves several host names in one request.
     */
    Map<String, List<InetAddress>> lookupAll(List<String> hostnames) throws UnknownHostException;

    /**
     * Return the source of the current http dns, as reported by DnsResult
     */
    int getSourceType();
}
