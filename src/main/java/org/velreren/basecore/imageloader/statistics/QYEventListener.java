/*
 * Times each stage of an OkHttp call (DNS, connect, TLS, request headers and body, response
 * headers and body) and records the URL, server IP and protocol, then logs the collected figures
 * when the call ends or fails. Every callback returns at once unless ILog.enabled is set, so
 * nothing is measured or logged otherwise. Each start callback stamps a start time with
 * SystemClock.elapsedRealtime(), and the matching end or failed callback stamps an end time and
 * stores end minus start as the duration, so a duration is only meaningful when its start callback
 * ran first. All callbacks write into the one StatisticsEntity held by the instance.
 */
package org.velreren.basecore.imageloader.statistics;

import android.os.SystemClock;

import java.io.IOException;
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
import okhttp3.internal.Internal;

import org.velreren.basecore.imageloader.ILog;

/**
 * description : 用于拦截okhttp的一些事件，统计请求url，每个阶段的耗时
 */

public class QYEventListener extends EventListener {
    /**
     * Shared by all callbacks of this listener; each event overwrites only its own fields, and
     * callEnd or callFailed logs the whole entity.
     */
    private StatisticsEntity statistics = new StatisticsEntity();

    /**
     * A null protocol stays null rather than becoming a string.
     */
    private String protocolName(Protocol protocol) {
        return protocol != null ? protocol.toString() : null;
    }

    /**
     * elapsedRealtime is a monotonic millisecond clock, so durations are unaffected by wall clock
     * changes; e.g. callStart at 5000 and callEnd at 5320 give callDuration 320.
     */
    @Override public void callEnd(Call call) {
        if (!ILog.enabled) {
            return;
        }
        statistics.callEndTime = SystemClock.elapsedRealtime();
        statistics.callDuration = statistics.callEndTime-statistics.callStartTime;
        ILog.debug("callEnd statistics: " + statistics.toString());
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        if (!ILog.enabled) {
            return;
        }
        // Computed the same way as in callEnd, so a failed call also reports its total time before
        // the exception is logged.
        statistics.callEndTime = SystemClock.elapsedRealtime();
        statistics.callDuration = statistics.callEndTime-statistics.callStartTime;
        ILog.debug("callFailed statistics: " + statistics.toString());
        ILog.debug("callfailed: " + ioe);
    }

    @Override
    public void callStart(Call call) {
        if (!ILog.enabled) {
            return;
        }
        // The URL is taken here because callStart is the first event of a call; callUrl yields
        // null if the request or URL is absent.
        statistics.url = callUrl(call);
        statistics.callStartTime = SystemClock.elapsedRealtime();
    }

    /**
     * OkHttp fires connect events only when it opens a new connection, so for a pooled connection
     * these fields stay unset and requestHeadersEnd fills in IP and protocol.
     */
    @Override public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        if (!ILog.enabled) {
            return;
        }
        statistics.protocol = protocolName(protocol);
        statistics.connectEndTime = SystemClock.elapsedRealtime();
        statistics.connectDuration = statistics.connectEndTime-statistics.connectStartTime;
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        if (!ILog.enabled) {
            return;
        }
        // OkHttp can follow connectFailed with another connectStart when it tries the next route,
        // which overwrites the start time, so this duration covers only the failed attempt.
        statistics.protocol = protocolName(protocol);
        statistics.connectEndTime = SystemClock.elapsedRealtime();
        statistics.connectDuration = statistics.connectEndTime-statistics.connectStartTime;
        ILog.debug("connectFailed: " + ioe);

    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        if (!ILog.enabled) {
            return;
        }
        statistics.connectStartTime = SystemClock.elapsedRealtime();
        // The IP is read from the resolved address; an unresolved address leaves serverIp
        // unchanged.
        if (inetSocketAddress != null && inetSocketAddress.getAddress() != null) {
            statistics.serverIp = inetSocketAddress.getAddress().getHostAddress();
        }
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        if (!ILog.enabled) {
            return;
        }
        statistics.dnsEndTime = SystemClock.elapsedRealtime();
        // E.g. dnsStart at 1000 and dnsEnd at 1035 give dnsDuration 35.
        statistics.dnsDuration = statistics.dnsEndTime-statistics.dnsStartTime;
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        if (!ILog.enabled) {
            return;
        }
        statistics.dnsStartTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        if (!ILog.enabled) {
            return;
        }
        statistics.requestBodyEndTime = SystemClock.elapsedRealtime();
        statistics.requestBodyDuration = statistics.requestBodyEndTime-statistics.requestBodyStartTime;
    }

    @Override
    public void requestBodyStart(Call call) {
        if (!ILog.enabled) {
            return;
        }
        statistics.requestBodyStartTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        if (!ILog.enabled) {
            return;
        }
        statistics.requestHeadersEndTime = SystemClock.elapsedRealtime();
        statistics.requestHeadersDuration = statistics.requestHeadersEndTime-statistics.requestHeadersStartTime;

        // By the time headers are written the call has a connection, so its route supplies the
        // server address when connectStart did not run, as with a reused pooled connection.
        if (statistics.serverIp == null) {
            InetSocketAddress inetSocketAddress = Internal.instance.streamAllocation(call)
                    .connection().route().socketAddress();
            if (inetSocketAddress != null && inetSocketAddress.getAddress() != null) {
                statistics.serverIp = inetSocketAddress.getAddress().getHostAddress();
            }
        }

        if (statistics.protocol == null) {
            // Same fallback for the protocol when neither connectEnd nor connectFailed recorded
            // one.
            Protocol protocol = Internal.instance.streamAllocation(call).connection().protocol();
            statistics.protocol =protocolName(protocol);
        }
    }

    @Override
    public void requestHeadersStart(Call call) {
        if (!ILog.enabled) {
            return;
        }
        statistics.requestHeadersStartTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        if (!ILog.enabled) {
            return;
        }
        statistics.responseBodyEndTime = SystemClock.elapsedRealtime();
        statistics.responseBodyDuration = statistics.responseBodyEndTime-statistics.responseBodyStartTime;
    }

    @Override
    public void responseBodyStart(Call call) {
        if (!ILog.enabled) {
            return;
        }
        statistics.responseBodyStartTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        if (!ILog.enabled) {
            return;
        }
        statistics.responseHeadersEndTime = SystemClock.elapsedRealtime();
        statistics.responseHeadersDuration = statistics.responseHeadersEndTime-statistics.responseHeadersStartTime;
    }

    @Override
    public void responseHeadersStart(Call call) {
        if (!ILog.enabled) {
            return;
        }
        statistics.responseHeadersStartTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        if (!ILog.enabled) {
            return;
        }
        statistics.secureConnectEndTime = SystemClock.elapsedRealtime();
        statistics.secureConnectDuration = statistics.secureConnectEndTime-statistics.secureConnectStartTime;
    }

    @Override
    public void secureConnectStart(Call call) {
        if (!ILog.enabled) {
            return;
        }
        statistics.secureConnectStartTime = SystemClock.elapsedRealtime();
    }

    /**
     * Returns null rather than throwing when the call, its request or its URL is missing.
     */
    private String callUrl(Call call) {
        if (call != null && call.request() != null && call.request().url() != null) {
            return call.request().url().toString();
        } else {
            return null;
        }
    }
}
