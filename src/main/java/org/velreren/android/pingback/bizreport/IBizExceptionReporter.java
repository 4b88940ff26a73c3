/*
 * Declares one callback that reports a throwable raised for a request URL and business type.
 */
package org.velreren.android.pingback.bizreport;

public interface IBizExceptionReporter {

    /**
     * 上报一个exception
     */
    public void reportException(String requestUrl, String bizType, Throwable throwable, boolean success, int costOfTime);
}
