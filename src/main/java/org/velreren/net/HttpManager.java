/*
 * Builds one OkHttp client and one thread pool for the process on the first init call, from a
 * Builder's cache, pool, DNS, listener, timeout and fallback settings. Request.sendRequest reaches
 * enqueue, which runs Request.execute on the pool and hands the Response to deliver. deliver posts
 * it to the main thread and routes it to the callback's success or error method. Request.execute
 * reads the shared client through getClient and may derive a per-request copy with withTimeouts.
 * Before init, both paths end in an "HttpManager is not initialized" error and the pool is not
 * used.
 */
package org.velreren.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.callback.MultiHeadersHttpCallback;
import org.velreren.net.exception.HttpException;
import org.velreren.net.httpengine.eventlistener.ConnectListenerAdapter;
import org.velreren.net.httpengine.eventlistener.IConnectListener;
import org.velreren.net.httpengine.ipv6.IDnsCustomizer;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.ConnectionPool;
import okhttp3.Dns;
import okhttp3.OkHttpClient;

/**
 * Holds the OkHttp client and the thread pool that Request runs on, both made once by init from
 * the Builder's settings.
 */
public class HttpManager {
    private static final HttpManager INSTANCE = new HttpManager();
    /**
     * 10 × 1024 × 1024 = 10,485,760 bytes, the most OkHttp's disk cache keeps in cacheDir.
     */
    private static final long CACHE_SIZE = 10L * 1024 * 1024;

    /**
     * Doubles as the initialized flag: it is volatile and written last in init, so a thread that
     * sees it non-null also sees executor.
     */
    private volatile OkHttpClient client;
    private ThreadPoolExecutor executor;
    /**
     * Bound to the main looper, so every callback runs on the main thread whichever pool thread
     * finished the request.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    /** Only the first call sets the manager up. */
    public synchronized void init(Context context, Builder builder) {
        // A second init, with any Builder, has no effect; settings can't change once the client
        // exists.
        if (client != null) {
            return;
        }
        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();
        // Caching is on only if the directory exists or can be made; otherwise requests run with
        // no disk cache and no error.
        if (builder.cacheDir != null && (builder.cacheDir.isDirectory() || builder.cacheDir.mkdirs())) {
            okBuilder.cache(new Cache(builder.cacheDir, CACHE_SIZE));
        }
        // 0 or less keeps OkHttp's default pool, and keepAliveMinutes then goes unused.
        if (builder.maxIdleConnections > 0) {
            okBuilder.connectionPool(new ConnectionPool(builder.maxIdleConnections, builder.keepAliveMinutes, TimeUnit.MINUTES));
        }
        if (builder.ipv6ConnTimeout > 0) {
            // Stock OkHttp has one connect timeout for every address it tries.
            okBuilder.connectTimeout(builder.ipv6ConnTimeout, TimeUnit.MILLISECONDS);
        }
        // Stock OkHttp moves on to the host's next address (IPv4 after a failed IPv6 one) when
        // retrying on connection failure is on.
        okBuilder.retryOnConnectionFailure(builder.ipv6AutoFallbackV4);
        final IDnsCustomizer customizer = builder.dnsCustomizer;
        if (customizer != null) {
            okBuilder.dns(new Dns() {
                @Override
                public List<InetAddress> lookup(String hostname) throws UnknownHostException {
                    // Copies the system result into a list the customizer can change; whatever the
                    // list holds when onDnsResolved returns is what OkHttp tries, in that order.
                    // An unresolvable host throws UnknownHostException before the customizer runs.
                    List<InetAddress> addresses = new ArrayList<>(Dns.SYSTEM.lookup(hostname));
                    customizer.onDnsResolved(addresses, hostname);
                    return addresses;
                }
            });
        }
        if (builder.connectListener != null) {
            okBuilder.eventListener(new ConnectListenerAdapter(builder.connectListener));
        }
        // Core and maximum are both the larger size, since with an unbounded queue a pool never
        // grows past its core; defaults 4 and 8 give 8 threads. A larger size of 0 or less makes
        // the constructor throw, leaving client null so init can run again.
        executor = new ThreadPoolExecutor(Math.max(builder.coreThreads, builder.maxThreads), Math.max(builder.coreThreads, builder.maxThreads),
                60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        // Idle threads, core ones included, end after 60 seconds.
        executor.allowCoreThreadTimeOut(true);
        client = okBuilder.build();
    }

    public OkHttpClient getClient() {
        return client;
    }

    static OkHttpClient withTimeouts(OkHttpClient client, int connect, int read, int write) {
        // All three 0 or less: the shared client itself, with no copy made.
        if (connect <= 0 && read <= 0 && write <= 0) {
            return client;
        }
        // The copy shares the original's connection pool and dispatcher; e.g. (0, 5000, 0) changes
        // only the read timeout, to 5 seconds.
        OkHttpClient.Builder builder = client.newBuilder();
        if (connect > 0) builder.connectTimeout(connect, TimeUnit.MILLISECONDS);
        if (read > 0) builder.readTimeout(read, TimeUnit.MILLISECONDS);
        if (write > 0) builder.writeTimeout(write, TimeUnit.MILLISECONDS);
        return builder.build();
    }

    <T> void enqueue(final Request<T> request, final IHttpCallback<T> callback) {
        // Called before init: the error still goes through deliver to the main thread, without the
        // pool.
        if (client == null) {
            deliver(request, callback, new Response<T>(null, 0, 0, new HttpException("HttpManager is not initialized")));
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                deliver(request, callback, request.execute());
            }
        });
    }

    private <T> void deliver(final Request<T> request, final IHttpCallback<T> callback, final Response<T> response) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked when the posted task runs, so a cancel made after the network finished
                // but before delivery still silences the callback.
                if (request.isCanceled()) {
                    return;
                }
                // A multi-headers callback gets the whole Response on success rather than just the
                // result; its errors take the common path.
                if (response.exception == null && callback instanceof MultiHeadersHttpCallback) {
                    ((MultiHeadersHttpCallback<T>) callback).handleResponse(response);
                } else if (response.exception == null) {
                    callback.onResponse(response.result);
                } else if (response.exception instanceof HttpException) {
                    callback.onErrorResponse((HttpException) response.exception);
                } else {
                    // Any other failure is wrapped, so callbacks only ever see HttpException.
                    callback.onErrorResponse(new HttpException(response.exception));
                }
            }
        });
    }

    public static class Builder {
        File cacheDir;
        int coreThreads = 4;
        int maxThreads = 8;
        int maxIdleConnections;
        int keepAliveMinutes = 5;
        IDnsCustomizer dnsCustomizer;
        IConnectListener connectListener;
        int ipv6ConnTimeout;
        /**
         * Passed to retryOnConnectionFailure, which stock OkHttp has on; left false, that default
         * is turned off.
         */
        boolean ipv6AutoFallbackV4;

        /** Where responses are cached. */
        public Builder setCacheDir(File cacheDir) {
            this.cacheDir = cacheDir;
            return this;
        }

        /** The request threads: kept and most. */
        public Builder setExecutorSize(int core, int max) {
            this.coreThreads = core;
            this.maxThreads = max;
            return this;
        }

        /** The connection pool: idle connections kept, and minutes each is kept alive. */
        public Builder setPoolSize(int maxIdleConnections, int keepAliveMinutes) {
            this.maxIdleConnections = maxIdleConnections;
            this.keepAliveMinutes = keepAliveMinutes;
            return this;
        }

        public Builder setDnsCustomizer(IDnsCustomizer customizer) {
            this.dnsCustomizer = customizer;
            return this;
        }

        public Builder setConnectListener(IConnectListener listener) {
            this.connectListener = listener;
            return this;
        }

        public Builder setIpv6ConnTimeout(int timeoutMilliSeconds) {
            this.ipv6ConnTimeout = timeoutMilliSeconds;
            return this;
        }

        public Builder setIpv6AutoFallbackV4(boolean autoFallbackV4) {
            this.ipv6AutoFallbackV4 = autoFallbackV4;
            return this;
        }
    }
}
