/*
 * Fans each OkHttp event out to a list of listeners so several observers can watch one call. The
 * list always starts with a QYEventListener that gathers timing statistics, followed by whatever
 * addListener appended. Every override loops over the list in that order and passes its arguments
 * unchanged. getStatistics exposes the first listener's data to code that holds this composite.
 */
package org.velreren.net.httpengine.eventlistener;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpEventListener extends EventListener {
    /**
     * Added first in the constructor, so it sees each event before any other listener.
     */
    private QYEventListener qyListener = new QYEventListener();
    /**
     * A plain ArrayList with no locking. The factory fills it through addListener before returning
     * the composite to OkHttp, and after that it is only iterated.
     */
    private ArrayList<EventListener> listeners = new ArrayList<>();

    /**
     * The Call argument isn't stored. The factory builds one instance per call, and that is what
     * ties the statistics to a single call.
     */
    public OkHttpEventListener(Call call) {
        listeners.add(qyListener);
    }

    public void addListener(EventListener listener){
        // Null is dropped, so a factory that returns null for a call adds nothing.
        if(listener != null){
            listeners.add(listener);
        }
    }

    public StatisticsEntity getStatistics(){
        // qyListener is set at construction and never reassigned here. In practice this returns
        // the live StatisticsEntity that later events keep updating, not a snapshot.
        if(qyListener != null){
            return qyListener.getStatistics();
        }
        return null;
    }

    @Override
    public void callEnd(Call call) {
        // Because qyListener runs first, a later listener that looks up this composite during
        // callEnd already sees the final callCost.
        for (EventListener listener: listeners) {
            listener.callEnd(call);
        }
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        // If one delegate throws, the loop stops, the remaining listeners miss the event, and the
        // exception propagates back to whatever called this callback.
        for (EventListener listener: listeners) {
            listener.callFailed(call, ioe);
        }
    }

    @Override
    public void callStart(Call call) {
        for (EventListener listener: listeners) {
            listener.callStart(call);
        }
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        for (EventListener listener: listeners) {
            listener.connectEnd(call, inetSocketAddress, proxy, protocol);
        }
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        // Connect callbacks can fire several times for one call when more than one route is tried;
        // each attempt is forwarded as it arrives.
        for (EventListener listener: listeners) {
            listener.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        }
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        for (EventListener listener: listeners) {
            listener.connectStart(call, inetSocketAddress, proxy);
        }
    }

    @Override
    public void connectV6FallbackV4(Call call, Inet6Address ip6, Inet4Address ip4, Exception ioe) {
        // QYEventListener overrides neither this nor transferV6FallbackV4, so only added listeners
        // that override them act on these events.
        for (EventListener listener: listeners) {
            listener.connectV6FallbackV4(call, ip6, ip4, ioe);
        }
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        // Connection acquired and released are likewise not overridden by QYEventListener, so they
        // only matter to added listeners.
        for (EventListener listener: listeners) {
            listener.connectionReleased(call, connection);
        }
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        for (EventListener listener: listeners) {
            listener.connectionAcquired(call, connection);
        }
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        for (EventListener listener: listeners) {
            listener.dnsEnd(call, domainName, inetAddressList);
        }
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        for (EventListener listener: listeners) {
            listener.dnsStart(call, domainName);
        }
    }

    @Override
    public void followUpRequest(Request next) {
        // This hook carries no Call, so delegates receive only the next Request and can't tell
        // from the arguments which call it belongs to.
        for (EventListener listener: listeners) {
            listener.followUpRequest(next);
        }
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        for (EventListener listener: listeners) {
            listener.requestBodyEnd(call, byteCount);
        }
    }

    @Override
    public void requestBodyStart(Call call) {
        for (EventListener listener: listeners) {
            listener.requestBodyStart(call);
        }
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        for (EventListener listener: listeners) {
            listener.requestHeadersEnd(call, request);
        }
    }

    @Override
    public void requestHeadersStart(Call call) {
        for (EventListener listener: listeners) {
            listener.requestHeadersStart(call);
        }
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        for (EventListener listener: listeners) {
            listener.responseBodyEnd(call, byteCount);
        }
    }

    @Override
    public void responseBodyStart(Call call) {
        for (EventListener listener: listeners) {
            listener.responseBodyStart(call);
        }
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        for (EventListener listener: listeners) {
            listener.responseHeadersEnd(call, response);
        }
    }

    @Override
    public void responseHeadersStart(Call call) {
        for (EventListener listener: listeners) {
            listener.responseHeadersStart(call);
        }
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        for (EventListener listener: listeners) {
            listener.secureConnectEnd(call, handshake);
        }
    }

    @Override
    public void secureConnectStart(Call call) {
        for (EventListener listener: listeners) {
            listener.secureConnectStart(call);
        }
    }

    @Override
    public void transferV6FallbackV4(Call call, Inet6Address ip6, Inet4Address ip4, Exception ioe) {
        for (EventListener listener: listeners) {
            listener.transferV6FallbackV4(call, ip6, ip4, ioe);
        }
    }

}
