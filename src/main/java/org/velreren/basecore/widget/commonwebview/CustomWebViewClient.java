/*
 * Handles page-lifecycle events for the embedded web view: it feeds progress, error state, menus
 * and the current URL into the host CommonWebViewNew and forwards each event to an optional
 * IBaseWebViewClient listener. Resource requests can be answered locally, first by a bundled
 * bridge script, then on API 21+ by the listener, then by an offline file map keyed by URL without
 * query. Navigation passes through redirect replay, a scheme allow-list, host checks and player
 * hand-off before it is sent to another app or rewritten to an IP from DnsHelper. currentUrl is
 * set in onPageStarted and read in onPageFinished to pair the tracing calls.
 */
package org.velreren.basecore.widget.commonwebview;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velreren.baselib.utils.InteractTool;
import com.velreren.baselib.utils.app.ApkUtil;
import com.velreren.video.QYApmAdapter;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.basecore.widget.commonwebview.dns.DnsHelper;
import org.velreren.basecore.widget.commonwebview.webviewutils.CommonOldWebViewHelper;
import org.velreren.basecore.widget.commonwebview.webviewutils.QYWebViewUtils;
import org.velreren.webview.R;

public class CustomWebViewClient extends WebViewClient{

    private static String logTag = CustomWebViewClient.class.getSimpleName();
    /**
     * Mirrors the webview_ssl preference. It is re-read on every SSL error, so the static value
     * holds whatever the last handled error found, across all instances.
     */
    public static boolean sslDialogEnabled;
    /**
     * Schemes that load inside the web view; an allowed scheme missing from this list is handed to
     * another app in shouldOverrideUrlLoading.
     */
    private List<String> externalSchemes;
    /**
     * Schemes permitted at all; a URL with any other scheme is consumed without loading.
     */
    private Set<String> allowedSchemes;
    /**
     * Maps URL-encoded resource keys (scheme, host and path) to local file paths. It also holds
     * the fallback page entry used by the legacy onReceivedError.
     */
    private HashMap<String, String> offlineResourceMap;
    private Context context;
    private CommonWebViewNew webView;
    private String currentUrl;
    private IBaseWebViewClient listener;

    /**
     * Listener base with no-op defaults. Each 2-suffixed method receives the same arguments as the
     * WebViewClient callback that calls it, and a null from interceptRequest means no replacement.
     */
    public static class IBaseWebViewClient {

        public void onPageStarted2(WebView webView, String string, Bitmap bitmap) {
        }


        public boolean shouldOverrideUrlLoading2(WebView webView, String string) {
            return false;
        }

        public void onPageFinished2(WebView webView, String string) {
        }

        public void onReceivedError2(WebView webView, int n, String string, String string2) {
        }

        public void onLoadResource2(WebView webView, String string) {
        }

        public WebResourceResponse interceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
            return null;
        }
    }

    /**
     * True only when the URL repeats the last recorded redirect while a back navigation is
     * pending; such a URL goes to handleRedirect instead of loading again.
     */
    private boolean isSpecialUrl(String url) {
        return url.equals(webView.lastRedirectUrl) && this.webView.isWebViewBackPending();
    }

    /**
     * Encodes the text as UTF-8. StandardCharsets needs API 19, so older devices name the charset,
     * and that is the only path that can throw and return null.
     */
    public InputStream stringToStream(String in){
        try {
            if (Build.VERSION.SDK_INT >= 19) {
                return new ByteArrayInputStream(in.getBytes(StandardCharsets.UTF_8));
            } else {
                return new ByteArrayInputStream(in.getBytes("UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Serves the bundled webview.js asset in place of the remote bridge script when the helper's
     * interceptJSSDK switch is on and the URL contains one of the two listed script paths. Every
     * {{{APP_VER}}} is replaced by the version code, so code 812 yields "812". An IOException
     * returns null, so the network copy loads.
     */
    public WebResourceResponse interceptJsBridge(String url) {
        if (url != null && CommonOldWebViewHelper.getInstance(context.getApplicationContext()).isInterceptUrl("interceptJSSDK") &&
                (url.contains("statics-web.iqiyi.com/common/jssdk/iqiyiJsBridge") || url.contains("static.iqiyi.com/js/common/iqiyiJsBridge"))) {
            try {
                DebugLog.w("QYWebviewCoreIntercepter", "intercept success");
                AssetManager am = context.getAssets();
                InputStream is = am.open("webview.js");
                String str = readStream(is);
                String jsNew = str.replace("{{{APP_VER}}}",String.valueOf(ApkUtil.getVersionCode(context)));
                InputStream inputStream = this.stringToStream(jsNew);
                return new WebResourceResponse("application/x-javascript", "utf-8", inputStream);
            } catch (IOException e) {
                DebugLog.w("QYWebviewCoreIntercepter", "intercept fail");
                e.printStackTrace();
            }
        }

        return null;
    }

    @Override
    public void onLoadResource(WebView webView, String string) {
        if (listener != null) {
            listener.onLoadResource2(webView, string);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Closes the trace with the URL stored at page start rather than the finishing URL,
        // matching the traceEnter call made in onPageStarted.
        QYApmAdapter.traceLeave(view, currentUrl);
        // Progress is forced to 100 before the null check on view, so the host is updated even for
        // a null view.
        if(webView != null) {
            webView.updateProgress(100);
            webView.addOpenInBrowserMenu();
        }

        if (view == null) {
            return;
        }

        DebugLog.e(logTag, "onFinish, url=", url);

        // The injected script hooks window.onerror to forward errors to qyJsCollector and reports
        // navigation and resource timing. Each call has its own JS try/catch, so a page without
        // the collector object loses only that report.
        if(webView != null && webView.isJsCollectorEnabled()){
            try {
                view.loadUrl("javascript:" +
                        "window.onerror = function(msg,script,line,col,error){try{" +
                        "window.qyJsCollector.jserror(msg,script,line,col,error.stack);}catch(e){}};" +
                        "try{" +
                        "window.qyJsCollector.jstiming(window.location.href," +
                        "JSON.stringify(window.performance.timing));}catch(e){}" +
                        "try{" +
                        "window.qyJsCollector.resourceTiming(window.location.href," +
                        "JSON.stringify(window.performance.getEntries()));}catch(e){}");

            } catch (Throwable e) {
                DebugLog.w(logTag, "fail to add js collector. Ignore it.");
            }
        }else{
            DebugLog.i(logTag, "ad activity, don't add js exception collector");
        }

        if(listener != null){
            listener.onPageFinished2(view, url);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap icon) {
        DebugLog.e(logTag, "OnPageStart ", url);
        // The host is reset (progress 0, error view hidden, share and menu state cleared) and
        // given the new URL before the listener runs.
        InteractTool.setWebViewURL(url);
        if (webView != null) {
            webView.updateProgress(0);
            webView.setLoadingErrorVisible(false);
            webView.clearShareItem();
            webView.resetMenus();
            webView.setCurrentUrl(url);
        }

        if(listener != null){
            listener.onPageStarted2(view, url, icon);
        }

        // Stored here and read by onPageFinished for the matching trace call.
        currentUrl = url;
        QYApmAdapter.traceEnter(view, currentUrl);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        DebugLog.i(logTag, "onReceivedError in api 23 : error code = ", " = ", Integer.valueOf(webResourceError.getErrorCode()));
        // Only main-frame failures reach the legacy overload, so a failed image or script does not
        // switch on the error view.
        if (webResourceRequest.isForMainFrame()) {
            this.onReceivedError(webView, webResourceError.getErrorCode(), webResourceError.getDescription().toString(), webResourceRequest.getUrl().toString());
        }
    }

    @Override
    public void onReceivedSslError(final WebView webView, final SslErrorHandler sslErrorHandler, SslError sslError) {
        DebugLog.w(CustomWebViewClient.logTag, "onReceivedSslError : error code = ", sslError);
        // The dialog is shown only when the webview_ssl preference is true; with the default
        // false, the load is cancelled.
        CustomWebViewClient.sslDialogEnabled = SharedPreferencesFactory.getBoolean(context, "webview_ssl", false);
        if (CustomWebViewClient.sslDialogEnabled) {
            // Each button settles the handler once and dismisses the dialog: cancel aborts the
            // load, and confirm proceeds despite the certificate error.
            final Dialog dialog = new Dialog(this.context, R.style.customdialog);
            View view = LayoutInflater.from(this.context).inflate(R.layout.webview_dialog, null);
            dialog.setContentView(view);
            dialog.show();
            view.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    sslErrorHandler.cancel();
                    dialog.dismiss();
                }
            });
            view.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    sslErrorHandler.proceed();
                    dialog.dismiss();
                }
            });
            // Back is acted on at key release only: it cancels the load and consumes the event;
            // other keys pass through.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialogInterface, int n, KeyEvent keyEvent) {
                    if (n == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                        sslErrorHandler.cancel();
                        dialogInterface.dismiss();
                        return true;
                    }
                    return false;
                }
            });
            return;
        } else {
            // Without the confirmation dialog, certificate errors are not accepted
            sslErrorHandler.cancel();
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        // Lookup order: bridge script, listener, offline map. The map is consulted only when
        // nothing earlier answered and ENABLE_H5_OFFLINE in webview_sp is not "0" (default "1").
        WebResourceResponse webResourceResponse = this.interceptJsBridge(webResourceRequest.getUrl().toString());
        if (webResourceResponse != null){
            return webResourceResponse;
        }
        if (this.listener != null) {
            webResourceResponse = this.listener.interceptRequest(webView, webResourceRequest);
        }
        if (webResourceResponse == null && !"0".equals(SharedPreferencesFactory.getString(this.context.getApplicationContext(), "ENABLE_H5_OFFLINE", "1", "webview_sp"))) {
            webResourceResponse = this.getOfflineResponse(webResourceRequest.getUrl());
        }
        // A response with a null stream counts as no match, and the request goes to the network.
        if (webResourceResponse != null && webResourceResponse.getData() != null) {
            if (this.webView.isDebugEnabled() && DebugLog.isDebug()) {
                // The tip is posted to the view because shouldInterceptRequest runs off the UI
                // thread. It appears only when both DebugLog debugging and the host's debug flag
                // are on.
                webView.post(new Runnable() {

                    @Override
                    public void run() {
                        QYWebViewUtils.showTip(webView.getContext(), "\u66ff\u6362\u79bb\u7ebf\u8d44\u6e90\u6210\u529f!\nurl = " + webResourceRequest.getUrl().toString());
                    }
                });
            }
            return webResourceResponse;

        } else {
            return super.shouldInterceptRequest(webView, webResourceRequest);
        }
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String url) {
        DebugLog.d(logTag, "shouldOverrideUrlLoading: ",  url);
        // Checks run in order and the first match decides: redirect replay, a disallowed scheme
        // (consumed), player hand-off, then the listener. checkHostWhitelist never stops the load
        // here.
        if (this.isSpecialUrl(url)) {
            this.webView.handleRedirect();
            return true;
        }
        Uri uri = Uri.parse((String)url);
        if (!this.allowedSchemes.contains(uri.getScheme())) {
            DebugLog.d(CustomWebViewClient.logTag, "not allowed scheme: ", url);
            return true;
        }
        this.webView.checkHostWhitelist(url);
        if (this.webView.tryOpenPlayer(url)) {
            return true;
        }
        if (this.listener != null) {
            if (this.listener.shouldOverrideUrlLoading2(webview, url)) {
                return true;
            }
            DebugLog.d(CustomWebViewClient.logTag, "shouldOverrideUrlLoading execute the default method: ", url);
        }
        // An allowed scheme outside externalSchemes goes to another app as a browsable VIEW intent
        // and is never loaded here. The method returns true even when no app resolves, and then
        // nothing opens. URLs containing the matched prefix are pinned to this app's own package.
        if (!this.externalSchemes.contains(uri.getScheme())) {
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.addCategory("android.intent.category.BROWSABLE");
            intent.putExtra("com.android.browser.application_id", this.context.getPackageName());
            if (uri.toString().contains("iqiyi://mobile")) {
                intent.setPackage(this.context.getPackageName());
            }
            if (intent.resolveActivity(this.context.getPackageManager()) != null) {
                try {
                    this.context.startActivity(intent);
                }
                catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
            return true;
        } else {
            String host = uri.getHost();
            if (host == null) {
                return false;
            }

            String strHostIp = DnsHelper.getInstance().getIpByHost(host);
            if (strHostIp == null) {
                return false;
            } else {
                if (!TextUtils.isEmpty(strHostIp) && TextUtils.equals(uri.getScheme(), "http")) {
                    DebugLog.d(logTag, "replace domain [", host, "]", " with ip: ", strHostIp);
                    String strNewUrl = url.replaceFirst(host, strHostIp);
                    webview.loadUrl(strNewUrl);
                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    /**
     * Reads line by line and appends \n after every line, so \r\n endings become \n and non-empty
     * input always gains a final newline. The reader uses the platform default charset. The stream
     * is closed in every case, and a read error returns the text read so far.
     */
    public String readStream(InputStream inputStream) {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String string = null;
            while ((string = bufferedReader.readLine()) != null) {
                stringBuilder.append(string);
                stringBuilder.append('\n');
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            try {
                inputStream.close();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        return stringBuilder.toString();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        DebugLog.w(logTag, "onReceivedError : error code", " = ", Integer.valueOf(errorCode));
        // Loading is marked complete before choosing between the local fallback page and the error
        // view.
        if(webView != null){
            webView.updateProgress(100);
            if (failingUrl.startsWith("http://m.toutiao.iqiyi.com/top_") && offlineResourceMap != null) {
                File file = new File(offlineResourceMap.get("h5toutiao"));
                if (file.exists()) {
                    view.stopLoading();
                    WebSettings ws = view.getSettings();
                    ws.setAllowFileAccess(true);
                    webView.setHideNavigation(false);
                    webView.setCanGoBack(false);
                    view.loadUrl("file://" + offlineResourceMap.get("h5toutiao"));
                    return;
                }
            }
            // Otherwise the error view is shown, and the listener is then notified.
            webView.setLoadingErrorVisible(true);
        }

        if(listener != null){
            listener.onReceivedError2(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(final WebView view, final String url) {
        // Pre-API-21 path: it uses the same order as the request-based overload but has no
        // listener hook.
        WebResourceResponse webResourceResponse = this.interceptJsBridge(url);
        if (webResourceResponse != null){
            return webResourceResponse;
        }

        if(!"0".equals(SharedPreferencesFactory.getString(context.getApplicationContext(), "ENABLE_H5_OFFLINE", "1", "webview_sp"))){
            webResourceResponse = getOfflineResponse(Uri.parse(url));
            if(webResourceResponse != null && webResourceResponse.getData() != null){
                if(webView.isDebugEnabled() && DebugLog.isDebug()){
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            QYWebViewUtils.showTip(view.getContext(), "替换离线资源成功!\nurl = " + url);
                        }
                    });
                }

                return webResourceResponse;
            }
        }

        return super.shouldInterceptRequest(view, url);
    }

    private WebResourceResponse getOfflineResponse(Uri uri){
        String str = (new Uri.Builder())
                .scheme(uri.getScheme())
                .authority(uri.getHost())
                .path(uri.getPath())
                .build()
                .toString();

        if(offlineResourceMap != null && offlineResourceMap.size() != 0){
            String strURL = offlineResourceMap.get(Uri.encode(str));
            if(!TextUtils.isEmpty(strURL)){
                File file = new File(strURL);
                // Only existing, non-empty files are served. The MIME type comes from the key's
                // ending (js, css, jpg or jpeg, html), and any other ending returns null so the
                // network is used.
                if(file.exists() && file.length() > 0){
                    if(str.endsWith("js")){
                        FileInputStream fis = null;
                        try {
                            fis = new FileInputStream(strURL);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        return new WebResourceResponse("application/x-javascript", "UTF-8", fis);
                    }else if(str.endsWith("css")){
                        FileInputStream fis = null;
                        try {
                            fis = new FileInputStream(strURL);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        return new WebResourceResponse("text/css", "UTF-8", fis);
                    }else if(str.endsWith("jpg") || str.endsWith("jpeg")){
                        FileInputStream fis = null;
                        try {
                            fis = new FileInputStream(strURL);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        return new WebResourceResponse("image/jpeg", "UTF-8", fis);
                    }else if(str.endsWith("html")){
                        // HTML needs its own opt-in: ENABLE_HTML_REPLACE must be "1" (default
                        // "0"); otherwise it falls through to null.
                        if("1".equals(SharedPreferencesFactory.getString(context.getApplicationContext(), "ENABLE_HTML_REPLACE", "0", "webview_sp"))){
                            FileInputStream fis = null;
                            try {
                                fis = new FileInputStream(strURL);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            return new WebResourceResponse("text/html", "UTF-8", fis);
                        }
                    }
                }
            }
        }

        return null;
    }
}
