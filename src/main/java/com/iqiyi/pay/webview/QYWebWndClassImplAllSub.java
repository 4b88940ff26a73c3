/*
 * Window-class hooks for the web container that add image picking and script injection.
 * buildComplete registers the JSBRIDGE_SELECT_IMAGE bridge. Activity results are forwarded to the
 * ImagePicker, and a granted camera permission starts the camera. After each page load, an
 * applyCardJSUrl=...js parameter in the page URL is injected as a script tag, preceded by a global
 * that holds the user's uid.
 */
package com.iqiyi.pay.webview;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.webkit.WebView;

import app.log.Logger2;
import app.payinfo.PayBaseInfoUtils;

import com.iqiyi.webcontainer.interactive.QYWebContainer;
import com.iqiyi.webcontainer.interactive.QYWebContainerConf;
import com.iqiyi.webcontainer.view.QYWebWndClassImpleAll;
import com.iqiyi.webcontainer.webview.QYWebviewBusinessUtil;
import com.iqiyi.webcontainer.webview.QYWebviewCoreBridgerBundle;
import com.iqiyi.webcontainer.webview.QYWebviewCoreCallback;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class QYWebWndClassImplAllSub extends QYWebWndClassImpleAll {
    private static final String JSBRIDGE_SELECT_IMAGE = "JSBRIDGE_SELECT_IMAGE";
    Activity mActivity;
    ImagePicker mQYPayWalletUtils;
    private final static String TAG = "QYWebWndClassImplAllSub";
    /**
     * Script URL accepted on the most recent page finish; it is reset to "" when a page carries no
     * accepted script.
     */
    private String jsUrl = "";
    QYWebviewCoreCallback mCallback;

    /**
     * Before KitKat the code runs through loadUrl with a "javascript:" prefix. Later releases use
     * evaluateJavascript with a NoOpValueCallback.
     */
    private void evaluateJavascript(WebView webview, String js) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webview.loadUrl("javascript:" + getJavaScript(js));
        } else {
            webview.evaluateJavascript("javascript:" + getJavaScript(js), new NoOpValueCallback(this));
        }
    }

    /**
     * A value containing ".js" becomes code that appends a script element with that src.
     * JSONObject.quote escapes quotes and backslashes in the URL inside the string literal. Any
     * other value is returned as code itself, and an empty value yields "".
     */
    private String getJavaScript(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.contains(".js")) {
            String js = "var newscript = document.createElement(\"script\");";
            js += "newscript.src=" + JSONObject.quote(url) + ";";
            js += "document.body.appendChild(newscript);";
            return js;
        }
        return url;
    }

    /**
     * Extracts the text after the key up to and including the first ".js" that follows it. For
     * example, in "a?applyCardJSUrl=x.js" the key is at 2 and ".js" at 18, so start becomes 17,
     * end becomes 21, and the result is "x.js". A URL without the key or without a later ".js"
     * gives "".
     */
    private String getUrl(String url) {
        String key = "applyCardJSUrl=";
        int start = url.indexOf(key);
        int end = url.indexOf(".js", start);
        if (start < 0) {
            return "";
        }
        if (end < 0) {
            return "";
        }
        if (end < start) {
            return "";
        }
        start += key.length();
        end += 3;
        return url.substring(start, end);
    }

    /**
     * Builds a var statement that assigns {"uid":"123"} for a uid of "123". A null uid is dropped
     * by JSONObject.put, which leaves "{}".
     */
    private String handleUid(String uid) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", uid);
        } catch (JSONException e) {
            Logger2.error(TAG, e);
        }

        return "var iqiyiUserInfo = " + jsonObject;
    }

    @Override
    public void buildComplete(QYWebContainer qyWebContainer, QYWebContainerConf qyWebContainerConf, QYWebviewCoreBridgerBundle qyWebviewCoreBridgerBundle) {
        super.buildComplete(qyWebContainer, qyWebContainerConf, qyWebviewCoreBridgerBundle);
        // Page calls made under this bridge name go to a BridgeInvokeCallback bound to this window
        // class.
        qyWebviewCoreBridgerBundle.register(JSBRIDGE_SELECT_IMAGE, new BridgeInvokeCallback(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mQYPayWalletUtils != null) {
            // The picker receives the stored activity and callback, so it can answer the page call
            // that asked for the image.
            mQYPayWalletUtils.onActivityResult(requestCode, resultCode, data, mActivity, mCallback);
        }
    }

    @Override
    public void onPageFinished(QYWebviewCorePanel qyWebviewCorePanel, WebView webView, String url) {
        super.onPageFinished(qyWebviewCorePanel, webView, url);
        if (url != null) {
            String finalUrl = Uri.decode(getUrl(url));
            // Only a script from the container's own hosts is injected.
            if (!TextUtils.isEmpty(finalUrl) && QYWebviewBusinessUtil.isUrlBelongIqiyi(finalUrl)) {
                jsUrl = finalUrl;
            } else {
                jsUrl = "";
            }
            if (!TextUtils.isEmpty(jsUrl)) {
                // The uid global is injected before the script tag, so the script can read it once
                // it loads; the uid is the user cookie from PayBaseInfoUtils.
                evaluateJavascript(webView, handleUid(PayBaseInfoUtils.getUserCookie()));
                evaluateJavascript(webView, jsUrl);
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is indexed in step with permissions. The first granted CAMERA entry starts
        // the camera and ends the scan, and a denied CAMERA does nothing here.
        if (permissions != null && permissions.length > 0) {
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equals(Manifest.permission.CAMERA)
                        && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    if (mQYPayWalletUtils != null && getContext() != null) {
                        mQYPayWalletUtils.startCamera((Activity) getContext());
                    }
                    return;
                }
            }
        }
    }
}
