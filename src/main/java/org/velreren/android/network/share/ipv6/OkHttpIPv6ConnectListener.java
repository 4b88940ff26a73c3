/*
 * An OkHttp event listener that feeds each connection outcome into a ConnectionStatistics instance
 * and reports IPv6 trouble through an optional exception handler. connectEnd and connectFailed
 * record success or failure per socket address, and isAllowed queries the same statistics, so what
 * this listener records decides what isAllowed later returns. Connect failures reach the handler
 * only for IPv6 addresses, while both fallback callbacks report whatever the address family. Every
 * handled event is also written to DebugLog.
 */
package org.velreren.android.network.share.ipv6;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetSocketAddress;
import java.net.Proxy;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Protocol;

import org.velreren.android.network.share.ipv6.common.ConnectionStatistics;
import org.velreren.android.network.share.ipv6.common.DebugLog;
import org.velreren.android.network.share.ipv6.common.ICommonConnectListener;
import org.velreren.android.network.share.ipv6.common.IIpv6ExceptionHandler;
import org.velreren.android.network.share.ipv6.common.utils.AddressUtils;

public class OkHttpIPv6ConnectListener extends EventListener implements ICommonConnectListener {
    /**
     * Package-private and never assigned in this class; it must be set before isAllowed or any
     * connect callback runs.
     */
    ConnectionStatistics statistics;
    /**
     * Optional; when null, events are only recorded and logged.
     */
    IIpv6ExceptionHandler exceptionHandler;

    @Override
    public boolean isAllowed(String hostname) {
        return statistics.isHostAvailable(hostname);
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        statistics.recordResult(inetSocketAddress, true);
        DebugLog.log("OkHttpIPv6ConnectListener", "OkHttp success to connect to " + inetSocketAddress.getAddress());
    }

    /**
     * Left empty, so a failed call does not change the statistics; only connect outcomes are
     * counted.
     */
    @Override
    public void callFailed(Call call, IOException ioe) {
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        // Recorded before the address-family check, so IPv4 failures also count in the statistics.
        statistics.recordResult(inetSocketAddress, false);
        String log = "OkHttp failed to connect to " + inetSocketAddress.getAddress();

        if (exceptionHandler != null) {
            // Only IPv6 failures go to the handler; IPv4 failures are still recorded and logged.
            if (AddressUtils.isIpv6Address(inetSocketAddress)) {
                exceptionHandler.handleException(log, ioe, "ipv6", "IPV6_connectFailed");
            }
        }
        DebugLog.log("OkHttpIPv6ConnectListener", log);
    }

    @Override
    public void connectV6FallbackV4(Call call, Inet6Address v6Address, Inet4Address v4Address, Exception exception) {
        String log = "OkHttp connect fallback from " + v6Address + " to " + v4Address;

        if (exceptionHandler != null) {
            exceptionHandler.handleException(log, exception, "ipv6", "IPV6_connectV6FallbackV4");
        }
        DebugLog.log("OkHttpIPv6ConnectListener", log);
    }

    @Override
    public void transferV6FallbackV4(Call call, Inet6Address v6Address, Inet4Address v4Address, Exception exception) {
        String log = "OkHttp transfer fallback from " + v6Address + " to " + v4Address;

        if (exceptionHandler != null) {
            exceptionHandler.handleException(log, exception, "ipv6", "IPV6_transferV6FallbackV4");
        }
        DebugLog.log("OkHttpIPv6ConnectListener", log);
    }
}
