/*
 * Links the app to a remote debug panel over a WebSocket and exchanges JSON frames with it through
 * one shared instance held by Host. createInstance opens the socket, and onOpen marks it connected
 * and sends a register frame carrying the token. Each later text message is parsed and routed by
 * its "type" to the DebugHandler registered under that topic, and the handler's string goes back
 * to the panel as a result frame. The on... methods push console output, callbacks, URLs and page
 * info to the panel with a rising frame counter. When the current socket closes, the connected
 * state is cleared and the topmost web container is finished.
 */
package com.iqiyi.webcontainer.conf;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.iqiyi.webcontainer.interactive.QYWebContainer;
import com.iqiyi.webcontainer.webview.QYWebviewCore;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class QYWebDebugTools {
    private static final String TAG = com.iqiyi.webcontainer.conf.QYWebDebugTools.class.getName();
    /**
     * Set only in onOpen and cleared only in onClose of the current client. Callers check
     * isConnected to skip sending when no panel is attached.
     */
    private boolean connected = false;
    private WebSocketClient webSocketClient;
    private QYWebviewCore webViewCore;
    /**
     * Maps each topic to its handler. A second registration for the same topic replaces the first
     * one.
     */
    private HashMap<String,DebugHandler> debugHandlerMap = new HashMap<>();
    /**
     * Frame counter for messages the app starts itself. Each on... call sends innerFrame + 1 and
     * then increments the counter, so the first console message goes out as frame 100001.
     */
    private int innerFrame = 100000;

    public static void createInstance(String debugAddress,final String token,QYWebviewCore core){

        URI uri = null;
        try{
            uri = new URI(debugAddress);
        }catch (URISyntaxException e) {
            Log.e(TAG,"mal formed uri",e);
            return;
        }
        // While a connection is open, a new call does nothing, so the existing socket and its
        // token stay in use.
        if(Host.instance.connected){
            return;
        }
        // At this point the old client is not connected, and it is closed before it is replaced.
        if(Host.instance.webSocketClient != null){
            Host.instance.webSocketClient.close();
        }

        Host.instance.webSocketClient = new WebSocketClient(uri) {
            @Override
            public void onError(Exception ex) {
                Log.e(TAG,ex.getMessage());
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                Log.e(TAG,"debug tool closed!");
                // A close from an earlier client that has already been replaced must not reset the
                // state that belongs to the newer client.
                if(Host.instance.webSocketClient != this){
                    return;
                }
                Host.instance.connected = false;
                Host.instance.webViewCore = null;

                //dismis current alive webview
                Activity top = QYWebContainer.getTopInstance();
                if(top != null){
                    top.finish();
                }
            }

            @Override
            public void onOpen(ServerHandshake handshakedata) {
                Log.e(TAG,"debug tool connected!");
                Host.instance.connected = true;
                Host.instance.sendHandShakeToPanel(token);
            }

            @Override
            public void onMessage(String message) {
                Log.e(TAG,message);
                ServerMessage msg = new ServerMessage();
                // Any frame whose text contains "ret_frame" is dropped before it is parsed.
                if (message.contains("ret_frame"))
                    return;//response information, no need to process
                try{
                    JSONObject json = new JSONObject(message);
                    msg.frame = json.getInt("frame");
                    msg.desc = json.optString("desc");
                    msg.type = json.getString("type");
                }catch (JSONException e){
                    Log.e(TAG,"server json format error", e);
                }

                // If parsing fails, type stays null, and the message is handled only if a handler
                // happens to be stored under that key.
                if(!Host.instance.debugHandlerMap.containsKey(msg.type)){
                    //no handler registered for this type
                    return;
                }

                DebugHandler handler = Host.instance.debugHandlerMap.get(msg.type);
                // The handler receives the whole raw message, not only desc. For example, server
                // frame 7 of type "echo" is answered with frame 8 and ret_frame 7.
                String result = handler.getResult(message);
                Host.instance.resultToPanel(result,msg.frame);

            }
        };

        Host.instance.webSocketClient.connect();
    }

    public void registerDebugHandler(String topic,DebugHandler handler){
        if(handler != null && !TextUtils.isEmpty(topic)){
            debugHandlerMap.put(topic,handler);
        }
    }

    public static QYWebDebugTools getInstance(){
        return Host.instance;
    }

    @SuppressWarnings("unused")
    public void onError(String url, String msg){
    }

    public void onConsole(String msg){
        sendMessageToPanel("console",msg,innerFrame++);
    }

    public void onNativeCallback(String callbackStr){
        sendMessageToPanel("nativeCallback",callbackStr,innerFrame++);
    }

    public void onSendURL(String url){
        sendMessageToPanel("url",url,innerFrame++);
    }

    //type | value
    public void onSendWebPageInfo(String info){
        sendMessageToPanel("webPageInfo",info,innerFrame++);
    }


    /**
     * Depends on the client created by createInstance. The frame sent is one more than the
     * argument, so a caller passing 0 sends frame 1.
     */
    public void sendMessageToPanel(String topic,String msg,int frame){
        //{"frame":2,"action":{"message":"my message","action":"greetings","success":true},"device":1,"transparent":0}
        JSONObject json = new JSONObject();
        JSONObject action = new JSONObject();
        try {
            json.put("frame",frame+1);
            action.put("message",msg);
            action.put("success",true);
            action.put("action",topic);
            json.put("action",action);
            json.put("transparent",0);
            json.put("device",1);
        }catch (JSONException e){
            Log.e(TAG,"format error result",e);
            return;
        }

        String result = json.toString();
        Log.e(TAG,"send: " + result);
        webSocketClient.send(result);
    }

    public boolean isConnected(){
        return connected;
    }

    @SuppressWarnings("unused")
    private void onQueriedByPanel(){
    }

    /**
     * Replies to a server message: frame is the server's frame plus one, and ret_frame repeats the
     * server's frame, which pairs the reply with its request.
     */
    private void resultToPanel(String result, int frame){
        //{"frame":2,"action":{"result":"my result","success":true,"action":"result"},"device":1,"transparent":0}
        JSONObject json = new JSONObject();
        JSONObject action = new JSONObject();
        try {
            json.put("frame",frame+1);
            json.put("ret_frame",frame);
            action.put("result",result);
            action.put("success",true);
            action.put("action","result");
            json.put("action",action);
            json.put("transparent",0);
            json.put("device",1);
        }catch (JSONException e){
            Log.e(TAG,"format error result",e);
            return;
        }

        String ret = json.toString();
        Log.e(TAG,"send: "+ret);
        webSocketClient.send(ret);
    }

    /**
     * onOpen sends this as the first frame, always with frame 0 and transparent 1.
     */
    private void sendHandShakeToPanel(String token){
        //{"frame":0,"action":{"token":"my token","type":"register"},"device":1,"transparent":1}
        JSONObject json = new JSONObject();
        JSONObject action = new JSONObject();
        try {
            json.put("frame", 0);
            json.put("transparent", 1);
            json.put("device", 1);
            action.put("type", "register");
            action.put("token", token);
            json.put("action", action);
        }catch (JSONException e){
            Log.e(TAG,"error json parsing",e);
        }
        String ret = json.toString();

        // the handshake carries the token, so its content is not logged
        Log.e(TAG,"send: register");
        webSocketClient.send(ret);
    }

    public static class ServerMessage{
        int frame;
        String desc;
        String type;
    }

    public static interface DebugHandler{
        public String getResult(String msg);
    }

    /**
     * The JVM creates the instance once, when Host is first loaded, which happens on the first
     * call to getInstance or createInstance.
     */
    private static class Host{
        private static final QYWebDebugTools instance = new QYWebDebugTools();
    }
}
