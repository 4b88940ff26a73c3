/*
 * Reports each prefetched host either with its result or as failed.
 */
package org.velreren.net.dns;

import netdns.api.DnsResult;

public interface IDnsPrefetchCallback {

    void onDnsResolved(String host, DnsResult dnsResult);

    void onPrefetchFailed(String host);
}
