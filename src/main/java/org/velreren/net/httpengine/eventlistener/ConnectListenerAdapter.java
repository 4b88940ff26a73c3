/*
 * Adapts OkHttp's EventListener to an IConnectListener that only hears about connection setup. The
 * five connect-related callbacks are forwarded with the Call reduced through StringTool.callUrl
 * and the Protocol through StringTool.protocolName. All other events are ignored. A null listener
 * turns every callback into a no-op, so the adapter can be installed whether or not a receiver
 * exists.
 */
package org.velreren.net.httpengine.eventlistener;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import org.velreren.net.toolbox.StringTool;

public class ConnectListenerAdapter extends EventListener {
    /**
     * May be null; each forwarding method checks it before use.
     */
    private IConnectListener listener;

    public ConnectListenerAdapter(IConnectListener listener) {
        this.listener = listener;
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy,
            Protocol protocol) {
        if(listener != null){
            // The receiver gets values derived by StringTool rather than the Call and Protocol
            // objects themselves.
            listener.connectEnd(StringTool.callUrl(call), inetSocketAddress, proxy, StringTool.protocolName(protocol));
        }
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy,
            Protocol protocol, IOException ioe) {
        if(listener != null){
            // The IOException is passed through unchanged, so the receiver can inspect its type.
            listener.connectFailed(StringTool.callUrl(call), inetSocketAddress, proxy, StringTool.protocolName(protocol), ioe);
        }
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        if(listener != null){
            listener.connectStart(StringTool.callUrl(call), inetSocketAddress, proxy);
        }
    }

    /**
     * The two IPv6-to-IPv4 fallback events go through separate methods, so the receiver can tell
     * which one fired, and both carry the two addresses and the exception.
     */
    @Override
    public void connectV6FallbackV4(Call call, Inet6Address ip6, Inet4Address ip4,
            Exception ioe) {
        if(listener != null){
            listener.connectV6FallbackV4(StringTool.callUrl(call), ip6, ip4, ioe);
        }
    }

    @Override
    public void transferV6FallbackV4(Call call, Inet6Address ip6, Inet4Address ip4,
            Exception ioe) {
        if(listener != null){
            listener.transferV6FallbackV4(StringTool.callUrl(call), ip6, ip4, ioe);
        }
    }

    /**
     * Empty overrides: IConnectListener receives no call lifecycle, DNS, header, body or TLS
     * events through this adapter.
     */
    @Override
    public void callEnd(Call call) {

    }

    @Override
    public void callFailed(Call call, IOException ioe) {

    }

    @Override
    public void callStart(Call call) {

    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
    }

    @Override
    public void dnsStart(Call call, String domainName) {
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
    }

    @Override
    public void requestBodyStart(Call call) {
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
    }

    @Override
    public void requestHeadersStart(Call call) {
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
    }

    @Override
    public void responseBodyStart(Call call) {
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
    }

    @Override
    public void responseHeadersStart(Call call) {
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
    }

    @Override
    public void secureConnectStart(Call call) {
    }
}
