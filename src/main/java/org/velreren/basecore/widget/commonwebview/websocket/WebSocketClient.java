/*
 * Wraps a Java-WebSocket client for a page's script. The constructor merges the extra headers and
 * creates the connection, whose callbacks pass each event straight to the given Listener. The
 * script then calls connect, send and close through the JavascriptInterface methods, and tells
 * clients apart by getId.
 */
package org.velreren.basecore.widget.commonwebview.websocket;

import android.webkit.JavascriptInterface;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.message.BasicNameValuePair;
import org.java_websocket.handshake.ServerHandshake;

/**
 * One page's web socket (WebSocketFactory hands it to the page's script): an id the script's
 * events are addressed by, and the connection (Java-WebSocket) that reports to the listener.
 * Extra request headers come as a list and as "Name: value" lines.
 */
public class WebSocketClient {

    public interface Listener {
        void onOpen();

        void onMessage(String data);

        void onMessage(byte[] data);

        void onDisconnect(int code, String reason);

        void onError(Exception error);
    }

    /**
     * Shared by all instances: the first client gets "1" and the next gets "2", and the atomic
     * increment keeps ids distinct across threads.
     */
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final String id = String.valueOf(NEXT_ID.incrementAndGet());
    private final org.java_websocket.client.WebSocketClient socket;

    public WebSocketClient(URI uri, final Listener listener, List<BasicNameValuePair> headers, String headersWithSeperator) {
        Map<String, String> httpHeaders = new HashMap<>();
        if (headers != null) {
            for (BasicNameValuePair header : headers) {
                httpHeaders.put(header.getName(), header.getValue());
            }
        }
        // Line headers are applied after the list, so a name found in both ends up with the line's
        // value.
        if (headersWithSeperator != null) {
            // Each line splits at its first colon and both sides are trimmed, so "Key: a:b" keeps
            // the value "a:b" and a trailing \r is dropped; lines with no colon, or starting with
            // one, are skipped.
            for (String line : headersWithSeperator.split("\n")) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    httpHeaders.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
                }
            }
        }
        socket = new org.java_websocket.client.WebSocketClient(uri, httpHeaders) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                listener.onOpen();
            }

            @Override
            public void onMessage(String message) {
                listener.onMessage(message);
            }

            @Override
            public void onMessage(ByteBuffer bytes) {
                // Copies only the bytes from the buffer's position to its limit.
                byte[] data = new byte[bytes.remaining()];
                bytes.get(data);
                listener.onMessage(data);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                // The remote flag is not passed on.
                listener.onDisconnect(code, reason);
            }

            @Override
            public void onError(Exception ex) {
                listener.onError(ex);
            }
        };
    }

    @JavascriptInterface
    public String getId() {
        return id;
    }

    @JavascriptInterface
    public void connect() {
        socket.connect();
    }

    @JavascriptInterface
    public void send(String text) {
        socket.send(text);
    }

    @JavascriptInterface
    public void close() {
        socket.close();
    }
}
