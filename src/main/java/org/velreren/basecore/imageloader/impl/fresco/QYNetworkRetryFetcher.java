/*
 * Extends the OkHttp network fetcher with SSL retries. On an SSLException a request is sent again
 * through a client built with the given socket factory. If that also fails with an SSLException
 * and the original request was not https, it is sent once more over http with a fallbackToHttp
 * header. The retry state lives in QYNetworkFetcherCallback, which rides on each request as its
 * tag; CallRouter, the fetcher's call factory, reads that tag so that newCall can pick the client
 * and url. Any other failure, or an SSLException after the retries, goes on to Fresco's callback.
 */
package org.velreren.basecore.imageloader.impl.fresco;

import com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher;
import com.facebook.imagepipeline.producers.NetworkFetcher;

import java.io.IOException;
import java.io.InputStream;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class QYNetworkRetryFetcher extends OkHttpNetworkFetcher {

    private SSLSocketFactory sslSocketFactory;
    /**
     * Built lazily from client with the SSL socket factory, and null until the first SSL retry.
     */
    private OkHttpClient sslClient;
    private OkHttpClient client;

    /**
     * On an SSLException the request is retried first with a client using the given
     * SSLSocketFactory, then, where the request was not https to begin with, over plain http.
     *
     * @param client The custom OkHttpClient
     * @param sslSocketFactory SSLSocketFactory
     */
    public QYNetworkRetryFetcher(OkHttpClient client, SSLSocketFactory sslSocketFactory) {
        // The router is created first because the super constructor needs a call factory, and this
        // cannot be referenced until super returns; the back reference is set right after.
        this(new CallRouter(), client, sslSocketFactory);
    }

    private QYNetworkRetryFetcher(CallRouter router, OkHttpClient client, SSLSocketFactory sslSocketFactory) {
        super(router, client.dispatcher().executorService());
        router.fetcher = this;

        this.sslSocketFactory = sslSocketFactory;
        this.client = client;
        this.sslClient = null;
    }

    private OkHttpClient getSslClient() {
        if (this.sslClient != null) {
            return this.sslClient;
        }

        synchronized (this) {
            this.sslClient = this.client.newBuilder().sslSocketFactory(sslSocketFactory).build();
        }
        return this.sslClient;
    }

    /**
     * Fresco's callback is wrapped only once. A retry passes the existing wrapper back in, so its
     * flags carry over instead of starting fresh.
     */
    @Override
    protected void fetchWithRequest(OkHttpNetworkFetchState fetchState, Callback callback, Request request) {

        // the callback rides on the request as its tag, so that newCall sees the retry state
        if (callback instanceof QYNetworkFetcherCallback) {
            super.fetchWithRequest(fetchState, callback, request.newBuilder().tag(callback).build());
        } else {
            Callback retrying = new QYNetworkFetcherCallback(fetchState, callback, request);
            super.fetchWithRequest(fetchState, retrying, request.newBuilder().tag(retrying).build());
        }
    }

    /**
     * The fetcher's call factory: each call is made by newCall with the callback of its request.
     */
    private static class CallRouter implements Call.Factory {
        QYNetworkRetryFetcher fetcher;

        @Override
        public Call newCall(Request request) {
            Object tag = request.tag();
            // A request without a Callback tag gets the default client.
            return fetcher.newCall(tag instanceof Callback ? (Callback) tag : null, request);
        }
    }

    protected Call newCall(Callback callback, Request request) {

        if (callback instanceof QYNetworkFetcherCallback) {
            QYNetworkFetcherCallback qcallback = (QYNetworkFetcherCallback) callback;

            // sslRetried and httpFallback are never true at the same time, so these checks just
            // separate the two retry stages.
            if (qcallback.sslRetried) {
                return getSslClient().newCall(request);
            } else if (qcallback.httpFallback) {
                HttpUrl url = request.url().newBuilder().scheme("http").build();
                Request.Builder builder = request.newBuilder().url(url).addHeader("fallbackToHttp", "true");
                // The http fallback goes through the plain client, not through the SSL client.
                return client.newCall(builder.build());
            }
        }

        return client.newCall(request);
    }

    private class QYNetworkFetcherCallback implements Callback {
        NetworkFetcher.Callback delegate;
        OkHttpNetworkFetchState fetchState;
        Request request;
        volatile boolean sslRetried;
        volatile boolean httpFallback;

        public QYNetworkFetcherCallback(OkHttpNetworkFetchState fetchState, Callback delegate, Request request) {
            this.fetchState = fetchState;
            this.delegate = delegate;
            this.request = request;
            this.sslRetried = false;
            this.httpFallback = false;
        }

        @Override
        public void onCancellation() {
            if (delegate != null) {
                delegate.onCancellation();
            }
        }
        @Override
        public void onFailure(Throwable throwable) {
            // The first SSLException retries through the SSL client. A second one retries over
            // http, but only when the original request was not https. A further SSLException, or
            // any other failure, reaches the delegate.
            if(throwable != null && throwable instanceof SSLException){
                if (!sslRetried && !httpFallback) {
                    sslRetried = true;
                    fetchWithRequest(fetchState, this, request);
                    return;
                } else if (sslRetried && !httpFallback && !request.isHttps()) {
                    sslRetried = false;
                    httpFallback = true;
                    fetchWithRequest(fetchState, this, request);
                    return;
                }
            }

            if (delegate != null) {
                delegate.onFailure(throwable);
            }
        }

        @Override
        public void onResponse(InputStream inputStream, int responseLength) throws IOException {
            if (delegate != null) {
                delegate.onResponse(inputStream, responseLength);
            }
        }
    }
}
