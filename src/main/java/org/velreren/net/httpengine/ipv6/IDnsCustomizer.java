/*
 * Declares a callback that receives the resolved address list for a domain.
 */
package org.velreren.net.httpengine.ipv6;

import java.net.InetAddress;
import java.util.List;

/**
 * DNS定制器
 */
public interface IDnsCustomizer {

    void onDnsResolved(List<InetAddress> addresses, String domain);
}
