/*
 * Runs one request on a network-pool thread. It checks for cancellation, tags the thread's
 * traffic, and performs the HTTP call. It then parses the result on the parse executor, or inline
 * if there is no executor, writes successful results to the cache, and posts either the response
 * or an error through ResponseDelivery. Statistics hooks fire in the order network start, parse
 * start, parse end. Each failure is turned into an HttpException that carries the elapsed time,
 * but only HttpException passes through the request's own parseNetworkError first.
 */
package org.velreren.net.dispatcher;

import android.annotation.TargetApi;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.concurrent.Executor;

import org.velreren.net.HttpLog;
import org.velreren.net.Request;
import org.velreren.net.Response;
import org.velreren.net.adapter.NetworkResponse;
import org.velreren.net.cache.Cache;
import org.velreren.net.exception.ExceptionHandler;
import org.velreren.net.exception.HttpException;
import org.velreren.net.thread.ThreadPoolManager;

/**
 * Performs a single request on the network.
 *
 * Successful responses are written to cache before being delivered via a
 * specified {@link ResponseDelivery}.
 */
public class NetworkRunnable implements Runnable {

    /** The network interface for processing requests. */
    private final BasicNetwork network;

    /**
     * Receives exactly one outcome per request that gets past the cancel and not-modified checks:
     * a response or an error.
     */
    private final ResponseDelivery delivery;

    /**
     * Parse executor from ThreadPoolManager. When it is null, parsing runs on the network thread
     * itself.
     */
    private final Executor executor;

    private Request<?> request;

    /**
     * Used only after a successful parse, in parseAndDeliver.
     */
    private Cache cache;

    public NetworkRunnable(Request request, BasicNetwork network, Cache cache, ResponseDelivery delivery) {
        this.request = request;
        this.network = network;
        this.cache = cache;
        this.delivery = delivery;
        this.executor = ThreadPoolManager.getInstance().getParseExecutor();
    }

    @Override
    public void run() {
        // elapsedRealtime is monotonic, so wall-clock changes do not distort the network time
        // recorded on errors.
        long start = SystemClock.elapsedRealtime();
        NetworkResponse networkResponse = null;
        try {
            Process.setThreadPriority(request.getThreadPriority());
            request.getStatistics().onNetworkStart();

            final String tName = Thread.currentThread().getName();

            request.addMarker(tName);
            HttpLog.info("NetworkThreadPool start to run %s, request = %s",tName, request.getUrl());
            // If the request was cancelled already, do not perform the network request.
            if (request.isCanceled()) {
                // A cancelled request is finished with a marker and nothing is delivered.
                request.finish("network-discard-cancelled");
                return;
            }

            // The tag is set before performRequest, so sockets opened for this request are counted
            // under the request's traffic tag.
            setTrafficTag(request);
            // Perform the network request.
            networkResponse = network.performRequest(request);
            request.addMarker("network-http-complete");

            // Statistic event 1 is recorded only when the request state reports a redirect.
            if(request.getRequestState().isRedirected()){
                request.getStatistics().addEvent(1);
            }

            // If the server returned 304 AND we delivered a response already,
            // we're done -- don't deliver a second identical response.
            if (networkResponse.notModified && request.hasHadResponseDelivered()) {
                // This stops a 304 on a request that already had a response delivered (see
                // markDelivered in parseAndDeliver) from producing a second identical delivery.
                request.finish("not-modified");
                return;
            }

            // Handing parsing to another executor frees this network thread as soon as the bytes
            // have arrived.
            if(executor != null){
                // Final locals let the anonymous Runnable capture the current request and
                // response.
                final Request<?> requestCopy = request;
                final NetworkResponse responseCopy = networkResponse;

                Runnable parseRunnable = new Runnable(){

                    @Override
                    public void run() {
                        if(HttpLog.DEBUG){
                            HttpLog.debug("http parse in thread %s", Thread.currentThread().getName());
                        }
                        parseAndDeliver(requestCopy, responseCopy);
                    }
                };

                executor.execute(parseRunnable);

            }else{
                parseAndDeliver(request, networkResponse);
            }


        }catch (SecurityException e){
            // The SecurityException is not passed to parseNetworkError. It is wrapped and posted
            // directly.
            if ((HttpLog.DEBUG)) {
                e.printStackTrace();
            }
            HttpException exception = new HttpException(e);
            exception.setNetworkTimeMs(SystemClock.elapsedRealtime() - start);
            delivery.postError(request, exception);
        }catch (HttpException httpError) {
            // Example: if start was 1000 and the failure happens at 1450, the error records 450 ms
            // of network time.
            long delay = SystemClock.elapsedRealtime() - start;
            httpError.setNetworkTimeMs(delay);
            deliverError(request, httpError);

        } catch (Exception e) {
            HttpLog.error(e, "request url=%s,\nUnhandled exception %s", request.getUrl(), e.toString());
            // networkResponse is still null here if the failure happened before performRequest
            // returned.
            ExceptionHandler.handle(request, networkResponse, e);

            HttpException exception = new HttpException(e);
            long delay = SystemClock.elapsedRealtime() - start;
            exception.setNetworkTimeMs(delay);
            delivery.postError(request, exception);
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void setTrafficTag(Request<?> request) {
        // TrafficStats.setThreadStatsTag exists only from API 14 on, so older devices skip
        // tagging.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
            TrafficStats.setThreadStatsTag(request.getTrafficStatsTag());
        }
    }

    /**
     * Runs on the parse executor or on the network thread. Every path through it ends in exactly
     * one postResponse or postError.
     */
    private void parseAndDeliver(Request request, NetworkResponse networkResponse) {
        try {

            request.getStatistics().onParseStart();

            // Parse the response here on the worker thread.
            Response<?> response = request.parseNetworkResponse(networkResponse);

            request.addMarker("network-parse-complete");

            request.getStatistics().onParseEnd();

            // Write to cache if applicable.
            if(!response.isSuccess() || request.getSuccessChecker() != null && !request.getSuccessChecker().isSuccessData(response.result)){
                //若当前response状态非真正的success,或存在预认证规则但没通过
                //则不执行缓存存储。
                request.addMarker( "network-cache-not-write, not success response");
                // A response that is not successful, or that the request's success checker
                // rejects, gets this error type. Nothing is cached and markDelivered is not
                // called.
                request.setErrorType(80020201);
                // The business failure is posted as an error that carries the raw network
                // response.
                HttpException failByBusiness = new HttpException(networkResponse, "is SuccessData false!");
                delivery.postError(request, failByBusiness);
                return;
            }

            // The cache is written only when the request allows caching and parsing produced an
            // entry. An empty cache key skips the write but still delivers.
            if(request.shouldCache() && response.cacheEntry != null){
                if(!TextUtils.isEmpty(request.getCacheKey())){
                    cache.put(request.getCacheKey(), response.cacheEntry);
                    request.addMarker( "network-cache-written");
                }else{
                    request.addMarker("network-cache key is null!");
                }
            }else {
                request.addMarker("network-cache-not-write, no-cache request");
            }


            // Post the response back.
            request.markDelivered();

            // markDelivered runs first, so a later not-modified result on this same request object
            // ends in run() without a second delivery.
            delivery.postResponse(request, response);

        } catch (Exception e) {
            // A failure while parsing or writing the cache gets the same error type as a rejected
            // business result. The network response is kept in the exception.
            request.setErrorType(80020201);
            HttpLog.error(e, "request url=%s,\nUnhandled exception %s", request.getUrl(), e.toString());
            ExceptionHandler.handle(request, networkResponse, e);

            HttpException exception = new HttpException(e, networkResponse);
            delivery.postError(request, exception);
        }
    }

    /**
     * Lets the request replace or enrich the error before delivery. Whatever parseNetworkError
     * returns is what gets posted.
     */
    private void deliverError(Request<?> request, HttpException error) {
        error = request.parseNetworkError(error);
        delivery.postError(request, error);
    }
}
