/*
 * Cache-only address read; DnsCacheManager answers it without any lookup.
 */
package org.velreren.net.dns;

import netdns.api.DnsResult;

/**
 * Available for public.
 */
public interface IDnsCache {

    DnsResult getCachedDns(String host);
}
