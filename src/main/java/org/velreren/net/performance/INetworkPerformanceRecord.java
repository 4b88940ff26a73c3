/*
 * Defines the recorder for one network request's performance. It has lifecycle hooks for the
 * request, DNS, connect, send and receive phases plus finish and cancel. It also has error and
 * exception reporting, setters for metrics such as byte counts, timings, protocol and result code,
 * and getters for the status and the accumulated NetworkPerformanceEntity.
 */
package org.velreren.net.performance;

import org.velreren.net.httpengine.eventlistener.StatisticsEntity;

public interface INetworkPerformanceRecord {
    void onCancel();

    void onConnectEnd();

    void onConnectStart();

    void onDnsEnd();

    void onDnsStart();

    void onFinish();

    void onReceiveStart();

    void onRequestEnd();

    void onRequestStart();

    void onSendStart();

    void recordError(Exception exc);

    void recordException(Exception exc);

    NetworkPerformanceEntity getEntity();

    void setByteRange(int start, int end);

    void setConnectTime(long time);

    void setDnsTime(int time);

    void setErrorInfo(int code, String str);

    void setFromCache(boolean fromCache);

    void setHost(String str);

    void setHttpVersion(int version);

    void setNetworkType(int networkType);

    void setPriority(int priority);

    void setProtocol(int protocol);

    void setReceiveBytes(int bytes);

    /**
     * Request and response byte counts are longs, while send and receive counts are ints.
     */
    void setRequestBytes(long bytes);

    void setResponseBytes(long bytes);

    void setResultCode(int code);

    void setRetryTimes(int times);

    void setSendBytes(int bytes);

    void setStatistics(StatisticsEntity statisticsEntity);

    void setStatus(int status);

    void setType(int type);

    int getStatus();

    void setSuccess(boolean success);

    void setTimeout(int timeout);

    void setUrl(String str);
}
