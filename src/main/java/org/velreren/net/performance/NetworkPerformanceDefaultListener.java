/*
 * Implements INetworkPerformanceRecord with methods that do nothing, so it can be used wherever a
 * recorder is required but no data should be kept. Every event hook and setter returns at once
 * without storing its argument. getStatus always reports 0 and getEntity always returns null, so
 * callers reading the entity from this recorder must handle null.
 */
package org.velreren.net.performance;

import org.velreren.net.httpengine.eventlistener.StatisticsEntity;

public class NetworkPerformanceDefaultListener implements INetworkPerformanceRecord {
    /**
     * Cancellation is ignored; nothing is recorded and no state changes.
     */
    @Override // org.velreren.net.performance.INetworkPerformanceRecord
    public void onCancel() {
    }

    /**
     * Phase hooks like this one keep no timestamps, so no phase durations can be derived from this
     * recorder.
     */
    @Override // org.velreren.net.performance.INetworkPerformanceRecord
    public void onConnectEnd() {
    }

    @Override // org.velreren.net.performance.INetworkPerformanceRecord
    public void onConnectStart() {
    }

    @Override // org.velreren.net.performance.INetworkPerformanceRecord
    public void onDnsEnd() {
    }

    @Override // org.velreren.net.performance.INetworkPerformanceRecord
    public void onDnsStart() {
    }

    @Override // org.velreren.net.performance.INetworkPerformanceRecord
    public void onFinish() {
    }

    @Override // org.velreren.net.performance.INetworkPerformanceRecord
    public void onReceiveStart() {
    }

    @Override // org.velreren.net.performance.INetworkPerformanceRecord
    public void onRequestEnd() {
    }

    @Override // org.velreren.net.performance.INetworkPerformanceRecord
    public void onRequestStart() {
    }

    @Override // org.velreren.net.performance.INetworkPerformanceRecord
    public void onSendStart() {
    }

    /**
     * Errors passed here are dropped without being rethrown or logged, so a failure reported
     * through this recorder leaves no trace.
     */
    @Override // org.velreren.net.performance.INetworkPerformanceRecord
    public void recordError(Exception exc) {
    }

    /**
     * Exceptions are discarded the same way as errors.
     */
    @Override // org.velreren.net.performance.INetworkPerformanceRecord
    public void recordException(Exception exc) {
    }

    /**
     * The byte range is ignored; start and end are neither checked nor stored.
     */
    @Override // org.velreren.net.performance.INetworkPerformanceRecord
    public void setByteRange(int start, int end) {
    }

    /**
     * Timing setters, this one and setDnsTime, keep no value, so later reads cannot return it.
     */
    @Override // org.velreren.net.performance.INetworkPerformanceRecord
    public void setConnectTime(long time) {
    }

    @Override // org.velreren.net.performance.INetworkPerformanceRecord
    public void setDnsTime(int time) {
    }

    /**
     * The error code and message are dropped; getStatus and getEntity do not reflect them.
     */
    @Override // org.velreren.net.performance.INetworkPerformanceRecord
    public void setErrorInfo(int code, String str) {
    }

    @Override // org.velreren.net.performance.INetworkPerformanceRecord
    public void setFromCache(boolean fromCache) {
    }

    @Override // org.velreren.net.performance.INetworkPerformanceRecord
    public void setHost(String str) {
    }

    @Override // org.velreren.net.performance.INetworkPerformanceRecord
    public void setHttpVersion(int version) {
    }

    @Override // org.velreren.net.performance.INetworkPerformanceRecord
    public void setNetworkType(int networkType) {
    }

    @Override // org.velreren.net.performance.INetworkPerformanceRecord
    public void setPriority(int priority) {
    }

    @Override // org.velreren.net.performance.INetworkPerformanceRecord
    public void setProtocol(int protocol) {
    }

    @Override // org.velreren.net.performance.INetworkPerformanceRecord
    public void setReceiveBytes(int bytes) {
    }

    @Override // org.velreren.net.performance.INetworkPerformanceRecord
    public void setRequestBytes(long bytes) {
    }

    @Override // org.velreren.net.performance.INetworkPerformanceRecord
    public void setResponseBytes(long bytes) {
    }

    @Override // org.velreren.net.performance.INetworkPerformanceRecord
    public void setResultCode(int code) {
    }

    @Override // org.velreren.net.performance.INetworkPerformanceRecord
    public void setRetryTimes(int times) {
    }

    @Override // org.velreren.net.performance.INetworkPerformanceRecord
    public void setSendBytes(int bytes) {
    }

    /**
     * The statistics entity is neither stored nor read, so it is not copied into any
     * NetworkPerformanceEntity.
     */
    @Override // org.velreren.net.performance.INetworkPerformanceRecord
    public void setStatistics(StatisticsEntity statisticsEntity) {
    }

    /**
     * setStatus keeps nothing, so getStatus still returns 0 after any call here.
     */
    @Override // org.velreren.net.performance.INetworkPerformanceRecord
    public void setStatus(int status) {
    }

    @Override // org.velreren.net.performance.INetworkPerformanceRecord
    public void setSuccess(boolean success) {
    }

    @Override // org.velreren.net.performance.INetworkPerformanceRecord
    public void setTimeout(int timeout) {
    }

    @Override // org.velreren.net.performance.INetworkPerformanceRecord
    public void setUrl(String str) {
    }

    @Override // org.velreren.net.performance.INetworkPerformanceRecord
    public void setType(int type) {
    }

    @Override // org.velreren.net.performance.INetworkPerformanceRecord
    public int getStatus() {
        // Fixed at 0 regardless of any earlier setStatus or setResultCode call.
        return 0;
    }

    @Override // org.velreren.net.performance.INetworkPerformanceRecord
    public NetworkPerformanceEntity getEntity() {
        // No entity is ever built, so this is null on every call.
        return null;
    }
}
