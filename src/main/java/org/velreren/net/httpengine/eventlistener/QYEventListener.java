/*
 * Records one call's timeline and metadata in a StatisticsEntity. Each start callback stamps
 * SystemClock.elapsedRealtime(), and the matching end callback stores the end time and the
 * difference as a cost. Server IP, protocol and DNS type are filled at connect time, and
 * backfilled at request-header time when a pooled connection skipped the connect callbacks.
 * Failure callbacks store the exception and, for some exception types, an errno. Follow-up
 * requests are logged in a JSON array.
 */
package org.velreren.net.httpengine.eventlistener;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.util.List;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.QYConnUtils;
import okhttp3.RealCall;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.Internal;
import okhttp3.internal.connection.RealConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.net.HttpLog;
import org.velreren.net.toolbox.StringTool;

/*
 * 每个 Call 创建一个 EventListener.
 */
public class QYEventListener extends EventListener {
    /**
     * One entity per listener instance. Since the factory builds a new composite, and so a new
     * listener, per call, values from different calls don't mix.
     */
    private StatisticsEntity statistics = new StatisticsEntity();

    /**
     * Walks stream allocation, then connection, then route. It returns null if any link is
     * missing, otherwise the route's resolved IP as text.
     */
    private String resolveRemoteAddress(Call call){
        if(Internal.instance.streamAllocation(call) != null
                && Internal.instance.streamAllocation(call).connection() != null
                && Internal.instance.streamAllocation(call).connection().route() != null) {
            InetSocketAddress inetSocketAddress = Internal.instance.streamAllocation(call).connection().route().socketAddress();
            if(inetSocketAddress != null && inetSocketAddress.getAddress() != null){
                return inetSocketAddress.getAddress().getHostAddress();
            }
        }
        return null;
    }
    
    public void setDnsType(Call call) {
        // Other Call types fail the instanceof check and leave dnsType unchanged.
        if (call instanceof RealCall) {
            statistics.dnsType = ((RealCall) call).getDnsType();
        }
    }

    @Override
    public void callEnd(Call call) {
        statistics.callEndTime = SystemClock.elapsedRealtime();
        // Example: callStart at 1000 ms and callEnd at 1850 ms give callCost 850. Both stamps use
        // the same monotonic clock, so a wall-clock change doesn't skew the result.
        statistics.callCost = statistics.callEndTime - statistics.callStartTime;
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        statistics.callEndTime = SystemClock.elapsedRealtime();
        statistics.callCost = statistics.callEndTime - statistics.callStartTime;
        statistics.exception = ioe;
        // A timeout after response headers had already ended gets its own code, distinct from the
        // connect-time timeout code set in connectFailed. An earlier timeout leaves errno as it
        // was.
        if(statistics.responseHeadersEndTime > 0 && ioe instanceof SocketTimeoutException){
            statistics.errno = 80010704;
        }
        HttpLog.debug("Statistics: " + ioe);
    }

    @Override
    public void callStart(Call call) {
        // host, path and formattedUrl are set only for a non-empty URL. requestHeadersEnd later
        // replaces host with the host of the request actually sent.
        statistics.url = StringTool.callUrl(call);
        if (!TextUtils.isEmpty(statistics.url)) {
            Uri parseUri = Uri.parse(statistics.url);
            statistics.host = parseUri.getHost();
            statistics.path = parseUri.getPath();
            statistics.formattedUrl = StringTool.formatUrl(statistics.url);
        }
        statistics.callStartTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        statistics.connectEndTime = SystemClock.elapsedRealtime();
        // With several route attempts, connectStart overwrites the start time each time, so the
        // cost covers only the last attempt.
        statistics.connectCost = statistics.connectEndTime - statistics.connectStartTime;
        statistics.protocol = StringTool.protocolName(protocol);
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        statistics.connectEndTime = SystemClock.elapsedRealtime();
        statistics.connectCost = statistics.connectEndTime - statistics.connectStartTime;
        statistics.protocol = StringTool.protocolName(protocol);
        // Other IOExceptions leave errno alone. A ConnectException gets the same value Errno
        // assigns to that type.
        if(ioe instanceof SocketTimeoutException){
            statistics.errno = 80010702;
        }else if(ioe instanceof ConnectException){
            statistics.errno = 80010501;
        }
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        statistics.connectStartTime = SystemClock.elapsedRealtime();
        if(inetSocketAddress != null  && inetSocketAddress.getAddress() != null)
        {
            // Overwritten on each connect attempt, so after retries it holds the last address
            // tried.
            statistics.serverIp = inetSocketAddress.getAddress().getHostAddress();
        }
        // Also called from requestHeadersStart, because a reused pooled connection skips
        // connectStart.
        setDnsType(call);
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        statistics.dnsEndTime = SystemClock.elapsedRealtime();
        statistics.dnsCost = statistics.dnsEndTime - statistics.dnsStartTime;
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        statistics.dnsStartTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void followUpRequest(Request next) {
        String url = next.url().toString();
        HttpLog.verbose("FOLLOW_UP url = " + url);
        // Created lazily, so followUps stays null for a call with no follow-up requests.
        if (statistics.followUps == null) {
            statistics.followUps = new JSONArray();
        }
        try {
            JSONObject object = new JSONObject();
            object.put("url", url);
            // Wall-clock time, unlike the elapsedRealtime stamps elsewhere, so it can't be
            // compared with them.
            object.put("timestamp", System.currentTimeMillis());
            statistics.followUps.put(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        statistics.requestBodyEndTime = SystemClock.elapsedRealtime();
        statistics.requestBodyCost = statistics.requestBodyEndTime - statistics.requestBodyStartTime;
        statistics.requestBodySize = byteCount;
    }

    @Override
    public void requestBodyStart(Call call) {
        statistics.requestBodyStartTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        // Backfill for reused connections: neither connectStart nor connectEnd fired, so the IP
        // and protocol are read from the connection held by the call's stream allocation.
        if(statistics.serverIp == null){
            statistics.serverIp = resolveRemoteAddress(call);
        }
        if(statistics.protocol == null && Internal.instance.streamAllocation(call) != null
                && Internal.instance.streamAllocation(call).connection() != null) {
            Protocol protocol = Internal.instance.streamAllocation(call).connection().protocol();
            statistics.protocol = StringTool.protocolName(protocol);
        }
        statistics.requestHeadersEndTime = SystemClock.elapsedRealtime();
        statistics.requestHeadersCost = statistics.requestHeadersEndTime - statistics.requestHeadersStartTime;
        // With follow-ups these fields are overwritten each time, ending up with the last request
        // whose headers were written.
        statistics.method = request.method();
        statistics.host = request.url().host();
        statistics.scheme = request.url().scheme();
        statistics.connectionHeader = request.header("Connection");

    }

    @Override
    public void requestHeadersStart(Call call) {
        statistics.requestHeadersStartTime = SystemClock.elapsedRealtime();
        // Casts without a check, so this expects the call to be a RealCall. allocationCount is the
        // number of allocations on the connection at this moment.
        RealConnection connection = QYConnUtils.getConnection((RealCall)call);
        if(connection != null){
            statistics.allocationCount = connection.allocations.size();
        }
        setDnsType(call);
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        statistics.responseBodySize =  byteCount;
        statistics.responseBodyEndTime = SystemClock.elapsedRealtime();
        statistics.responseBodyCost = statistics.responseBodyEndTime - statistics.responseBodyStartTime;
    }

    @Override
    public void responseBodyStart(Call call) {
        statistics.responseBodyStartTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        statistics.responseHeadersEndTime = SystemClock.elapsedRealtime();
        statistics.responseHeadersCost = statistics.responseHeadersEndTime - statistics.responseHeadersStartTime;
        statistics.httpCode = response.code();
        statistics.contentEncoding = response.header("content-encoding");
        // wait time from the end of the request (body if any, else headers) to the response headers
        if(statistics.requestBodyEndTime != 0) {
            // Relies on requestBodyEndTime staying 0 when no body was sent. Example: request
            // headers end at 1000, the body ends at 1040 and response headers end at 1300, giving
            // 260; with no body the result would be 1300 − 1000 = 300.
            statistics.responseWaitCost = statistics.responseHeadersEndTime - statistics.requestBodyEndTime;
        }
        else {
            statistics.responseWaitCost = statistics.responseHeadersEndTime - statistics.requestHeadersEndTime;
        }
    }

    @Override
    public void responseHeadersStart(Call call) {
        statistics.responseHeadersStartTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        statistics.secureConnectEndTime = SystemClock.elapsedRealtime();
        statistics.secureConnectCost = statistics.secureConnectEndTime - statistics.secureConnectStartTime;
    }

    @Override
    public void secureConnectStart(Call call) {
        statistics.secureConnectStartTime = SystemClock.elapsedRealtime();
    }

    public StatisticsEntity getStatistics(){
        return statistics;
    }
}
