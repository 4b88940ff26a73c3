/*
 * Sends BOS initiate-multipart-upload requests through BosRequester to a JDK HttpServer on a free
 * local port. The server answers every request with one fixed status and JSON body, counts the
 * requests and records each Authorization header. One test checks that a 200 answer is parsed into
 * the response object, along with its request-id metadata. The other two check that a 403 is
 * thrown after a single request, and that a 503 is retried as the default retry policy allows
 * before it is thrown. The server is stopped after each test.
 */
package com.velreren.qyuploader.net.bos;

import com.sun.net.httpserver.HttpServer;
import com.velreren.qyuploader.net.bos.exception.BceServiceException;
import com.velreren.qyuploader.net.bos.model.BceSessionCredentials;
import com.velreren.qyuploader.net.bos.model.BosClientConfiguration;
import com.velreren.qyuploader.net.model.InitiateMultipartUploadResponse;

import org.junit.After;
import org.junit.Test;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The upload SDK's BOS requests: signing, answers, errors and retries, against a server on 127.0.0.1. */
public class BosRequesterTest {
    /**
     * serve() sets this field; it stays null in any test that never starts a server, which is why
     * stop() checks it.
     */
    private HttpServer server;
    /**
     * Counts every request that reaches the server, so the tests can tell a single attempt from
     * retries.
     */
    private final AtomicInteger requests = new AtomicInteger();
    /**
     * Holds the Authorization header of each request in order of arrival; the first entry is the
     * signed initial request.
     */
    private final List<String> authorizations = new ArrayList<>();

    /**
     * Binding port 0 lets the system pick a free port, and the returned URI carries that port with
     * the path /bucket/video.mp4.
     */
    private URI serve(final int status, final String body) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            authorizations.add(exchange.getRequestHeaders().getFirst("Authorization"));
            // The Content-Length is the UTF-8 byte count, not the character count, because
            // sendResponseHeaders below takes bytes.
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The response metadata's request id is read from this header: the success test
            // expects "req-1", while the error tests take their request id from the JSON body
            // instead.
            exchange.getResponseHeaders().add("x-bce-request-id", "req-1");
            exchange.sendResponseHeaders(status, bytes.length);
            // Closing the body stream ends the exchange, so the client sees a complete answer.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return URI.create("http://127.0.0.1:" + server.getAddress().getPort() + "/bucket/video.mp4");
    }

    @After
    public void stop() {
        if (server != null) {
            // A delay of 0 stops the server at once, without waiting for open exchanges.
            server.stop(0);
        }
    }

    /**
     * Only the session credentials (ak, sk, token) are set; everything else keeps the defaults,
     * including the retry policy that the 503 test reads.
     */
    private BosClientConfiguration config() {
        BosClientConfiguration config = new BosClientConfiguration();
        config.setCredentials(new BceSessionCredentials("ak", "sk", "token"));
        return config;
    }

    /**
     * A POST carrying an empty "uploads" parameter forms the initiate-multipart request, and the
     * Host header is set to the URI's host.
     */
    private BosRequestOptions options(URI uri) {
        BosRequestOptions options = new BosRequestOptions(uri);
        options.setRequestMethodName("POST");
        options.addParameter("uploads", "");
        options.addHeader("Host", uri.getHost());
        return options;
    }

    @Test(timeout = 20000)
    public void signedRequestReadsTheJsonAnswer() throws Exception {
        URI uri = serve(200, "{\"bucket\":\"bucket\",\"key\":\"video.mp4\",\"uploadId\":\"u-1\"}");
        InitiateMultipartUploadResponse response = BosRequester.Companion
                .obtain(options(uri), config())
                .execute(InitiateMultipartUploadResponse.class, null);
        assertEquals("u-1", response.getUploadId());
        assertEquals("req-1", response.getMetadata().getBceRequestId());
        // The signature header begins with the bce-auth-v1 scheme followed by the access key.
        assertTrue(authorizations.get(0).startsWith("bce-auth-v1/ak/"));
    }

    @Test(timeout = 20000)
    public void clientErrorIsThrownAtOnceWithTheBosCode() throws Exception {
        URI uri = serve(403, "{\"code\":\"AccessDenied\",\"message\":\"denied\",\"requestId\":\"r-9\"}");
        try {
            BosRequester.Companion.obtain(options(uri), config())
                    .execute(InitiateMultipartUploadResponse.class, null);
            fail("a 403 must throw");
        } catch (BceServiceException e) {
            assertEquals("AccessDenied", e.getErrorCode());
            assertEquals("r-9", e.getRequestId());
            assertEquals(403, e.getStatusCode());
            assertEquals(BceServiceException.ErrorType.Client, e.getErrorType());
        }
        // Exactly one request arrives, so a client error is never retried.
        assertEquals(1, requests.get());
    }

    @Test(timeout = 20000)
    public void serviceErrorIsRetriedUpToThePolicyThenThrown() throws Exception {
        URI uri = serve(503, "{\"code\":\"ServiceUnavailable\",\"message\":\"busy\",\"requestId\":\"r-5\"}");
        try {
            BosRequester.Companion.obtain(options(uri), config())
                    .execute(InitiateMultipartUploadResponse.class, null);
            fail("a 503 must throw");
        } catch (BceServiceException e) {
            assertEquals(BceServiceException.ErrorType.Service, e.getErrorType());
        }
        // With a max error retry of n, the server sees n + 1 requests: the first attempt plus n
        // retries.
        assertEquals(new BosClientConfiguration().getRetryPolicy().getMaxErrorRetry() + 1, requests.get());
    }
}
