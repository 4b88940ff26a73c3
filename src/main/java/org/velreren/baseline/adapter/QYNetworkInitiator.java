/*
 * Collects IPv6 connection settings through chained setters, then writes them into an HttpManager
 * builder and starts the shared HttpManager with that builder when init runs. The setters only
 * store fields, and nothing reaches the builder until init calls applyConfig. For this reason each
 * setter must run before init. The DNS and connection listeners are wrapped in adapters that
 * forward each callback to the objects stored here. After the first init the builder reference is
 * cleared, so any later init call does nothing.
 */
package org.velreren.baseline.adapter;

import android.content.Context;

import com.velreren.net.adapter.INetworkInitiator;
import com.velreren.net.adapter.ipv6.IConnectionListener;
import com.velreren.net.adapter.ipv6.IDns;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import org.velreren.net.HttpManager;
import org.velreren.net.httpengine.eventlistener.IConnectListener;
import org.velreren.net.httpengine.ipv6.IDnsCustomizer;

public class QYNetworkInitiator implements INetworkInitiator {
    /**
     * Lets build() return this initiator while keeping every HttpManager.Builder setting the
     * caller applies.
     */
    public static class Builder extends HttpManager.Builder {
        public QYNetworkInitiator build() {
            return new QYNetworkInitiator(this);
        }
    }

    HttpManager httpManager;
    Builder builder;
    /**
     * This value is handed to the builder as it is, including the default 0, because applyConfig
     * sets it every time.
     */
    int connTimeout = 0;
    boolean autoFallbackV4 = false;
    IDns dns;
    IConnectionListener connectionListener = null;

    /**
     * The executor sizes are always overwritten here, whatever the caller set on the builder. The
     * cache directory is the caller's.
     */
    public QYNetworkInitiator(Builder buidler) {
        this.builder = buidler;
        this.builder.setExecutorSize(4, 16);
        this.httpManager = HttpManager.getInstance();
    }

    private void applyConfig() {
        if (builder == null) {
            return;
        }
        if (dns != null) {
            // The adapter reads the dns field on each resolution and passes the resolved address
            // list and its host to the caller's IDns sort.
            builder.setDnsCustomizer(new IDnsCustomizer() {
                @Override
                public void onDnsResolved(List<InetAddress> list, String host) {
                    dns.sort(list, host);
                }
            });
        }
        if (connectionListener != null) {
            // Each of the five connection events is passed unchanged to the stored listener.
            builder.setConnectListener(new IConnectListener() {
                @Override
                public void connectStart(String domain, InetSocketAddress addr, Proxy proxy) {
                    connectionListener.connectStart(domain, addr, proxy);
                }

                @Override
                public void connectEnd(String domain, InetSocketAddress addr, Proxy proxy, String protocol) {
                    connectionListener.connectEnd(domain, addr, proxy, protocol);
                }

                @Override
                public void connectFailed(String domain, InetSocketAddress addr, Proxy proxy, String protocol, IOException e) {
                    connectionListener.connectFailed(domain, addr, proxy, protocol, e);
                }

                @Override
                public void connectV6FallbackV4(String domain, Inet6Address inet6Address, Inet4Address fallbackV4, Exception exception) {
                    connectionListener.connectV6FallbackV4(domain, inet6Address, fallbackV4, exception);
                }

                @Override
                public void transferV6FallbackV4(String domain, Inet6Address inet6Address, Inet4Address fallbackV4, Exception exception) {
                    connectionListener.transferV6FallbackV4(domain, inet6Address, fallbackV4, exception);
                }
            });
        }
        // These two values are written even if their setters were never called, so the defaults 0
        // and false replace any IPv6 timeout or fallback already set on the builder.
        builder.setIpv6ConnTimeout(connTimeout);
        builder.setIpv6AutoFallbackV4(autoFallbackV4);
    }

    @Override
    public void init(Context context) {
        if (builder != null) {
            applyConfig();
            httpManager.init(context, builder);
            // Clearing the builder makes init take effect only once; a second call skips both the
            // config step and the HttpManager init.
            builder = null;
        }
    }

    /**
     * Each setter only stores its value and returns this for chaining, and it takes effect only if
     * called before init.
     */
    @Override
    public INetworkInitiator ipv6ConnectionListener(IConnectionListener ipv6ConnectionListener) {
        this.connectionListener = ipv6ConnectionListener;
        return this;
    }

    @Override
    public INetworkInitiator ipv6SetConnTimeout(int connTimeout) {
        this.connTimeout = connTimeout;
        return this;
    }

    @Override
    public INetworkInitiator ipv6AutoFallbackV4(boolean autoFallbackV4) {
        this.autoFallbackV4 = autoFallbackV4;
        return this;
    }

    @Override
    public INetworkInitiator ipv6Dns(IDns dns) {
        this.dns = dns;
        return this;
    }
}
