/*
 * Lets page JavaScript open WebSocket clients and relays each client's open, text message, close
 * and error events back into the page as script. A listener tagged with the client's id packages
 * each event as a MessageObject and posts it to a Handler. On the factory's thread, that Handler
 * builds a javascript: string with buildScript and hands it to WebViewApiBridge. The Handler holds
 * the factory weakly, so events queued after the factory is gone are dropped.
 */
package org.velreren.basecore.widget.commonwebview.websocket;

import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.velreren.android.corejar.debug.DebugLog;

public class WebSocketFactory {

    private final String logTag = WebSocketFactory.class.getSimpleName();
    private List<WebSocketClient> clients = new ArrayList<>();
    private WebView webView;
    private List<BasicNameValuePair> headers;
    /**
     * Read on every event; a null bridge turns delivery off.
     */
    public WebViewApiBridge apiBridge;

    private static class WebSocketHandler extends Handler {

        /**
         * Weak so that queued messages do not keep the factory and its WebView alive.
         */
        private WeakReference<WebSocketFactory> factoryRef;

        WebSocketHandler(WebSocketFactory factory) {
            this.factoryRef = new WeakReference<>(factory);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            WebSocketFactory factory = factoryRef.get();
            if (factory == null) {
                return;
            }

            WebView webView = factory.getWebView();
            if (webView == null) {
                return;
            }

            Object obj = msg.obj;
            if (obj instanceof MessageObject) {
                MessageObject messageObject = (MessageObject) obj;
                if (factory.apiBridge != null) {
                    factory.apiBridge.sendToWebView(webView, factory.buildScript(messageObject.eventName, messageObject.payload, messageObject.socketId));
                }
            }
        }
    }

    private WebSocketHandler handler;

    public WebSocketFactory(WebView webView, List<BasicNameValuePair> headers) {
        this.webView = webView;
        this.headers = headers;
        // The no-argument Handler constructor binds to the calling thread's Looper, so the factory
        // must be built on a Looper thread, and posted events will then run there.
        handler = new WebSocketHandler(this);
        apiBridge = new WebViewApiBridge();
    }

    /**
     * Called from page JavaScript. The id goes to the listener before connect, so callbacks that
     * arrive once connecting starts already carry the right target.
     */
    @JavascriptInterface
    public WebSocketClient getInstance(String url, String headersWithSeperator) {
        DebugLog.d(logTag,"WebSocketClient instance");
        WebSocketListener listener = new WebSocketListener();
        WebSocketClient client = new WebSocketClient(URI.create(url), listener, headers, headersWithSeperator);
        listener.setSocketId(client.getId());
        client.connect();
        clients.add(client);
        return client;
    }

    /**
     * Callbacks may arrive off the Handler's thread, so each one only packages the event and posts
     * it rather than touching the WebView.
     */
    public class WebSocketListener implements WebSocketClient.Listener {

        private String socketId;

        public void setSocketId(String socketId) {
            this.socketId = socketId;
        }

        @Override
        public void onMessage(String data) {
            DebugLog.d(logTag, String.format("Got string message! %s", data));
            MessageObject messageObject = new WebSocketFactory.MessageObject();
            messageObject.socketId = this.socketId;
            messageObject.eventName = "onmessage";
            messageObject.payload = data;
            Message.obtain(handler, 1, messageObject).sendToTarget();
        }

        @Override
        public void onOpen() {
            DebugLog.d(logTag, "Connected!");
            MessageObject messageObject = new WebSocketFactory.MessageObject();
            messageObject.socketId = this.socketId;
            messageObject.eventName = "onopen";
            messageObject.payload = "";
            Message.obtain(handler, 0, messageObject).sendToTarget();
        }

        /**
         * Binary frames are logged only and never reach the page.
         */
        @Override
        public void onMessage(byte[] data) {
            DebugLog.d(logTag, "onMessage data");
        }

        @Override
        public void onDisconnect(int code, String reason) {
            DebugLog.d(logTag, String.format("Disconnected! Code: %d Reason: %s", code, reason));
            MessageObject messageObject = new WebSocketFactory.MessageObject();
            messageObject.socketId = this.socketId;
            messageObject.eventName = "onclose";
            messageObject.payload = reason;
            Message.obtain(handler, 2, messageObject).sendToTarget();
        }

        @Override
        public void onError(Exception error) {
            DebugLog.d(logTag, "onError!");
            // A null error gives an empty payload, which encodes to an empty _data string.
            String reason = (error == null) ? "" : error.toString();
            MessageObject messageObject = new WebSocketFactory.MessageObject();
            messageObject.socketId = this.socketId;
            messageObject.eventName = "onerror";
            messageObject.payload = reason;
            Message.obtain(handler, 3, messageObject).sendToTarget();
        }
    }

    /**
     * The payload is encoded as UTF-8, then Base64 without line breaks, so it fits inside single
     * quotes; for example onmessage, hi and socket 7 give
     * javascript:WebSocket.onmessage({"_target":"7","_data":'aGk='}). A null payload, such as a
     * close without a reason, sends the literal Error! instead.
     */
    public String buildScript(String eventName, String payload, String socketId) {
        String encoded = "Error!";
        try {
            if (payload != null)
                encoded = Base64.encodeToString(payload.getBytes("utf-8"), Base64.NO_WRAP);
        } catch (UnsupportedOperationException | UnsupportedEncodingException | AssertionError e) {
            e.printStackTrace();
        }
        String ret = "javascript:WebSocket." + eventName + "({\"_target\":\"" + socketId + "\",\"_data\":'" + encoded + "'})";
        DebugLog.d(logTag, ret);
        return ret;
    }

    public class MessageObject {
        String socketId;
        String eventName;
        String payload;
    }

    public WebView getWebView() {
        return webView;
    }
}
