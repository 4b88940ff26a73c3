/*
 * Adapts OkHttp connection events to an IConnectionListener, installed on the client builder by
 * OkHttpInitiator.ipv6ConnectionListener. Each overridden callback converts the OkHttp Call, and
 * the Protocol where present, through CallProtocolConverters, then calls the listener method of
 * the same name with addresses, proxy and exceptions unchanged. Events not overridden here keep
 * the base EventListener behaviour and never reach the listener.
 */
package network.adapter.okhttp;

import com.velreren.net.adapter.ipv6.IConnectionListener;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetSocketAddress;
import java.net.Proxy;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Protocol;

class ConnectionEventListener extends EventListener {
    final OkHttpInitiator client;
    final IConnectionListener listener;

    ConnectionEventListener(OkHttpInitiator client, IConnectionListener listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override // okhttp3.EventListener
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        this.listener.connectEnd(CallProtocolConverters.convertCall(call), inetSocketAddress, proxy, CallProtocolConverters.convertProtocol(protocol));
    }

    @Override // okhttp3.EventListener
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        // The IOException is forwarded as is, so the listener sees the original failure cause next
        // to the converted call and protocol.
        this.listener.connectFailed(CallProtocolConverters.convertCall(call), inetSocketAddress, proxy, CallProtocolConverters.convertProtocol(protocol), ioe);
    }

    @Override // okhttp3.EventListener
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        this.listener.connectStart(CallProtocolConverters.convertCall(call), inetSocketAddress, proxy);
    }

    @Override // okhttp3.EventListener
    public void connectV6FallbackV4(Call call, Inet6Address inetAddressV6, Inet4Address inetAddressV4, Exception ex) {
        // Only the call is converted; both addresses and the exception pass straight through.
        this.listener.connectV6FallbackV4(CallProtocolConverters.convertCall(call), inetAddressV6, inetAddressV4, ex);
    }

    @Override // okhttp3.EventListener
    public void transferV6FallbackV4(Call call, Inet6Address inetAddressV6, Inet4Address inetAddressV4, Exception ex) {
        this.listener.transferV6FallbackV4(CallProtocolConverters.convertCall(call), inetAddressV6, inetAddressV4, ex);
    }
}
