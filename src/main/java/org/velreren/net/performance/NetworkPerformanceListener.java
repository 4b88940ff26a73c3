/*
 * Collects per-request timing and metadata into one NetworkPerformanceEntity as the network stack
 * calls these hooks, then hands that entity to the callback. Almost every hook first checks
 * request.isPerformanceRecordDisabled() and does nothing when it is set; setConnectTime,
 * setDnsTime and getEntity skip that check. Timing hooks stamp SystemClock.elapsedRealtime() into
 * a separate entity field each, so intervals come from subtracting two stamps of the same clock.
 * The entity reaches the callback through notifyCallback, only from onCancel and recordException,
 * while setErrorInfo and setByteRange send it early to callbacks that also implement
 * IAPMNetworkMonitorCallback.
 */
package org.velreren.net.performance;

import android.os.SystemClock;

import org.velreren.net.NetworkMonitor;
import org.velreren.net.Request;
import org.velreren.net.httpengine.eventlistener.StatisticsEntity;
import org.velreren.net.toolbox.StringTool;

public class NetworkPerformanceListener implements INetworkPerformanceRecord {
    private Request request;
    private INetworkPerformanceCallback callback;
    /**
     * Created once per listener and mutated in place by every hook; getEntity and both callback
     * paths hand out this same object, so later hooks keep changing what a callback already
     * received.
     */
    private NetworkPerformanceEntity entity;

    public NetworkPerformanceListener(Request request, INetworkPerformanceCallback callback) {
        this.request = request;
        this.callback = callback;
        this.entity = new NetworkPerformanceEntity();
    }

    @Override
    public void onRequestStart() {
        // The disabled flag is asked of the request on every call, not cached here, so each hook
        // follows its current value.
        if (request.isPerformanceRecordDisabled()) {
            return;
        }
        // Wall-clock time marks when the request began; the elapsedRealtime stamps beside it are
        // monotonic, so their differences are not shifted by changes to the device clock.
        entity.fetchTime = System.currentTimeMillis();
        entity.startTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void setSuccess(boolean success) {
        if (request.isPerformanceRecordDisabled()) {
            return;
        }
        // The success flag is stored in entity.fromCache.
        entity.fromCache = success;
    }

    @Override
    public void setConnectTime(long time) {
        // Writes even when recording is disabled, unlike the guarded hooks.
        entity.totalTime = time;
    }

    @Override
    public void onConnectEnd() {
        if (request.isPerformanceRecordDisabled()) {
            return;
        }
        entity.responseStart = SystemClock.elapsedRealtime();
    }

    @Override
    public int getStatus() {
        if (request.isPerformanceRecordDisabled()) {
            return -1;
        }
        // Not a plain read: each call runs entity.addRetry() and returns its result, while -1
        // means recording is disabled and nothing changed.
        return entity.addRetry();
    }

    @Override
    public void onDnsStart() {
        if (request.isPerformanceRecordDisabled()) {
            return;
        }
        entity.lastRequestStart = SystemClock.elapsedRealtime();
    }

    @Override
    public void onDnsEnd() {
        if (request.isPerformanceRecordDisabled()) {
            return;
        }
        entity.requestEnd = SystemClock.elapsedRealtime();
    }

    @Override
    public NetworkPerformanceEntity getEntity() {
        return entity;
    }

    @Override
    public void onSendStart() {
        if (request.isPerformanceRecordDisabled()) {
            return;
        }
        entity.firstByteStart = SystemClock.elapsedRealtime();
    }

    @Override
    public void onReceiveStart() {
        if (request.isPerformanceRecordDisabled()) {
            return;
        }
        entity.firstByteEnd = SystemClock.elapsedRealtime();
    }

    @Override
    public void onFinish() {
        if (request.isPerformanceRecordDisabled()) {
            return;
        }
        entity.lastRequestEnd = SystemClock.elapsedRealtime();
    }

    @Override
    public void onCancel() {
        if (request.isPerformanceRecordDisabled()) {
            return;
        }
        entity.url = StringTool.simplifyUrl(request.getUrl());
        entity.endTime = SystemClock.elapsedRealtime();
        // A yes/no flag, not a count: a request that retried three times still records 1.
        entity.retryCount = request.hasRetried() ? 1 : 0;
        // Current status name from the NetworkMonitor singleton at the moment the request ends.
        entity.sessionId = NetworkMonitor.getInstance().getStatusName();

        notifyCallback();
    }

    @Override
    public void setTimeout(int timeout) {
        if (request.isPerformanceRecordDisabled()) {
            return;
        }
        entity.setRetryTime(timeout);
    }

    @Override
    public void setUrl(String url) {
        if (request.isPerformanceRecordDisabled()) {
            return;
        }
        entity.url = url;
    }

    @Override
    public void onConnectStart() {
        if (request.isPerformanceRecordDisabled()) {
            return;
        }
        entity.queueTime = SystemClock.elapsedRealtime();
    }

    private void notifyCallback() {
        if (callback != null) {
            // Skipped along with the notification when no callback exists, so setLastRequest(1) is
            // applied only to entities that are delivered.
            entity.setLastRequest(1);
            callback.onNetworkPerformance(entity);
        }
    }

    @Override
    public void onRequestEnd() {
        if (request.isPerformanceRecordDisabled()) {
            return;
        }
        entity.responseEnd = SystemClock.elapsedRealtime();
    }

    @Override
    public void setNetworkType(int networkType) {
        if (request.isPerformanceRecordDisabled()) {
            return;
        }
        entity.attemptCount = networkType;
    }

    @Override
    public void setStatus(int status) {
        if (request.isPerformanceRecordDisabled()) {
            return;
        }
        entity.setRequestTime(status);
    }

    @Override
    public void setDnsTime(int dnsTime) {
        // Like setConnectTime, this write ignores the disabled flag.
        entity.setSequence(dnsTime);
    }

    @Override
    public void setHttpVersion(int version) {
        if (request.isPerformanceRecordDisabled()) {
            return;
        }
        entity.errorCount = version;
    }

    @Override
    public void setSendBytes(int sendBytes) {
        if (request.isPerformanceRecordDisabled()) {
            return;
        }
        entity.bufferSize = sendBytes;
    }

    @Override
    public void setReceiveBytes(int receiveBytes) {
        if (request.isPerformanceRecordDisabled()) {
            return;
        }
        entity.setReadTimeout(receiveBytes);
    }

    @Override
    public void setResultCode(int resultCode) {
        if (request.isPerformanceRecordDisabled()) {
            return;
        }
        entity.pendingCount = resultCode;
    }

    @Override
    public void setProtocol(int protocol) {
        if (request.isPerformanceRecordDisabled()) {
            return;
        }
        entity.setWriteTimeout(protocol);
    }

    @Override
    public void recordException(Exception exception) {
        if (request.isPerformanceRecordDisabled()) {
            return;
        }
        // Same finishing steps as onCancel, plus the exception, so the callback sees a failed
        // request with its end time and URL.
        entity.url = StringTool.simplifyUrl(request.getUrl());
        entity.endTime = SystemClock.elapsedRealtime();
        entity.retryCount = request.hasRetried() ? 1 : 0;
        entity.exception = exception;
        entity.sessionId = NetworkMonitor.getInstance().getStatusName();

        notifyCallback();
    }

    @Override
    public void setPriority(int priority) {
        if (request.isPerformanceRecordDisabled()) {
            return;
        }
        entity.setFallback(priority);
    }

    @Override
    public void recordError(Exception exception) {
        if (request.isPerformanceRecordDisabled()) {
            return;
        }
        // Only stamps the end and keeps the exception; nothing is delivered here, so the entity
        // reaches the callback only when onCancel or recordException runs later.
        entity.responseEnd = SystemClock.elapsedRealtime();
        entity.exception = exception;
    }

    @Override
    public void setRetryTimes(int retryTimes) {
        if (request.isPerformanceRecordDisabled()) {
            return;
        }
        entity.setConnectTimeout(retryTimes);
    }

    @Override
    public void setResponseBytes(long responseBytes) {
        if (request.isPerformanceRecordDisabled()) {
            return;
        }
        entity.sendStart = responseBytes;
    }

    @Override
    public void setFromCache(boolean isFromCache) {
        if (request.isPerformanceRecordDisabled()) {
            return;
        }
        entity.completed = isFromCache;
    }

    @Override
    public void setStatusCode(int statusCode) {
        if (request.isPerformanceRecordDisabled()) {
            return;
        }
        entity.fallbackCount = statusCode;
    }

    @Override
    public void setStatistics(StatisticsEntity statisticsEntity) {
        if (request.isPerformanceRecordDisabled()) {
            return;
        }
        entity.setStatistics(statisticsEntity);
    }

    @Override
    public void setRequestBytes(long requestBytes) {
        if (request.isPerformanceRecordDisabled()) {
            return;
        }
        entity.sendEnd = requestBytes;
    }

    @Override
    public void setErrorInfo(int priority, String errorInfo) {
        if (request.isPerformanceRecordDisabled()) {
            return;
        }
        // The priority argument is stored as redirectCount, and setByteRange overwrites the same
        // field.
        entity.redirectCount = priority;
        entity.setCallHashCode(errorInfo);
        // Plain INetworkPerformanceCallback implementations get nothing here; APM callbacks
        // receive the entity along with the current size of entity.retries.
        if (callback instanceof IAPMNetworkMonitorCallback) {
            ((IAPMNetworkMonitorCallback) callback).onApmError(entity, entity.retries.size());
        }
    }

    @Override
    public void setByteRange(int redirectCount, int bytesRanges) {
        if (request.isPerformanceRecordDisabled()) {
            return;
        }
        entity.redirectCount = redirectCount;
        // bytesRanges goes through setRequestTime, the same entry setStatus uses, and is then
        // passed unchanged to onApmRecord.
        entity.setRequestTime(bytesRanges);
        if (callback instanceof IAPMNetworkMonitorCallback) {
            ((IAPMNetworkMonitorCallback) callback).onApmRecord(entity, bytesRanges);
        }
    }

    @Override
    public void setHost(String host) {
        if (request.isPerformanceRecordDisabled()) {
            return;
        }
        // The host is kept in entity.tag.
        entity.tag = host;
    }
}
