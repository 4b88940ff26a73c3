/*
 * Exposes the single JavaScript entry point through which page scripts ask native code to run a
 * named bridge function. `invoke` parses a JSON request with `func`, `callback_handle` and
 * `arguments`. It records the name for timing and remote debugging, then looks up a handler, first
 * in the shared `QYWebviewCoreBridgerBundle` and then in `QYWebviewCoreBridgerAgent`. Inside a
 * `QYWebContainer` host, a name that the bundle lacks is dropped unless the panel allows extra JS,
 * the name is on the allow-list, or it is `JSBRIDGE_SCAN_QRCODE`. A found handler receives the
 * host activity, the panel, the arguments and a `QYWebviewCoreCallback` bound to the handle.
 */
package com.iqiyi.webcontainer.webview;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

import com.iqiyi.webcontainer.conf.QYWebRemoteDebug;
import com.iqiyi.webcontainer.dependent.DelegateUtil;
import com.iqiyi.webcontainer.interactive.QYWebContainer;
import com.velreren.baselib.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;

/**
 * @ClassName: QYWebviewCoreNativeCall
 * @Description: js调用的native具体实现
 */
public class QYWebviewCoreNativeCall {
	
	private static String TAG = "QYWebviewCoreNativeCall";

    private Context mContext = null;
    private QYWebviewCore mWebviewCore = null;
    private QYWebviewCoreBridgerBundle mWebviewBridgerBundle = null;

	/**
	 * Fails fast with a plain `Exception` when either argument is null, so `invoke` may later
	 * assume a context and core were given.
	 */
	public QYWebviewCoreNativeCall(Context context, QYWebviewCore webviewCore) throws Exception
	{
        mContext = context;
        mWebviewCore = webviewCore;
        if (null == mContext || null == mWebviewCore)
        {
            throw new Exception("null arguments!!!");
        }
    }

    /**
     * Runs on whatever thread the WebView uses for JavaScript interface calls, not necessarily the
     * UI thread.
     */
    @JavascriptInterface
	public void invoke(final String inJson)
    {

		if (null == inJson || null == mWebviewCore)
        {
            return;
        }

        String func = null;
        int callbackHandle = 0;
        JSONObject argumentsJson = null;
        JSONObject jsonReuqestObj = null;
        try
        {
            // Malformed JSON is swallowed here, leaving the request object null; `func` then stays
            // null, nothing is dispatched, and the null values are still logged and sent to the
            // debug tool below.
            jsonReuqestObj = new JSONObject(inJson);
        }
        catch (JSONException e)
        {
        }

        if(null != jsonReuqestObj)
        {
            func = jsonReuqestObj.optString("func");
            // Every non-empty function name is appended to the timing item's `api` list before any
            // handler lookup, so rejected calls are recorded too.
            if(!StringUtils.isEmpty(func) && DelegateUtil.getInstance().getJsTimingItem() != null){
                DelegateUtil.getInstance().getJsTimingItem().api.add(func);
            }
            // `optInt` yields 0 when `callback_handle` is absent or not numeric, and
            // `optJSONObject` yields null when `arguments` is missing.
            callbackHandle = jsonReuqestObj.optInt("callback_handle");
            argumentsJson = jsonReuqestObj.optJSONObject("arguments");
        }

        QYWebRemoteDebug.sendJSSdkValue2DebugTool(func,callbackHandle,String.valueOf(argumentsJson));
        DebugLog.a(TAG,"func =",func,", callback_handle = ",callbackHandle,", arguments",String.valueOf(argumentsJson));

        if (null != func && func.length() > 0)
        {
            Activity hostActivity = null;
            QYWebviewCorePanel webviewCorePanel = null;
            QYWebviewCoreCallback webviewCoreCallback = null;
            // Bundle handlers are looked up first; only this lookup decides whether the container
            // gate below can reject the call.
            QYWebviewCoreBridgerAgent.Callback callback =
                    QYWebviewCoreBridgerBundle.shareIntance().getCallback(func);
            if(null != mWebviewCore){
                webviewCorePanel = mWebviewCore.mHostPanel;
                if (null != webviewCorePanel) {
                    hostActivity = webviewCorePanel.mHostActivity;
                    // Gate for container-hosted pages: with the panel flag off, a name not in
                    // `theJsBridge2All`, no bundle handler, and a name other than
                    // `JSBRIDGE_SCAN_QRCODE`, the call returns here. For example, an unregistered
                    // `JSBRIDGE_FOO` is rejected before the agent lookup, while `JSBRIDGE_SHARE`
                    // goes on.
                    if(!(null == hostActivity) && hostActivity instanceof QYWebContainer){
                        if(!webviewCorePanel.isIsShouldAddJs() && !theJsBridge2All(jsonReuqestObj)) {
                            if((null == callback) && (!StringUtils.isEmpty(func))){
                                if(!func.equals("JSBRIDGE_SCAN_QRCODE")){
                                    return;
                                }
                            }
                        }
                    }
                }
            }

            if (null == callback)
            {
                // Fallback registry, reached for hosts that are not `QYWebContainer` or for names
                // that passed the gate.
                callback = QYWebviewCoreBridgerAgent.shareIntance().getCallback(func);
            }

            if (null != callback)
            {
                // Binds the handle and function name to the core so the handler can reply to the
                // exact JavaScript call that started it.
                webviewCoreCallback = new QYWebviewCoreCallback(mWebviewCore,
                        callbackHandle, func);	//创建一个回调对象
                if (null != webviewCoreCallback)
                {

                    //调用JS（开发者）自定义的函数
                    webviewCorePanel = mWebviewCore.mHostPanel;
                    // The host panel is read again and may be null, in which case the handler
                    // receives a null activity and a null panel.
                    callback.invoke(null != webviewCorePanel ? webviewCorePanel.mHostActivity : null, webviewCorePanel,
                            argumentsJson, webviewCoreCallback);	//把参数都给它，也把回调对象传递过去
                }
            }
        }
    }

    public void setBridgerBundle(QYWebviewCoreBridgerBundle bundle){
        this.mWebviewBridgerBundle = bundle;
    }

    /**
     * Allow-list of function names that pass the container gate even without a bundle handler;
     * each clause reads `func` again with `optString`, which returns an empty string when the key
     * is absent.
     */
    private boolean theJsBridge2All(JSONObject jsonReuqestObj){
        return null != jsonReuqestObj
                && ("JSBRIDGE_SHARE".equals(jsonReuqestObj.optString("func"))
                || "JSBRIDGE_SHARE_DATA".equals(jsonReuqestObj.optString("func"))
                || "JSBRIDGE_GET_DEVICEID".equals(jsonReuqestObj.optString("func"))
                || "JSBRIDGE_GET_QIYI_DEVICE_ID".equals(jsonReuqestObj.optString("func"))
                || "JSBRIDGE_GET_COORDINATES".equals(jsonReuqestObj.optString("func"))
                || "JSBRIDGE_HIDE_MENU".equals(jsonReuqestObj.optString("func"))
                || "JSBRIDGE_PASSPORT_AUTH".equals(jsonReuqestObj.optString("func"))
                || "JSBRIDGE_SELECT_IMAGE".equals(jsonReuqestObj.optString("func"))
                || "JSBRIDGE_LONGPRESSED_EVENT".equals(jsonReuqestObj.optString("func"))
                || "JSBRIDGE_GET_ADEXTRASINFO".equals(jsonReuqestObj.optString("func"))
                || "JSBRIDGE_PAGE_LIFECYCLE".equals(jsonReuqestObj.optString("func"))
                || "JSBRIDGE_OPEN_ADDRESS_BOOK".equals(jsonReuqestObj.optString("func"))
                || "JSBRIDGE_SAVE_GIF".equals(jsonReuqestObj.optString("func"))
                || "JSBRIDGE_QUERY_DOWNLOAD_STATUS".equals(jsonReuqestObj.optString("func"))
                || "JSBRIDGE_FLUSH_DOWNLOAD_STATUS".equals(jsonReuqestObj.optString("func"))
                || "JSBRIDGE_SHOW_TIPS".equals(jsonReuqestObj.optString("func"))
                || "JSBRIDGE_UPDATE_TITLEBAR_STYLE".equals(jsonReuqestObj.optString("func"))
                || "JSBRIDGE_CLOSE_PAGE".equals(jsonReuqestObj.optString("func"))
                || isBaiduVideo(jsonReuqestObj));
    }

    /**
     * Second group of allowed function names, OR-ed into the allow-list above.
     */
    private boolean isBaiduVideo(JSONObject jsonReuqestObj){
        return null != jsonReuqestObj
                && ("JSBRIDGE_ACTION_ID_INIT_BD".equals(jsonReuqestObj.optString("func"))
                || "JSBRIDGE_ACTION_ID_NEW_REWARDED_VIDEO".equals(jsonReuqestObj.optString("func"))
                || "JSBRIDGE_ACTION_ID_REWARDED_LOAD_AD".equals(jsonReuqestObj.optString("func"))
                || "JSBRIDGE_ACTION_ID_REWARDED_IS_READY".equals(jsonReuqestObj.optString("func"))
                || "JSBRIDGE_ACTION_ID_REWARDED_SHOW_AD".equals(jsonReuqestObj.optString("func"))
                || "JSBRIDGE_ACTION_ID_REWARDED_PAUSE".equals(jsonReuqestObj.optString("func"))
                || "JSBRIDGE_ACTION_ID_REWARDED_RESUME".equals(jsonReuqestObj.optString("func"))
                || "JSBRIDGE_ACTION_ID_REWARDED_SET_APP_SID".equals(jsonReuqestObj.optString("func")));
    }
}
