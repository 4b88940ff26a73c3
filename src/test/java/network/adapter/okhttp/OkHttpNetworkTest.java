/*
 * Runs real HTTP round trips against an in-process JDK HttpServer on a free loopback port, with
 * NetworkManager wired to the OkHttp operator before each test. The single handler echoes the
 * method, query and body as text, and returns 404 when the path ends in "missing". Each request
 * uses a parser that upper-cases the text, and a Result callback records what arrives. Result's
 * await pumps the Robolectric main looper so that deliveries posted there actually run.
 */
package network.adapter.okhttp;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.velreren.net.adapter.HttpAdapterException;
import com.velreren.net.adapter.HttpRequest;
import com.velreren.net.adapter.INetworkCallback;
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

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's HTTP requests go through NetworkManager to the OkHttp operator, set up as the
 * Application's start sets it up (OkHttpInitiator, then OkHttpNetwork on its client).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OkHttpNetworkTest {
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the OS pick any free port. The real port is read back into base once the
        // server has started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                // Reads the request body to the end of the stream. read returns -1 at the end,
                // which the > 0 test also stops on.
                for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
                // The reply has the form "METHOD query body". For the form test that is "POST q=1
                // name=pizza", which the parser later upper-cases.
                String reply = exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery() + " " + body;
                byte[] bytes = reply.getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "text/plain; charset=UTF-8");
                // The status is chosen by path: /echo/missing gets 404 and any other /echo path
                // gets 200. The length is the byte count of the UTF-8 reply, not its char count.
                exchange.sendResponseHeaders(exchange.getRequestURI().getPath().endsWith("missing") ? 404 : 200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                // Closing the response body stream finishes the exchange.
                out.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();

        // OkHttpNetwork is built on initiator.getClient(), so the initiator is configured and
        // initialized before that call.
        OkHttpInitiator initiator = new OkHttpInitiator();
        initiator.ipv6AutoFallbackV4(true);
        initiator.init(RuntimeEnvironment.getApplication());
        NetworkManager.getInstance().networkOperate(new OkHttpNetwork(initiator.getClient()))
                .networkInit(initiator).init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // stop(0) shuts the server down without waiting for open exchanges.
        server.stop(0);
    }

    /**
     * Each callback sets done last, so await returns only after value or error has been stored.
     */
    private static class Result implements INetworkCallback<String> {
        String value;
        Exception error;
        boolean done;
        boolean onMainThread;

        @Override
        public void onResponse(String result) {
            value = result;
            // Records whether success was delivered on the main looper's thread; the POST test
            // requires it.
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            done = true;
        }

        @Override
        public void onErrorResponse(Exception e) {
            error = e;
            done = true;
        }

        /**
         * Runs up to 500 rounds of idling the main looper and sleeping 10 ms, roughly five seconds
         * in total, and stops once a callback has run. Main-thread deliveries only execute when
         * the looper is idled, so sleeping alone would never finish.
         */
        void await() throws InterruptedException {
            for (int i = 0; i < 500 && !done; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue("no delivery", done);
        }
    }

    private static StringResponseParser<String> textParser() {
        return new StringResponseParser<String>() {
            @Override
            public String parse(String string, String charset) {
                // Upper-casing shows that the text went through this parser: "POST q=1 name=pizza"
                // becomes "POST Q=1 NAME=PIZZA".
                return string.toUpperCase();
            }
        };
    }

    @Test
    public void postSendsParamsAndFormBodyAndDeliversParsedTextOnTheMainThread() throws Exception {
        Map<String, String> form = new HashMap<>();
        form.put("name", "pizza");
        // The echoed reply shows where each input lands: q goes into the URL query and the form
        // map into the body.
        HttpRequest<String> request = new HttpRequest.Builder<String>()
                .url(base + "/echo")
                .method(HttpRequest.Method.POST)
                .addParam("q", "1")
                .setBody(new PostBody<Map<String, String>>(form, PostBody.CONTENT_TYPE_FORM, PostBody.BodyType.FORM_BODY))
                .genericType(String.class)
                .parser(textParser())
                .build();
        Result result = new Result();
        request.sendRequest(result);
        result.await();

        assertNull(result.error);
        assertEquals("POST Q=1 NAME=PIZZA", result.value);
        assertTrue(result.onMainThread);
    }

    @Test
    public void statusOutside2xxReachesTheCallbackAsAnError() throws Exception {
        // No method is set, so the builder's default applies. Only the status matters for this
        // path.
        HttpRequest<String> request = new HttpRequest.Builder<String>()
                .url(base + "/echo/missing")
                .genericType(String.class)
                .parser(textParser())
                .build();
        Result result = new Result();
        request.sendRequest(result);
        result.await();

        assertNull(result.value);
        // The error is cast to HttpAdapterException to read its statusCode field, which is the 404
        // the handler sent.
        assertEquals(404, ((HttpAdapterException) result.error).statusCode);
        // The synchronous path reports the same failure in its response.
        assertEquals(404, request.execute().getStatusCode());
    }
}
