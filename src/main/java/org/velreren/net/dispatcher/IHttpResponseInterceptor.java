package org.velreren.net.dispatcher;

import org.velreren.net.Request;
import org.velreren.net.Response;

/**
 * Interceptor for raw response in httpdispatcher
 */
public interface IHttpResponseInterceptor {
    /**
     * intercept raw response from http core.
     */
    void onResponseIntercepted(Request<?> request, Response<?> response, Exception e);
}
