/*
 * Immutable value for one parsed DNS answer: address or name text, record type, and read time.
 */
package org.velreren.net.dns.publicdns;

public class PublicDnsRecord {

    public final String address;
    public final int type;

    public final long timestamp;

    public PublicDnsRecord(String address, int type, int ttl, long timestamp) {
        this.address = address;
        this.type = type;
        this.timestamp = timestamp;
    }
}
