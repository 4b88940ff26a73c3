/*
 * Empty class; it declares no constants or other members.
 */
package org.velreren.net.dns;

public class DnsConstants {
}
