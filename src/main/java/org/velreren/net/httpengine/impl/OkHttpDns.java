/*
 * Resolves host names for the HTTP client through a pluggable policy first and a fallback resolver
 * second. When an IDnsPolicy is set, it answers with a list of addresses if it is an
 * AbsDnsAddressListPolicy, or with a single address string otherwise. An empty answer from the
 * policy falls through to the fallback. The fallback is the resolver given to the constructor, or
 * a DefaultDns when that is null, and only its results are reported to the optional
 * IDnsCustomizer. The policy and customizer are set after construction and read on each lookup.
 */
package org.velreren.net.httpengine.impl;

import android.text.TextUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import netdns.core.DnsResolver;
import netdns.core.DnsResult;

import org.velreren.net.dns.DefaultDns;
import org.velreren.net.httpengine.AbsDnsAddressListPolicy;
import org.velreren.net.httpengine.IDnsPolicy;
import org.velreren.net.httpengine.ipv6.IDnsCustomizer;

public class OkHttpDns implements DnsResolver {
    /**
     * Shared by all instances only to supply one hash code, so every OkHttpDns hashes alike, which
     * matches equals.
     */
    private static Object hashLock = new Object();
    private IDnsPolicy dnsPolicy;
    private IDnsCustomizer dnsCustomizer;

    private DnsResolver fallbackDns = null;

    public OkHttpDns(DnsResolver dns) {
        this.fallbackDns = dns;
        if (this.fallbackDns == null) {
            this.fallbackDns = new DefaultDns();
        }
    }

    @Override // netdns.core.DnsResolver
    public DnsResult lookupResult(String str) throws UnknownHostException {
        IDnsPolicy iDnsPolicy = this.dnsPolicy;
        if (iDnsPolicy != null) {
            if (iDnsPolicy instanceof AbsDnsAddressListPolicy) {
                List<InetAddress> lookupAddresses = ((AbsDnsAddressListPolicy) iDnsPolicy).lookupAddresses(str);
                if (lookupAddresses != null && !lookupAddresses.isEmpty()) {
                    return new DnsResult(lookupAddresses, 3);
                }
            } else {
                String resolve = iDnsPolicy.resolve(str);
                if (!TextUtils.isEmpty(resolve)) {
                    ArrayList arrayList = new ArrayList();
                    // getByName takes the policy's string as a host or literal address and can
                    // itself throw UnknownHostException.
                    arrayList.add(InetAddress.getByName(resolve));
                    return new DnsResult(arrayList, 3);
                }
            }
        }
        DnsResult result = this.fallbackDns.lookupResult(str);
        if (result != null) {
            if (this.dnsCustomizer != null) {
                // Only fallback results reach the customizer; addresses returned by the policy
                // skip this callback.
                this.dnsCustomizer.onDnsResolved(result.getAddresses(), str);
            }
            return result;
        }
        // A null fallback result becomes an exception, so lookup never returns null and can call
        // getAddresses directly.
        throw new UnknownHostException("OkhttpDns Failed for " + str);
    }

    public void setDnsPolicy(IDnsPolicy iDnsPolicy) {
        this.dnsPolicy = iDnsPolicy;
    }

    public void setDnsCustomizer(IDnsCustomizer iDnsCustomizer) {
        this.dnsCustomizer = iDnsCustomizer;
    }

    @Override // netdns.core.DnsResolver
    public List<InetAddress> lookup(String str) throws UnknownHostException {
        return lookupResult(str).getAddresses();
    }

    @Override
    public boolean equals(Object obj) {
        // Any two OkHttpDns instances compare equal whatever their policy, customizer or fallback.
        return obj instanceof OkHttpDns;
    }

    @Override
    public int hashCode() {
        return hashLock.hashCode();
    }
}
