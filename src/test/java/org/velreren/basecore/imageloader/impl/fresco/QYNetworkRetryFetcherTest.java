/*
 * Points QYNetworkRetryFetcher at an https URL on a loopback port, where a thread answers every
 * connection with a plain HTTP response. The fetch's first callback goes into a one-slot queue,
 * and the test waits up to 20 s for it. It passes only if that outcome is an SSLException, so a
 * successful "fetched" would mean the image was loaded over http. Closing the server socket in the
 * finally block ends the accept thread.
 */
package org.velreren.basecore.imageloader.impl.fresco;

import com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher.OkHttpNetworkFetchState;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.producers.BaseProducerContext;
import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.facebook.imagepipeline.request.ImageRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QYNetworkRetryFetcherTest {

    @Test
    public void anHttpsImageWhoseHandshakeFailsIsNotFetchedOverHttp() throws Exception {
        // answers every connection in plain http, so a TLS handshake with it fails
        final ServerSocket socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        // The server thread serves connections one at a time and stops when accept throws, which
        // happens once the socket is closed.
        new Thread() {
            @Override
            public void run() {
                while (true) {
                    try (Socket s = socket.accept()) {
                        // Reads one byte first so the reply goes out only after the client has
                        // written its TLS hello; the reply is plain text, not a TLS record.
                        s.getInputStream().read();
                        s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\nConnection: close\r\n\r\nok".getBytes("UTF-8"));
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }.start();
        // With capacity one, offer never blocks and drops later outcomes, so the first callback
        // decides the result.
        final BlockingQueue<Object> outcome = new ArrayBlockingQueue<>(1);
        try {
            QYNetworkRetryFetcher fetcher = new QYNetworkRetryFetcher(new OkHttpClient(),
                    HttpsURLConnection.getDefaultSSLSocketFactory());
            // A minimal producer context: id "1", full fetch, high priority, and nulls where the
            // fetch does not need a value.
            OkHttpNetworkFetchState state = new OkHttpNetworkFetchState(null, new BaseProducerContext(null, "1", null,
                    null, ImageRequest.RequestLevel.FULL_FETCH, false, false, Priority.HIGH));
            fetcher.fetchWithRequest(state, new NetworkFetcher.Callback() {
                @Override
                public void onResponse(InputStream response, int responseLength) {
                    outcome.offer("fetched");
                }

                @Override
                public void onFailure(Throwable throwable) {
                    outcome.offer(throwable);
                }

                @Override
                public void onCancellation() {
                    outcome.offer("cancelled");
                }
            }, new Request.Builder().url("https://127.0.0.1:" + socket.getLocalPort() + "/a.jpg").build());
            // poll returns null after 20 s without a callback, which fails the assertion with the
            // message "null".
            Object result = outcome.poll(20, TimeUnit.SECONDS);
            // The message is the outcome's string form, for example "fetched" if the image had
            // been loaded over http.
            assertTrue(String.valueOf(result), result instanceof SSLException);
        } finally {
            socket.close();
        }
    }
}
