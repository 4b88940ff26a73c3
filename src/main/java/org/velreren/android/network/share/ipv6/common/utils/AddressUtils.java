/*
 * Static helpers that check socket addresses and resolved address lists for IPv6 entries, and
 * write a host's resolved addresses to the debug log when logging is on.
 */
package org.velreren.android.network.share.ipv6.common.utils;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;

import org.velreren.android.network.share.ipv6.common.DebugLog;

public class AddressUtils {

    /**
     * This is false for a null socket address or for an unresolved one whose getAddress() is null,
     * and true only when the resolved address is an Inet6Address.
     */
    public static boolean isIpv6Address(InetSocketAddress address) {
        return address != null && address.getAddress() != null && address.getAddress() instanceof Inet6Address;
    }

    public static boolean containsIpv6Address(List<InetAddress> addresses) {
        if (addresses != null && !addresses.isEmpty()) {
            for (InetAddress address : addresses) {
                if (address instanceof Inet6Address) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void logAddresses(List<InetAddress> addresses, String hostName, String tag) {
        // The message is built only when DebugLog.enabled is set, so nothing is allocated while
        // logging is off, and a null or empty list logs nothing at all.
        if (DebugLog.enabled && addresses != null && !addresses.isEmpty()) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("hostname = ").append(hostName).append(", ");
            for (InetAddress address : addresses) {
                logMsg.append("address = ").append(address).append(",");
            }
            DebugLog.log(tag, logMsg.toString());
        }
    }

}
