/*
 * Registers a default set of debug handlers on the shared QYWebDebugTools instance, plus one
 * bridge callback on QYWebviewCoreBridgerAgent. None of them is active until valid is called. Each
 * handler receives the panel's raw JSON message and returns a short string, which QYWebDebugTools
 * sends back at once as the result. Work that touches a WebView or the remote debug flag is posted
 * to the main looper, so it runs after that reply has gone out, and any output it produces reaches
 * the panel later as a separate message.
 */
package com.iqiyi.webcontainer.conf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.iqiyi.webcontainer.interactive.QYWebContainer;
import com.iqiyi.webcontainer.webview.QYWebviewCoreBridgerAgent;
import com.iqiyi.webcontainer.webview.QYWebviewCoreCallback;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.velreren.baselib.utils.JsonUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.utils.ExceptionUtils;

@SuppressWarnings("unused")
public class QYWebDebugToolsDefaultHandler{
    /**
     * Calling this again registers the same topics again, and each new handler replaces the
     * earlier one.
     */
    public static void valid(){
        //valid some default handler
        QYWebDebugTools.getInstance().registerDebugHandler("echo", new QYWebDebugTools.DebugHandler() {
            @Override
            public String getResult(String msg) {
                return "echo is "+msg;
            }
        });
        // The reply says debugging is opened before the posted task has run. On devices below
        // KitKat, setEnabled leaves it off.
        QYWebDebugTools.getInstance().registerDebugHandler("enableChromeDebug", new QYWebDebugTools.DebugHandler() {
            @Override
            public String getResult(String msg) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        QYWebRemoteDebug.setEnabled(true);
                        Log.e(QYWebDebugTools.class.getName(),"QYWebRemoteDebug opened");
                    }
                });
                return "QYWebRemoteDebug opened";
            }
        });
        QYWebDebugTools.getInstance().registerDebugHandler("executeJS", new QYWebDebugTools.DebugHandler() {
            @Override
            public String getResult(final String msg){
                // The WebView of the topmost container is captured now, and the script runs later
                // on the main thread against that same view.
                QYWebContainer container = QYWebContainer.getTopInstance();
                if(container == null)
                    return "no container";
                final WebView webview = container.getWebview();
                // getResult is called from the socket's message callback, which is off the main
                // thread, while WebView calls have to be made on the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The script is taken from the "message" field of the whole panel
                            // message, and a missing field gives an empty script.
                            JSONObject json = new JSONObject(msg);
                            webview.evaluateJavascript(json.optString("message"), new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                    // The script's value is sent as a console message with frame
                                    // 0, so it goes out as frame 1 and does not use innerFrame.
                                    QYWebDebugTools.getInstance().sendMessageToPanel("console",value,0);
                                }
                            });
                        }catch (JSONException e){
                            Log.e("Debug","json error",e);
                        }
                    }
                });
                return "js executed";
            }
        });

        // Answers a page call named "debugDemo" by echoing its params back with an added "desc"
        // entry, which overwrites any "desc" the page sent.
        QYWebviewCoreBridgerAgent.shareIntance().register("debugDemo", new QYWebviewCoreBridgerAgent.Callback() {
            @Override
            public void invoke(Activity webhost, QYWebviewCorePanel callFromWebviewCorePanel, JSONObject params, QYWebviewCoreCallback onParamsReceivedCallback) {
                Log.v("debug tools","called ");
                HashMap<String,String> map = new HashMap<>();
                try {
                    // Each value is copied as a string through getString. If one read fails, the
                    // keys copied up to that point are still returned.
                    Iterator<String > iter = params.keys();
                    while(iter.hasNext()){
                        String key = iter.next();
                        map.put(key,params.getString(key));
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
                map.put("desc","echo 你的参数");
                onParamsReceivedCallback.invoke(new JSONObject(map),true);
            }
        });
        QYWebDebugTools.getInstance().registerDebugHandler("executeNativeAPI", new QYWebDebugTools.DebugHandler() {
            @Override
            public String getResult(final String msg){
                QYWebContainer container = QYWebContainer.getTopInstance();
                if(container == null)
                    return "no container";
                final WebView webview = container.getWebview();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject json = new JSONObject(msg);
                            // Follows the same path as executeJS, but the script's value is
                            // discarded and nothing more is sent to the panel.
                            webview.evaluateJavascript(json.optString("message"), new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                }
                            });
                        }catch (JSONException e){
                            Log.e("Debug","json error",e);
                        }
                    }
                });
                return "js executed";
            }
        });
        QYWebDebugTools.getInstance().registerDebugHandler("switchList", new QYWebDebugTools.DebugHandler() {
            @Override
            public String getResult(final String msg){
                try {
                    final JSONObject jo = new JSONObject(msg);
                    // For "edit", the name and value fields are written to the preferences on the
                    // main thread, and the method returns null before that write runs.
                    if (TextUtils.equals(jo.optString("message",""),"edit")){
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                QYWebRemoteDebug.setWebViewSwitchValue(jo.optString(QYWebRemoteDebug.SWITCH_NAME), jo.optString(QYWebRemoteDebug.SWITCH_VALUE));
                                // These checks test the raw message text, not parsed fields: an
                                // edit whose text contains "enableChromeDebug" turns debugging on
                                // if "true" appears anywhere in the text, and off otherwise. For
                                // example, name "enableChromeDebug" with value "true" stores the
                                // pair and enables debugging.
                                if (msg.contains("enableChromeDebug")){
                                    if (msg.contains ("true"))
                                        QYWebRemoteDebug.setEnabled(true);
                                    else
                                        QYWebRemoteDebug.setEnabled(false);
                                }
                            }
                        });
                    }
                    // For "query", the current switch list is returned as a JSON array string. Any
                    // other message value returns null.
                    if (TextUtils.equals(jo.optString("message",""),"query")){
                        return QYWebRemoteDebug.getWebViewSwitchValues();
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
                return null;
            }
        });
        QYWebDebugTools.getInstance().registerDebugHandler("editJSSDKSwitch", new QYWebDebugTools.DebugHandler() {
            @Override
            public String getResult(final String msg){
                QYWebContainer container = QYWebContainer.getTopInstance();
                if(container == null)
                    return "no container";
                final WebView webview = container.getWebview();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            //window.__$$$_native_call_.invoke("json"), the json passed as an escaped string literal
                            String js = "window.__$$$_native_call_.invoke("+JSONObject.quote(convertJSONObject2OtherJSONObject(new JSONObject(msg)).toString())+");";
                            webview.evaluateJavascript(js, new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                }
                            });
                        }catch (JSONException e){
                            Log.e("Debug","json error",e);
                        }
                    }
                });
                return "js executed";
            }
        });
        QYWebDebugTools.getInstance().registerDebugHandler("webviewStatus", new QYWebDebugTools.DebugHandler() {
            @Override
            public String getResult(final String msg){
                QYWebContainer container = QYWebContainer.getTopInstance();
                if(container == null)
                    return "no container";
                final WebView webview = container.getWebview();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The script builds an array of four typed entries: cookie, user agent,
                        // whether window has the tested property, and the page URL. Its last
                        // expression, content, is what evaluateJavascript returns as JSON text.
                        String js = "var content=[];" ;
                        js += "content.push({type:'cookie',value:document.cookie});";
                        js += "content.push({type:'userAgent',value:navigator.userAgent});";
                        js += "content.push({type:'isPatchJSSDK',value:this.hasOwnProperty('iqiyi')});";
                        js += "content.push({type:'url',value:location.href});";
                        js += "content;";
                        webview.evaluateJavascript(js, new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                // Sent under the topic "webviewStatus" with frame 0, so it arrives
                                // as frame 1.
                                QYWebDebugTools.getInstance().sendMessageToPanel("webviewStatus",value,0);
                            }
                        });
                    }
                });
                return "webviewStatus";
            }
        });
    }
    /**
     * Maps the panel's name to func, parses its value string as the arguments object and adds a
     * random callback_handle from 5000 to 9999. For example, name "setA" with value "{\"x\":1}"
     * gives func "setA", arguments {"x":1} and a handle such as 7312. Null input, or a value that
     * fails to parse, gives an empty object.
     */
    public static JSONObject convertJSONObject2OtherJSONObject(JSONObject input){
        if (input == null)
            return new JSONObject();
        try {
            JSONObject result = JsonUtil.createJsonWithAfferentValue(
                    Arrays.asList("func","callback_handle","arguments"),
                    Arrays.asList(JsonUtil.readString(input,"name"),new Random().nextInt(5000) + 5000,new JSONObject(JsonUtil.readString(input,"value")))
            );
            return result;
        }catch (JSONException e){
            ExceptionUtils.logException(e);
        }
        return new JSONObject();
    }
}
