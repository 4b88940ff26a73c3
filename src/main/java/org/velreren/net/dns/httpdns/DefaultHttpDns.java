/*
 * Adapts a DnsResolver to the IHttpDns contract. Every lookup delegates to the resolver and turns
 * any IOException into an UnknownHostException that carries the original as its cause. The source
 * type it reports is the fixed value 2.
 */
package org.velreren.net.dns.httpdns;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;

import common.dns.DnsResult;

import org.velreren.net.httpengine.impl.DnsResolver;

/**
 * Default HTTP DNS, backed by a DnsResolver
 *
 */
public class DefaultHttpDns implements IHttpDns {

    // Resolver
    private DnsResolver resolver;

    public DefaultHttpDns() {
        // One resolver is built here with fixed endpoint settings and shared by all lookups of
        // this instance.
        resolver = new DnsResolver("203.0.113.10", "resolver.example", "YOUR_BIZ_ID",0);
    }

    @Override
    public Map<String, List<InetAddress>> lookupAll(List<String> hostnames) throws UnknownHostException {
        try {
            return resolver.lookupAll(hostnames);
        } catch (IOException e) {
            // UnknownHostException is itself an IOException, but wrapping keeps the declared
            // throws clause narrow, and initCause preserves the resolver's failure for logging.
            UnknownHostException unknownHostException = new UnknownHostException();
            unknownHostException.initCause(e);
            throw unknownHostException;
        }
    }

    @Override
    public List<InetAddress> lookup(String s) throws UnknownHostException {
        try {
            return resolver.lookup(s);
        } catch (IOException e) {
            UnknownHostException unknownHostException = new UnknownHostException();
            unknownHostException.initCause(e);
            throw unknownHostException;
        }
    }

    @Override
    public DnsResult lookupResult(String s) throws UnknownHostException {
        try {
            return resolver.lookupResult(s);
        } catch (IOException e) {
            UnknownHostException unknownHostException = new UnknownHostException();
            unknownHostException.initCause(e);
            throw unknownHostException;
        }
    }

    @Override
    public int getSourceType() {
        return 2;
    }
}
