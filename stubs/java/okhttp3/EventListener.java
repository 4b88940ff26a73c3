/*
 * Stand-in for the EventListener of the patched OkHttp 3.12 fork the project was built against
 * (not the real library class). It has stock OkHttp 3.12's callbacks, which OkHttp 3.12.13 calls,
 * plus the fork's three extra callbacks (IPv6-to-IPv4 fallback and follow-up requests), which
 * stock OkHttp never calls. Placed first on the class path, it takes the place of the jar's class.
 */
package okhttp3;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

public abstract class EventListener {
    public static final EventListener NONE = new EventListener() {
    };

    static EventListener.Factory factory(final EventListener listener) {
        return new EventListener.Factory() {
            public EventListener create(Call call) {
                return listener;
            }
        };
    }

    public void callStart(Call call) {}

    public void dnsStart(Call call, String domainName) {}

    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {}

    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {}

    public void secureConnectStart(Call call) {}

    public void secureConnectEnd(Call call, Handshake handshake) {}

    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {}

    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {}

    public void connectionAcquired(Call call, Connection connection) {}

    public void connectionReleased(Call call, Connection connection) {}

    public void requestHeadersStart(Call call) {}

    public void requestHeadersEnd(Call call, Request request) {}

    public void requestBodyStart(Call call) {}

    public void requestBodyEnd(Call call, long byteCount) {}

    public void responseHeadersStart(Call call) {}

    public void responseHeadersEnd(Call call, Response response) {}

    public void responseBodyStart(Call call) {}

    public void responseBodyEnd(Call call, long byteCount) {}

    public void callEnd(Call call) {}

    public void callFailed(Call call, IOException ioe) {}

    /** The fork's callback for a connection that fell back from IPv6 to IPv4. */
    public void connectV6FallbackV4(Call call, Inet6Address inetAddressV6, Inet4Address inetAddressV4, Exception ex) {}

    /** The fork's callback for a transfer that fell back from IPv6 to IPv4. */
    public void transferV6FallbackV4(Call call, Inet6Address inetAddressV6, Inet4Address inetAddressV4, Exception ex) {}

    /** The fork's callback for a follow-up (redirect or auth) request. */
    public void followUpRequest(Request request) {}

    public interface Factory {
        EventListener create(Call call);
    }
}
