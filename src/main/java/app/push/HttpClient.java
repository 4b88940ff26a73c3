/*
 * Wraps one OkHttpClient whose asynchronous calls run on a dedicated thread pool. Callers pass a
 * URL and an OkHttp Callback, and requestSafely is the entry point that absorbs the IOException
 * declared by enqueueRequest.
 */
package app.push;

import android.content.Context;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.push.log.Logger2;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class HttpClient {

    /**
     * Upper bound of idle connections the pool keeps; each one is evicted after 30 seconds idle.
     */
    private static int maxConnections = 10;
    private final OkHttpClient client;

    private Dispatcher dispatcher;

    private ThreadPoolExecutor executor;

    public HttpClient() {
        ConnectionPool connectionPool = new ConnectionPool(maxConnections, 30, TimeUnit.SECONDS);

        // Create a custom ThreadPool for usage with the OkClient
        int coreSize = 2 * Runtime.getRuntime().availableProcessors() + 1;
        Logger2.logDebug("core thread pool size is " + coreSize);
        // Pool size is 2 × CPU count + 1, so 4 cores give 9 threads. Core threads are allowed to
        // time out, so idle threads exit after 20 seconds instead of staying alive.
        executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(coreSize);
        executor.setKeepAliveTime(20, TimeUnit.SECONDS);
        executor.allowCoreThreadTimeOut(true);

        // OkHttp's Dispatcher runs the async calls on this executor rather than on its own default
        // pool.
        dispatcher = new Dispatcher(executor);

        client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .connectionPool(connectionPool)
                .retryOnConnectionFailure(true)
                .dispatcher(dispatcher)
                .build();
    }

    protected void enqueueRequest(final Context context, String url, Callback callback) throws IOException {
        Request.Builder builder = new Request.Builder();
        // A null URL returns before anything is enqueued, so the callback is never invoked for
        // that request.
        if (url == null) {
            return;
        }

        Logger2.logDebug("start request : " +url);

        builder.url(url);
        // enqueue returns at once, and the callback runs later on a dispatcher thread.
        client.newCall(builder.build()).enqueue(callback);
    }

    public void requestSafely(final Context context, String url, Callback callback) {
        try {
            // Only IOException is caught and printed; runtime exceptions thrown while building the
            // request still reach the caller.
            enqueueRequest(context, url, callback);
        } catch (IOException ex) {
            ex.printStackTrace();
        }

    }
}
