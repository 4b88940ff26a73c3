package com.iqiyi.finance;

import android.util.Base64;
import android.view.View;
import android.widget.PopupWindow;

import com.iqiyi.basefinance.constants.PayHost;
import com.iqiyi.pizza.Waits;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wallet host (PayHost.WALLET_HOST) for one test, as the finance tests' own small servers do:
 * each path answers the reply the test gives (else the unpaid answer) and keeps the form of its last
 * request. Also types on the wallet's pay-password keyboard as a user does.
 */
public final class WalletServer {

    private final HttpServer server;
    private final String walletHost = PayHost.WALLET_HOST;
    private final Map<String, String> replies = new ConcurrentHashMap<>();
    private final Map<String, String> forms = new ConcurrentHashMap<>();

    public WalletServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::answer);
        server.start();
        PayHost.WALLET_HOST = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":"
                + server.getAddress().getPort() + "/";
    }

    public WalletServer reply(String path, String json) {
        replies.put(path, json);
        return this;
    }

    /** Waits for a request on the path and gives its form field (query and body). */
    public String awaitField(String path, String field) throws IOException {
        Waits.until("a request to " + path, () -> forms.containsKey(path));
        for (String pair : forms.get(path).split("&")) {
            if (pair.startsWith(field + "=")) {
                return URLDecoder.decode(pair.substring(field.length() + 1), "UTF-8");
            }
        }
        return null;
    }

    /** The request's packed "content" (Base64 JSON under the crypto stand-in). */
    public JSONObject awaitContent(String path) throws IOException {
        try {
            return new JSONObject(new String(Base64.decode(awaitField(path, "content"), Base64.DEFAULT), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    public boolean asked(String path) {
        return forms.containsKey(path);
    }

    public void stop() {
        PayHost.WALLET_HOST = walletHost;
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try (Scanner in = new Scanner(exchange.getRequestBody(), "UTF-8")) {
            forms.put(path, exchange.getRequestURI().getRawQuery() + "&" + (in.useDelimiter("\\A").hasNext() ? in.next() : ""));
        }
        byte[] out = replies.getOrDefault(path, "{\"code\":\"UNPAID\",\"msg\":\"unpaid\"}").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** Taps the password input, then each digit on the keyboard it pops up. */
    public static void typeOnKeyboard(View input, String digits) {
        input.performClick();
        shadowOf(getMainLooper()).idle();
        PopupWindow keyboard = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        for (char digit : digits.toCharArray()) {
            keyboard.getContentView().findViewWithTag(String.valueOf(digit)).performClick();
            shadowOf(getMainLooper()).idle();
        }
    }
}
