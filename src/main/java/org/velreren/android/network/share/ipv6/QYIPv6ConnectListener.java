/*
 * A connection listener for the IConnectionListener adapter interface that owns its own
 * ConnectionStatistics, built from a fail-rate threshold. It records each connect success or
 * failure per socket address and answers isAllowed from those records. Connect failures reach the
 * optional exception handler only for IPv6 addresses, while both fallback events are reported
 * whenever a handler exists. Each handled event is logged through DebugLog; callEnd and
 * connectStart do nothing.
 */
package org.velreren.android.network.share.ipv6;

import com.velreren.net.adapter.ipv6.IConnectionListener;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetSocketAddress;
import java.net.Proxy;

import org.velreren.android.network.share.ipv6.common.ConnectionStatistics;
import org.velreren.android.network.share.ipv6.common.DebugLog;
import org.velreren.android.network.share.ipv6.common.ICommonConnectListener;
import org.velreren.android.network.share.ipv6.common.IIpv6ExceptionHandler;
import org.velreren.android.network.share.ipv6.common.utils.AddressUtils;

public class QYIPv6ConnectListener implements IConnectionListener, ICommonConnectListener {

    ConnectionStatistics statistics;
    IIpv6ExceptionHandler exceptionHandler;

    /**
     * failRateThreshold is used only to construct the statistics; exceptionHandler may be null,
     * and events are then only recorded and logged.
     */
    public QYIPv6ConnectListener(double failRateThreshold, IIpv6ExceptionHandler exceptionHandler) {
        this.statistics = new ConnectionStatistics(failRateThreshold);
        this.exceptionHandler = exceptionHandler;
    }

    @Override
    public boolean isAllowed(String hostname) {
        return statistics.isHostAvailable(hostname);
    }

    @Override
    public void callFailed(String id, InetSocketAddress inetSocketAddress, IOException ioe) {
        // Only logs, so a call that connected and then failed keeps the success recorded by
        // connectEnd.
        DebugLog.log("QYIPv6ConnectListener", "QYNetworkAdapter callFailed with " + inetSocketAddress.getAddress());
    }

    @Override
    public void callEnd(String id, InetSocketAddress inetSocketAddress) {
    }

    @Override
    public void connectStart(String id, InetSocketAddress inetSocketAddress, Proxy proxy) {
    }

    @Override
    public void connectEnd(String id, InetSocketAddress inetSocketAddress, Proxy proxy, String protocol) {
        // Feeds the same records that isAllowed later reads for this address's host.
        statistics.recordResult(inetSocketAddress, true);
        DebugLog.log("QYIPv6ConnectListener", "QYNetworkAdapter success to connect to " + inetSocketAddress.getAddress());
    }

    @Override
    public void connectFailed(String id, InetSocketAddress inetSocketAddress, Proxy proxy, String protocol, IOException ioe) {
        // Recorded before the IPv6 check, so IPv4 failures also count toward the statistics.
        statistics.recordResult(inetSocketAddress, false);
        String log = "QYNetworkAdapter failed to connect to " + inetSocketAddress.getAddress();

        if (exceptionHandler != null) {
            // IPv4 failures skip the handler and are only logged below.
            if (AddressUtils.isIpv6Address(inetSocketAddress)) {
                exceptionHandler.handleException(log, ioe, "ipv6", "IPV6_connectFailed");
            }
        }
        DebugLog.log("QYIPv6ConnectListener", log);
    }

    @Override
    public void connectV6FallbackV4(String id, Inet6Address v6Address, Inet4Address v4Address, Exception exception) {
        // Recorded nowhere in the statistics; only the handler and the debug log see fallbacks.
        String log = "QYNetworkAdapter connect fallback from " + v6Address + " to " + v4Address;

        if (exceptionHandler != null) {
            exceptionHandler.handleException(log, exception, "ipv6", "IPV6_connectV6FallbackV4");
        }
        DebugLog.log("QYIPv6ConnectListener", log);
    }

    @Override
    public void transferV6FallbackV4(String id, Inet6Address v6Address, Inet4Address v4Address, Exception exception) {
        String log = "QYNetworkAdapter transfer fallback from " + v6Address + " to " + v4Address;

        if (exceptionHandler != null) {
            exceptionHandler.handleException(log, exception, "ipv6", "IPV6_transferV6FallbackV4");
        }
        DebugLog.log("QYIPv6ConnectListener", log);
    }
}
