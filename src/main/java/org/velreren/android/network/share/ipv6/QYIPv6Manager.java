/*
 * Sets up the IPv6 address-ordering pieces for the adapter. The constructor initialises the shared
 * NetworkConfiguration from a builder, then creates a connect listener using the configuration's
 * fail-rate threshold. It also creates a DnsController that holds both the configuration and that
 * listener. sort hands reordering of resolved addresses to the controller, which therefore works
 * with the same listener instance returned by getConnectListener.
 */
package org.velreren.android.network.share.ipv6;

import android.content.Context;

import com.velreren.net.adapter.ipv6.IDns;

import java.net.InetAddress;
import java.util.List;

import org.velreren.android.network.share.ipv6.common.DebugLog;
import org.velreren.android.network.share.ipv6.common.DnsController;
import org.velreren.android.network.share.ipv6.common.IIpv6ExceptionHandler;
import org.velreren.android.network.share.ipv6.common.INetwork;
import org.velreren.android.network.share.ipv6.common.IStorage;
import org.velreren.android.network.share.ipv6.common.NetworkConfiguration;

public class QYIPv6Manager implements IDns {

    private NetworkConfiguration networkConfiguration = null;
    private QYIPv6ConnectListener connectListener = null;
    private DnsController dnsController = null;

    public QYIPv6Manager(Context context) {
        // Passes null storage, network and exception handler, so connect failures and fallbacks
        // are only recorded and logged.
        this(context, null, null, null);
    }

    public QYIPv6Manager(Context ctx, IStorage storage, INetwork network, IIpv6ExceptionHandler exceptionHandler) {

        NetworkConfiguration.Builder builder = new NetworkConfiguration.Builder()
                .setStorage(storage)
                .setNetwork(network)
                .setContext(ctx);

        // init runs on the process-wide instance before it is read, so the threshold and timeout
        // read below come from that shared instance.
        NetworkConfiguration.getInstance().init(builder);

        networkConfiguration = NetworkConfiguration.getInstance();
        // 这里会有一个可用性记录
        connectListener = new QYIPv6ConnectListener(networkConfiguration.getFailRateThreshold(), exceptionHandler);
        dnsController = new DnsController(ctx, networkConfiguration, connectListener);

        DebugLog.log("QYIPv6Manager", "IPv6 enable = " + networkConfiguration.isIpv6Enabled());
    }

    public QYIPv6ConnectListener getConnectListener() {
        return connectListener;
    }

    /**
     * Returns the connection timeout from the shared configuration.
     */
    public int getConfigValue() {
        return networkConfiguration.getConnTimeout();
    }

    public void reset() {
        // Only the configuration is asked again; the listener and controller built in the
        // constructor are kept, including the listener's earlier threshold.
        networkConfiguration.requestConfig();
    }

    @Override
    public void sort(List<InetAddress> list, String s) {
        dnsController.sortAddresses(list, s);
    }
}
