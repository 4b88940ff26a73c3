/*
 * Empty class with no members; dnsType values are plain ints elsewhere.
 */
package org.velreren.net.dns;

public class DnsType {
}
