/*
 * Before each test it starts a JDK HttpServer on a free loopback port that replies with the
 * request's Content-Type header, "|", and the request body. It also sets up the NetworkManager
 * singleton with a QYNetworkInitiator and a QYNetworkOperator. Each test sends an HttpRequest with
 * a Result callback and waits on it, idling the main looper. One test checks a JSON POST's header
 * and a custom string parser. The other checks that a parser returning null ends in an
 * HttpException even though the server answered 200. The server is stopped after each test.
 */
package org.velreren.baseline.adapter;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.velreren.net.adapter.HttpRequest;
import com.velreren.net.adapter.INetworkCallback;
import com.velreren.net.adapter.IResponseParser;
import com.velreren.net.adapter.NetworkManager;
import com.velreren.net.adapter.PostBody;
import com.velreren.net.adapter.parser.StringResponseParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.velreren.net.exception.HttpException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's first network set-up (PizzaAppLike.initPingbackManager): HttpRequests run through
 * QYNetworkOperator on HttpManager, which QYNetworkInitiator starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QYNetworkOperatorTest {
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system choose a free port, which is read back into base below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                // Copies the whole request body; the loop ends when read returns -1 at the end of
                // the stream.
                for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
                // Headers.getFirst returns null when a header is absent, so a request with no
                // Content-Type is answered with "null|" and its body.
                String reply = exchange.getRequestHeaders().getFirst("Content-Type") + "|" + body;
                byte[] bytes = reply.getBytes("UTF-8");
                // The exact byte count is sent as the length, so the reply is not chunked.
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();

        QYNetworkInitiator.Builder builder = new QYNetworkInitiator.Builder();
        builder.setPoolSize(4, 8);
        // Set-up chain run before every test; the manager comes from getInstance and is set up
        // again each time.
        NetworkManager.getInstance().networkInit(builder.build()).networkOperate(new QYNetworkOperator())
                .init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Either callback sets done, so await ends on a value or an error; only one of them is
     * expected per request.
     */
    private static class Result<T> implements INetworkCallback<T> {
        T value;
        Exception error;
        boolean done;

        @Override
        public void onResponse(T result) {
            value = result;
            done = true;
        }

        @Override
        public void onErrorResponse(Exception e) {
            error = e;
            done = true;
        }

        void await() throws InterruptedException {
            // Up to 500 rounds of idling the main looper and sleeping 10 ms, about 5 s, so
            // callbacks posted to the main thread get delivered.
            for (int i = 0; i < 500 && !done; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue("no delivery", done);
        }
    }

    @Test
    public void aJsonPostIsSentWithItsCharsetAndTheTextParserGetsTheReply() throws Exception {
        HttpRequest<String> request = new HttpRequest.Builder<String>()
                .url(base + "/feed")
                .method(HttpRequest.Method.POST)
                .setBody(new PostBody<String>("{\"id\":1}", PostBody.CONTENT_TYPE_JSON, PostBody.BodyType.JSON_BODY))
                .genericType(String.class)
                .parser(new StringResponseParser<String>() {
                    @Override
                    public String parse(String string, String charset) {
                        // The "parsed:" prefix shows the reply went through this parser.
                        return "parsed:" + string;
                    }
                })
                .build();
        Result<String> result = new Result<>();
        request.sendRequest(result);
        result.await();

        assertNull(result.error);
        // Expected value: "parsed:", then the Content-Type the server saw, including the charset,
        // then "|" and the JSON body.
        assertEquals("parsed:application/json; charset=UTF-8|{\"id\":1}", result.value);
    }

    @Test
    public void aResultTheParserRejectsEndsAsAnError() throws Exception {
        // No method or body is set; the parser alone decides the outcome.
        HttpRequest<Object> request = new HttpRequest.Builder<Object>()
                .url(base + "/feed")
                .genericType(Object.class)
                .parser(new IResponseParser<Object>() {
                    @Override
                    public Object parse(byte[] bytes, String charset) {
                        // Returning null is the rejection that should turn into an error.
                        return null;
                    }
                })
                .build();
        Result<Object> result = new Result<>();
        request.sendRequest(result);
        result.await();

        assertNull(result.value);
        assertTrue(result.error instanceof HttpException);
        // execute runs the same request again and reports status 200, so the error came from the
        // parse step and not from the server.
        assertEquals(200, request.execute().getStatusCode());
    }
}
