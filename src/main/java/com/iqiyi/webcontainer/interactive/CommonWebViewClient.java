/*
 * Connects a web container panel's WebView to page-lifecycle, error, SSL, resource and navigation
 * callbacks. The constructor builds two sets of URL schemes and a local resource map from
 * preferences and storage. shouldOverrideUrlLoading runs each navigation through redirect
 * handling, video-host black and white lists, ad-page click rules and the scheme allow list, then
 * hands it to filterUrl. filterUrl either passes the URL to an optional INewBaseWebViewClient
 * delegate, opens it as an external intent, or reloads it with the host replaced by a resolved IP.
 * shouldInterceptRequest serves cached .js and .css from local files or preloaded streams when
 * offline caching is on. Errors and navigations are logged on the shared JsTimingItem when one
 * exists.
 */
package com.iqiyi.webcontainer.interactive;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.provider.Browser;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.iqiyi.webcontainer.conf.QYWebRemoteDebug;
import com.iqiyi.webcontainer.dependent.DelegateUtil;
import com.iqiyi.webcontainer.model.JsTimingItem;
import com.iqiyi.webcontainer.webview.QYWebviewBusinessUtil;
import com.iqiyi.webcontainer.webview.QYWebviewCoreCache;
import com.iqiyi.webcontainer.webview.QYWebviewCoreClient;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.velreren.baselib.utils.InteractTool;
import com.velreren.baselib.utils.StringUtils;
import com.velreren.video.QYApmAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.storage.StorageCheckor;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.basecore.widget.CustomDialog;
import org.velreren.basecore.widget.commonwebview.dns.DnsHelper;
import org.velreren.basecore.widget.commonwebview.resclient.ResMap;
import org.velreren.basecore.widget.commonwebview.resclient.WebResMap;
import org.velreren.context.QyContext;
import org.velreren.webview.R;

/**
 * The constructor stores the panel before calling initData, and that order is required:
 * getAppWhiteList reads the panel's host activity, so reversing the two calls would dereference a
 * null field.
 */
public class CommonWebViewClient extends QYWebviewCoreClient {

    /**
     * Optional delegate set through setCustomWebViewClientInterface. Every callback null-checks
     * it, so the client still works without one. When it is set, it receives page start and
     * finish, errors, resource loads, request interception and URL loading.
     */
    private INewBaseWebViewClient iBaseWebViewClient;

    private static String TAG = "CustomWebViewClient";
    /**
     * Passed to the APM traceEnter and traceLeave calls. Nothing in this class assigns it, so it
     * stays the empty string.
     */
    private String className = "";
    private QYWebviewCorePanel webviewCorePanel;
    /**
     * Static, so it applies to every instance. When false, every SSL error is cancelled silently;
     * when true, a dialog lets the user cancel or proceed.
     */
    public static boolean NEED_SHOW_SSL = false;

    /**
     * Schemes that shouldOverrideUrlLoading lets reach filterUrl. A URL with any other scheme is
     * consumed and never loads. Matching is exact and case-sensitive, because this is a HashSet of
     * strings compared with Uri.getScheme().
     */
    private Set<String> allowList;

    /**
     * Schemes that filterUrl leaves to the WebView, with the DNS rewrite as the only exception.
     * URLs with any other scheme are sent out as an ACTION_VIEW intent.
     */
    private List<String> browserList;

    private HashMap<String, String> resMap;
    /**
     * Uses the same encoded key form as resMap, but each value is an already-open stream handed
     * straight to a WebResourceResponse.
     */
    private HashMap<String, FileInputStream> resInputStreamMap;
    /**
     * When a main-frame error happens on a URL starting with this prefix, onReceivedError loads
     * the local file stored under the "h5toutiao" key instead, provided that file exists.
     */
    private static final String TOUTIAO_URL = "http://m.headline.example/top_";


    /**
     * The added scheme is matched exactly against Uri.getScheme(), so "Weixin" would not allow
     * "weixin". Adding the same scheme twice has no effect because this is a set.
     */
    public void addAllowList(String scheme) {
        if (allowList == null) {
            allowList = new HashSet<>();
        }
        allowList.add(scheme);
    }

    /**
     * Runs once from the constructor and replaces any set that addAllowList created earlier, so
     * only schemes added after construction are kept.
     */
    private void initData() {
        allowList = new HashSet<>();
        allowList.add("http");
        allowList.add("https");
        allowList.add("about");
        allowList.add("javascript");
        allowList.add("iqiyi");
        allowList.add("wtai");
        allowList.add("tel");

        allowList.add("iqiyi-phone");
        allowList.add("video");

        allowList.add("qiyimobile");
        allowList.add("qiyinb");
        allowList.add("pps_upload");
        allowList.add("pps_scanfile_pad");

        allowList.add("ppsplay");
        allowList.add("qiyiplug");

        allowList.add("rtsp");
        allowList.add("mms");
        allowList.add("content");
        allowList.add("file");
        allowList.add("ftp");
        allowList.add("tencentYOUR_APP_ID");
        allowList.add("intent");
        allowList.add("ctrip");
        allowList.add("weixin");
        allowList.add("iqiyipps");

        // Entries come from a comma-separated preference and are added unchanged. They must not
        // contain spaces: "a, b" yields "a" and " b", and the second never matches a real scheme.
        String[] schemList = getAppWhiteList();
        if (schemList.length > 0) {
            allowList.addAll(Arrays.asList(schemList));
        }

        browserList = new ArrayList<>();
        browserList.add("http");
        browserList.add("https");
        browserList.add("about");
        browserList.add("javascript");

        // Both maps start empty so that the size checks in the replace methods see an empty map,
        // not null, when no preloaded maps exist.
        resMap = new HashMap<>();
        resInputStreamMap = new HashMap<>();
        // A flag value of 0 loads the path map built from the "web" storage directory. With no
        // delegate or any other value, the preloaded stream and path maps from WebResMap are used
        // if present. shouldInterceptRequest picks streams only for flag 1, so with no delegate
        // the path lookup runs against WebResMap's path map.
        if (DelegateUtil.getInstance().delegate != null && DelegateUtil.getInstance().delegate.getWebviewOptimizel(QyContext.getAppContext()) == 0) {
            resMap = ResMap.getInstance(StorageCheckor.getStorageDir(QyContext.getAppContext(), "web").getAbsolutePath()).getResMap();
        } else {
            if (WebResMap.getInstance().getInputStreamMap() != null) {
                resInputStreamMap = WebResMap.getInstance().getInputStreamMap();
                resMap = WebResMap.getInstance().getResMap();
            }
        }

    }


    /**
     * Constructor
     *
     * @param webviewCorePanel : the panel holding the webview
     */
    public CommonWebViewClient(QYWebviewCorePanel webviewCorePanel) {
        // The panel must be non-null, since its WebView is fetched here before anything else runs.
        super(webviewCorePanel.getWebview());
        this.webviewCorePanel = webviewCorePanel;
        initData();
    }

    public void destroy() {
        if (iBaseWebViewClient != null) {
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The timestamp feeds only the log line, and a new formatter is created on each call.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss:SSS", Locale.CHINA);
        String time = formatter.format(new Date());
        DebugLog.e(TAG, "OnPageStart ", time, url);
        InteractTool.setWebViewURL(url);
        if (webviewCorePanel != null) {
            // Hides any error layout that onReceivedError showed for the previous load and drops
            // the old page's share item before the new page renders.
            webviewCorePanel.setEmptyLayout(false);
            webviewCorePanel.clearWebViewShareItem();
        }
        if (iBaseWebViewClient != null) {
            iBaseWebViewClient.pageStarted(webviewCorePanel, view, url, favicon);
        }
        // Opens an APM trace that onPageFinished closes with traceLeave for the same view and
        // className.
        QYApmAdapter.traceEnter(view, className);
        super.onPageStarted(view, url, favicon);
    }

    /*
    此处已添加JS收集器
     */
    @Override
    public void onPageFinished(WebView view, final String url) {
        // traceLeave runs before the null-view check, so the trace opened in onPageStarted is
        // closed even when the method returns early.
        QYApmAdapter.traceLeave(view, className);
        DebugLog.e(TAG, "onFinish, url=", url);

        if (view == null) {
            DebugLog.d(TAG, "webView == null");
            return;
        }
        // The script is injected only when a panel exists. It installs window.onerror to forward
        // message, script, line, column and stack to window.qyJsCollector.jserror, then reports
        // performance.timing and performance.getEntries() for the current href. Each call sits in
        // its own try, so a page without the bridge object throws nothing.
        if (webviewCorePanel != null) {
            try {
                String collector =
                        "javascript:window.onerror = function(msg,script,line,col,error){try{window.qyJsCollector.jserror(msg,script,line,col,error.stack);}catch(e){}};"
                                + "try{window.qyJsCollector.jstiming(window.location.href,JSON.stringify(window.performance.timing));}catch(e){}"
                                + "try{window.qyJsCollector.resourceTiming(window.location.href,JSON.stringify(window.performance.getEntries()));}catch(e){}";
                // A javascript: URL passed to loadUrl runs in the page that just finished instead
                // of navigating away.
                view.loadUrl(collector);
            } catch (Throwable th) {
                DebugLog.logError(TAG, "fail to add js collector. Ignore it.");
            }
        } else {
            DebugLog.log(TAG, "ad activity, don't add js exception collector");
        }
        if (iBaseWebViewClient != null) {
            iBaseWebViewClient.pageFinished(webviewCorePanel, view, url);
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        // Reached directly on older platforms and, from the API 23 overload, only for main-frame
        // failures.
        DebugLog.logError(TAG, "onReceivedError : error code", " = ", errorCode, ", arg2 = ", description);
        String url = failingUrl;
        if (webviewCorePanel != null) {
            // Sets the bar to 100 so it stops showing progress on failure.
            webviewCorePanel.getProgressBar().setProgress(100);
            // All four conditions must hold: the prefix matches, the map exists, the key is
            // present and the file is on disk. Otherwise the normal error layout is shown.
            if (url.startsWith(TOUTIAO_URL) && resMap != null && resMap.get("h5toutiao") != null && new File(resMap.get("h5toutiao")).exists()) {
                view.stopLoading();
                view.getSettings().setAllowFileAccess(true);
                webviewCorePanel.setCatchJSError(false);
                webviewCorePanel.setCanGoBack(false);
                view.loadUrl("file://" + resMap.get("h5toutiao"));
                // Returning here skips the error layout, the htmlerr entry and the delegate
                // callback, so the fallback counts as a handled load.
                return;
            }

            webviewCorePanel.setEmptyLayout(true);
            // Appends the description to the shared timing item's htmlerr list only when both the
            // text and the item exist.
            if (!StringUtils.isEmpty(description) && null != DelegateUtil.getInstance().getJsTimingItem()) {
                DelegateUtil.getInstance().getJsTimingItem().htmlerr.add(description);
            }
        }
        // The delegate is told about the error even when there is no panel.
        if (iBaseWebViewClient != null) {
            iBaseWebViewClient.receivedError(view, errorCode, description, failingUrl);
        }
    }


    /**
     * 6.0  版本以上
     *
     * @param view
     * @param request
     * @param error
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        DebugLog.log(TAG, "onReceivedError in api 23 : error code = ", " = ", error.getErrorCode(), "error des =", error.getDescription().toString());

        // Subresource failures such as images or scripts are only logged, so they never replace
        // the page with the error layout.
        if (request.isForMainFrame()) {
            onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
        }
    }


    /**
     * 6.0  版本以上
     *
     * @param view
     * @param request
     * @param errorResponse
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        int code = errorResponse.getStatusCode();
        DebugLog.log(TAG, "receice HttpError = " + code);
        // The status is recorded only when the request URL equals the panel's current URL exactly.
        // A trailing-slash difference means it is skipped. Each match overwrites httperr, so the
        // last error wins.
        if (webviewCorePanel != null && webviewCorePanel.getURL().equals(request.getUrl().toString())) {
            if (null != DelegateUtil.getInstance().getJsTimingItem()) {
                DelegateUtil.getInstance().getJsTimingItem().httperr = code + "";
                DebugLog.logError(TAG, "current page url receice HttpError = " + code);
            }
        }
    }

    @Override
    public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
        DebugLog.logError(TAG, new Object[]{"onReceivedSslError : error code = ", error.toString()});

        if (NEED_SHOW_SSL) {
            // The dialog needs a live activity; without one the connection is cancelled at once so
            // the handler is not left waiting.
            if (webviewCorePanel == null || webviewCorePanel.mHostActivity == null || webviewCorePanel.mHostActivity.isFinishing()) {
                handler.cancel();
                return;
            }

            final Dialog dialog = new Dialog(webviewCorePanel.mHostActivity, R.style.customdialog);
            LayoutInflater inflater = LayoutInflater.from(webviewCorePanel.mHostActivity);
            View v = inflater.inflate(R.layout.webview_dialog, null);
            dialog.setContentView(v);

            // After show, the handler stays pending until one of three paths resolves it: cancel
            // button, confirm button or the back key.
            dialog.show();

            v.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.cancel();
                    dialog.dismiss();

                }
            });

            v.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.proceed();
                    dialog.dismiss();

                }
            });

            dialog.setOnKeyListener(new Dialog.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Acting only on key-up and returning true there consumes one back press and
                    // cancels the handler once. Every other key event returns false and goes to
                    // the dialog's normal handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        handler.cancel();
                        dialog.dismiss();
                        return true;
                    }
                    return false;

                }
            });

        } else {
            // With prompting off, the secure load simply fails.
            handler.cancel();
        }
    }


    /**
     * Forwards to the delegate only; the superclass is not called here.
     */
    @Override
    public void onLoadResource(WebView view, String url) {
        if (iBaseWebViewClient != null) {
            iBaseWebViewClient.loadResource(view, url);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

        // Sources are tried in order: replaceJS first, returned as soon as it is non-null; then
        // the delegate; then the local cache, if global offline caching is on and nothing earlier
        // answered. Flag 1 selects the stream map and any other case the path map.
        WebResourceResponse mDownloadWebResponse = null;

        mDownloadWebResponse = QYWebviewBusinessUtil.replaceJS(webviewCorePanel, request.getUrl().toString());
        if (mDownloadWebResponse != null) {
            return mDownloadWebResponse;
        }

        if (iBaseWebViewClient != null) {
            mDownloadWebResponse = iBaseWebViewClient.interceptRequest(view, request);
        }
        if (mDownloadWebResponse == null && QYWebviewBusinessUtil.isGlobalOfflineCache()) {
            if (DelegateUtil.getInstance().delegate != null
                    && DelegateUtil.getInstance().delegate.getWebviewOptimizel(QyContext.getAppContext()) == 1) {
                mDownloadWebResponse = replaceResourceWithLocalInputStream(request.getUrl());
            } else {
                mDownloadWebResponse = replaceResourceWithLocal(request.getUrl());
            }
        }
        // A response with no data, such as one whose file failed to open in
        // replaceResourceWithLocal, is dropped here so the superclass handles the request.
        if (mDownloadWebResponse == null || mDownloadWebResponse.getData() == null) {
            return super.shouldInterceptRequest(view, request);
        } else {
            DebugLog.d(TAG, "replaceResourceWithLocalInputStream" + request.getUrl().toString());
            return mDownloadWebResponse;
        }
    }


    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

        // replaceJS is checked first on every platform level, as in the request-based overload.
        WebResourceResponse mDownload = QYWebviewBusinessUtil.replaceJS(webviewCorePanel, url);

        if (mDownload != null) {
            return mDownload;
        }

        // From Lollipop on, the request-based overload does the cache and delegate lookup, so this
        // path returns null. Below Lollipop the same cache chain runs here, without the delegate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return null;
        } else {
            if (QYWebviewBusinessUtil.isGlobalOfflineCache()) {
                WebResourceResponse mDownloadWebResponse = null;

                if (DelegateUtil.getInstance().delegate != null
                        && (DelegateUtil.getInstance().delegate.getWebviewOptimizel(QyContext.getAppContext())) == 1) {
                    mDownloadWebResponse = replaceResourceWithLocalInputStream(Uri.parse(url));
                } else {
                    mDownloadWebResponse = replaceResourceWithLocal(Uri.parse(url));
                }


                if (mDownloadWebResponse == null || mDownloadWebResponse.getData() == null) {
                    return super.shouldInterceptRequest(view, url);
                } else {
                    DebugLog.d(TAG, "replaceResourceWithLocalInputStream" + mDownloadWebResponse.getData());
                    return mDownloadWebResponse;
                }

            } else {
                return super.shouldInterceptRequest(view, url);
            }
        }

    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView webView, final String url) {
        DebugLog.d(TAG, "shouldOverrideUrlLoading: ", url);

        // Each navigation appends its URL, cut to 100 characters, plus a comma to url302. A
        // 150-character URL therefore adds its first 100 characters and ",", and the string grows
        // with every navigation on the page.
        if (null != DelegateUtil.getInstance().getJsTimingItem()) {
            int len = 100;
            String urlShort = url;
            if (url.length() > len) {
                urlShort = url.substring(0, len);
            }
            JsTimingItem item = DelegateUtil.getInstance().getJsTimingItem();
            item.url302 = item.url302 + urlShort + ",";
        }
        QYWebRemoteDebug.sendURL2DebugTool(url);

        if (null != webviewCorePanel) {
            // A redirect that the business util recognises is handled there and consumed before
            // any scheme rule runs.
            if (QYWebviewBusinessUtil.checkRedirect(webviewCorePanel, url)) {
                QYWebviewBusinessUtil.handleRedirect(webviewCorePanel);
                return true;
            }
        }

        // For a non-http URL, navigation is blocked when the current page URL contains any
        // blacklist entry and no whitelist entry. A whitelist hit overrides the blacklist.
        if (isScheme(url)) {
            if (getVideoUrlBlackList(webviewCorePanel.getURL()) && !getVideoHostUrlWhiteList(webviewCorePanel.getURL())) {
                return true;
            }
        }

        final Uri mUri = Uri.parse(url);

        // samsung 第三方链接，弹窗处理
        if (webviewCorePanel.getIsCommercial() == 1 && Build.MANUFACTURER.toLowerCase().contains("samsung") && isScheme(url)) {
            if (webviewCorePanel.mHostActivity == null || webviewCorePanel.mHostActivity.isFinishing()) {
                return true;
            }

            new CustomDialog.Builder(webviewCorePanel.mHostActivity)
                    .setTitle("示例视频将要打开第三方应用")
                    .setPositiveButton("打开", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            filterUrl(url, webView, mUri);
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(R.string.cancel_dialog, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();

            return true;
        }

        // Reloads the same URL with a Referer header set to the redirect_domain query value;
        // redirect_domain=abc sends "Referer: abc". An empty value falls through to the later
        // checks.
        if (url.contains("redirect_domain")) {// 加Referer请求头
            Uri uri = Uri.parse(url);
            String redirect_domain = uri.getQueryParameter("redirect_domain");
            if (!StringUtils.isEmpty(redirect_domain)) {
                Map<String, String> extraHeader = new HashMap<String, String>();
                extraHeader.put("Referer", redirect_domain);
                webView.loadUrl(url, extraHeader);
                DebugLog.log(TAG, (Object) "redirect_domain 请求，加入请求头");
                return true;
            }
        }
        // 广告页， 用户主动点击了取消，拦截非主动点击
        if (((webviewCorePanel.getIsCommercial() == 1) && (webviewCorePanel.getWebViewConfiguration().mForbidScheme == 1))
                && !webviewCorePanel.getIsValidClick() && isScheme(url)) {
            DebugLog.d(TAG, "广告页，用户主动点击了取消，拦截非主动点击", url);
            return true;
        }

        // After a valid click on an ad page, the allow list is skipped and the user confirms in a
        // dialog instead. The try covers dialog creation and show, and true is returned whether or
        // not the dialog appears.
        if (webviewCorePanel.getIsCommercial() == 1 && webviewCorePanel.getIsValidClick() && isScheme(url)) {
            //广告页，用户主动点击了跳转，不做名单拦截
            DebugLog.d(TAG, "广告页，用户主动点击了跳转，不做名单拦截", url);
            try {
            if (webviewCorePanel.mHostActivity == null || webviewCorePanel.mHostActivity.isFinishing()) {
                return true;
            }

                new CustomDialog.Builder(webviewCorePanel.mHostActivity)
                        .setTitle("示例视频将要打开第三方应用")
                        .setPositiveButton("打开", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                filterUrl(url, webView, mUri);
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(R.string.cancel_dialog, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }catch(Exception e)
            {
                DebugLog.d(TAG,"dialog show failed");
            }
            return true;
        }


        // A URL with no scheme gives null from getScheme. The set does not contain null, so such
        // URLs are consumed here.
        if (!allowList.contains(mUri.getScheme())) {
            DebugLog.d(TAG, "not allowed scheme: ", url);
            return true;
        }

        // true from filterUrl means the URL was handled elsewhere; false lets the superclass
        // decide and normally loads it in the WebView.
        if (filterUrl(url, webView, mUri)) {
            return true;
        }

        return super.shouldOverrideUrlLoading(webView, url);
    }

    /**
     * 拦截类型和处理方法
     *
     * @param url
     * @return 是否已处理该url
     */
    private boolean filterUrl(final String url, final WebView view, final Uri uri) {

        // Runs for every URL that reaches here, including those confirmed through the dialogs; its
        // result is not used.
        QYWebviewBusinessUtil.urlFilter(webviewCorePanel, url);

        // A URL the util plays natively is consumed before the delegate sees it.
        if (QYWebviewBusinessUtil.loadNativeVedio(webviewCorePanel, url)) {
            return true;
        }

        if (iBaseWebViewClient != null) {
            // Only a true result stops processing; false falls through to the default scheme and
            // DNS handling below.
            boolean returnValue = iBaseWebViewClient.urlLoading(webviewCorePanel, view, url);
            if (returnValue) {
                return true;
            }
            DebugLog.d(TAG, "shouldOverrideUrlLoading execute the default method: ", url);
        }

        // Any scheme outside browserList becomes a BROWSABLE ACTION_VIEW intent tagged with the
        // host package. Matching URIs are pinned to the host package, and all others open in a new
        // task. true is returned even when no activity resolves, so unhandled schemes do nothing.
        if (!browserList.contains(uri.getScheme())) {
            QYWebRemoteDebug.sendWebPageSomeInfo2DebugTool("registereScheme", uri.toString());

            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.putExtra(Browser.EXTRA_APPLICATION_ID, webviewCorePanel.mHostActivity.getPackageName());
            if (uri.toString().contains("iqiyi://mobile")) {
                intent.setPackage(webviewCorePanel.mHostActivity.getPackageName());
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (intent.resolveActivity(webviewCorePanel.mHostActivity.getPackageManager()) != null) {
                try {
                    webviewCorePanel.mHostActivity.startActivity(intent);

                    QYWebRemoteDebug.sendWebPageSomeInfo2DebugTool("valid registereScheme", uri.toString());

                    // 按配置在跳出后销毁当前webView
                    if (webviewCorePanel.getWebViewConfiguration().mNeedFinishWebKit) {
                        if (webviewCorePanel.getWebview() != null) {
                            webviewCorePanel.getWebview().setDownloadListener(null);
                            webviewCorePanel.getWebview().setVisibility(View.GONE);
                            webviewCorePanel.getWebview().clearHistory();
                            webviewCorePanel.getWebview().clearCache(false);
                            webviewCorePanel.getWebview().removeAllViews();
                            webviewCorePanel.removeAllViews();
                            webviewCorePanel.getWebview().destroy();

                            QYWebviewCoreCache.shareIntance().destroy();
                        }
                    }
                } catch (SecurityException | ActivityNotFoundException ex) {
                    // A launch refused by the system or with no matching activity is reported to
                    // the debug tool, and the URL still counts as handled.
                    QYWebRemoteDebug.sendWebPageSomeInfo2DebugTool("invalid registereScheme", uri.toString());
                    DebugLog.logError(TAG, "invalid registereScheme or destroy webview error");
                }
            }
            return true;
        }
        // If the URL's host can't be resolved, return false to load it in a
        // WebView.
        try {
            String urlHost = uri.getHost();
            String dnsIP = DnsHelper.getInstance().getIp(urlHost);
            // The swap applies only to http URLs with a non-empty lookup result. The first
            // occurrence of the host text in the URL is replaced by the IP string and loaded
            // directly. Any exception falls through to false, so the WebView loads the original
            // URL.
            if (!TextUtils.isEmpty(dnsIP) && (TextUtils.equals(uri.getScheme(), "http"))) {
                DebugLog.d(TAG, "replace domain [", urlHost, "]", " with ip: ", dnsIP);
                view.loadUrl(url.replaceFirst(urlHost, dnsIP));
                return true;
            }
        } catch (Exception ignored) {
            // Ignore.
        }
        return false;
    }

    /**
     * The "https" test is covered by the "http" prefix test. Any non-empty string not starting
     * with "http" counts as an app scheme, including about:, javascript: and file: URLs; "tel:1"
     * gives true and an empty string gives false.
     */
    private boolean isScheme(String str) {
        if (StringUtils.isEmpty(str)) {
            return false;
        } else if (str.startsWith("http") || str.startsWith("https")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 获取白名单读取SP和MCD， MCD是次要方式.
     *
     * @return
     */
    private String[] getAppWhiteList() {
        // The "webview_sp" preference file is read first and the default store second. If both are
        // empty, an empty array is returned and no extra schemes are added.
        String schemeWhiteString = SharedPreferencesFactory.get(webviewCorePanel.mHostActivity.getApplicationContext(), "_NC_WEB_WAKE_WHILE_LIST", "", "webview_sp");
        if (StringUtils.isEmpty(schemeWhiteString)) {
            schemeWhiteString = SharedPreferencesFactory.get(webviewCorePanel.mHostActivity.getApplicationContext(), "_NC_WEB_WAKE_WHILE_LIST", "");
            if (StringUtils.isEmpty(schemeWhiteString)) {
                return new String[0];
            }
        }
        return schemeWhiteString.split(",");
    }


    /**
     * 获取视频白名单读取SP和MCD， MCD是次要方式
     */
    private boolean getVideoHostUrlWhiteList(String url) {
        // Returns true when the URL contains any comma-separated entry as a substring. A middle
        // empty entry, as in "a,,b", gives "" and therefore matches every URL.
        if (webviewCorePanel == null || webviewCorePanel.mHostActivity == null) {
            return false;
        }
        String VedioWhiteListString = null;
        try {
            VedioWhiteListString = SharedPreferencesFactory.get(webviewCorePanel.mHostActivity.getApplicationContext(), "VIDEO_URL_HOST_WHITE_LIST", "", "webview_sp");
        } catch (ActivityNotFoundException ex) {
            DebugLog.logError(TAG, ex);
        }
        if (StringUtils.isEmpty(VedioWhiteListString)) {
            //config时的mHostActivity，可能已经finish了， 所require getApplicationContext();
            VedioWhiteListString = SharedPreferencesFactory.get(QyContext.getAppContext(), "VIDEO_URL_HOST_WHITE_LIST", "");
            if (StringUtils.isEmpty(VedioWhiteListString)) {
                return false;
            }
        }

        if (url == null) {
            return false;
        }
        String[] urls = VedioWhiteListString.split(",");
        for (String tmp : urls) {
            if (url.contains(tmp)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取黑名单读取SP和MCD， MCD是次要方式
     *
     * @return
     */
    private boolean getVideoUrlBlackList(String url) {
        // Same lookup and substring rule as the whitelist. Here a match blocks app-scheme
        // navigation in shouldOverrideUrlLoading unless the whitelist also matches.
        if (webviewCorePanel == null || webviewCorePanel.mHostActivity == null) {
            return false;
        }
        String VedioBlackListString = null;
        try {
            VedioBlackListString = SharedPreferencesFactory.get(webviewCorePanel.mHostActivity.getApplicationContext(), "VIDEO_URL_HOST_BLACK_LIST", "", "webview_sp");
        } catch (ActivityNotFoundException ex) {
            DebugLog.logError(TAG, ex);
        }
        if (StringUtils.isEmpty(VedioBlackListString)) {
            VedioBlackListString = SharedPreferencesFactory.get(webviewCorePanel.mHostActivity.getApplicationContext(), "VIDEO_URL_HOST_BLACK_LIST", "");
            if (StringUtils.isEmpty(VedioBlackListString)) {
                return false;
            }
        }
        if (url == null) {
            return false;
        }
        String[] urls = VedioBlackListString.split(",");
        for (String tmp : urls) {
            if (url.contains(tmp)) {
                return true;
            }
        }
        return false;
    }

    //从本地存储目录获取文件流
    private WebResourceResponse replaceResourceWithLocal(final Uri uri) {
        WebResourceResponse result = null;
        // Only URLs ending in .js or .css go further. A query string after the extension makes the
        // URL fail this test.
        if (!(uri.toString().endsWith(".js") || uri.toString().endsWith(".css"))) {
            return null;
        }
        DebugLog.log(TAG, (Object) uri.toString());
        if (resMap == null || resMap.size() == 0)
            return null;
        String url = new Uri.Builder().scheme(uri.getScheme())
                .authority(uri.getHost())
                .path(uri.getPath())
                .build()
                .toString();
        String localPath = resMap.get(Uri.encode(url));


        QYWebRemoteDebug.sendWebPageSomeInfo2DebugTool("resMap", resMap.toString());


        if (TextUtils.isEmpty(localPath)) {
            return null;
        } else {
            File file = new File(localPath);
            // A missing or zero-length file yields null, and the request goes to the network.
            if (file.exists() && file.length() > 0) {
                if (url.endsWith("js")) {
                    FileInputStream inputStream = null;
                    try {
                        inputStream = new FileInputStream(localPath);

                        QYWebRemoteDebug.sendWebPageSomeInfo2DebugTool("offline" + url, url);

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    // If opening failed, the stream is null and the response carries no data.
                    // shouldInterceptRequest then hands the request to the superclass.
                    result = new WebResourceResponse("application/x-javascript", "UTF-8", inputStream);
                } else if (url.endsWith("css")) {
                    FileInputStream inputStream = null;
                    try {
                        inputStream = new FileInputStream(localPath);

                        QYWebRemoteDebug.sendWebPageSomeInfo2DebugTool("offline" + url, url);

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    result = new WebResourceResponse("text/css", "UTF-8", inputStream);
                } else if (url.endsWith("jpg")) {
                    FileInputStream inputStream = null;
                    try {
                        inputStream = new FileInputStream(localPath);

                        QYWebRemoteDebug.sendWebPageSomeInfo2DebugTool("offline" + url, url);

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    result = new WebResourceResponse("image/jpeg", "UTF-8", inputStream);
                } else if (url.endsWith("jpeg")) {
                    FileInputStream inputStream = null;
                    try {
                        inputStream = new FileInputStream(localPath);

                        QYWebRemoteDebug.sendWebPageSomeInfo2DebugTool("offline" + url, url);

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    result = new WebResourceResponse("image/jpeg", "UTF-8", inputStream);
                } else if (url.endsWith("html")) {
                }

            }
        }
        return result;
    }

    //使用预置资源的文件流映射
    private WebResourceResponse replaceResourceWithLocalInputStream(final Uri uri) {
        WebResourceResponse result = null;

        // Applies the same .js/.css filter and the same scheme, host and path key as
        // replaceResourceWithLocal, so both caches are keyed alike.
        if (!(uri.toString().endsWith(".js") || uri.toString().endsWith(".css"))) {
            return null;
        }

        DebugLog.log(TAG, (Object) uri.toString());

        String url = new Uri.Builder().scheme(uri.getScheme())
                .authority(uri.getHost())
                .path(uri.getPath())
                .build()
                .toString();
        if (resInputStreamMap.size() == 0) {
            DebugLog.d(TAG, "resInputStreamMap size ==0 ");
            return null;
        }
        // The map's own stream object is placed in the response; no new stream is opened per
        // request.
        FileInputStream fileInputStream = resInputStreamMap.get(Uri.encode(url));
        if (fileInputStream == null) {
            return null;
        }

        // js is tested before css, and only the js and css branches can be reached after the
        // extension filter above.
        if (url.endsWith("js")) {
            QYWebRemoteDebug.sendWebPageSomeInfo2DebugTool("offline" + url, url);
            DebugLog.e(TAG, "repalce local js file ", url);
            result = new WebResourceResponse("application/x-javascript", "UTF-8", fileInputStream);
        } else if (url.endsWith("css")) {
            QYWebRemoteDebug.sendWebPageSomeInfo2DebugTool("offline" + url, url);
            DebugLog.e(TAG, "repalce local css file ", url);
            result = new WebResourceResponse("text/css", "UTF-8", fileInputStream);
        } else if (url.endsWith("jpg")) {
            QYWebRemoteDebug.sendWebPageSomeInfo2DebugTool("offline" + url, url);
            DebugLog.e(TAG, "repalce local jpg file ", url);
            result = new WebResourceResponse("image/jpeg", "UTF-8", fileInputStream);
        } else if (url.endsWith("jpeg")) {
            QYWebRemoteDebug.sendWebPageSomeInfo2DebugTool("offline" + url, url);
            DebugLog.e(TAG, "repalce local jpg file ", url);
            result = new WebResourceResponse("image/jpeg", "UTF-8", fileInputStream);
        }

        return result;
    }


    /**
     * Can be called at any time, since each callback reads the field when it runs. Passing null
     * turns off all delegate forwarding.
     */
    public void setCustomWebViewClientInterface(INewBaseWebViewClient myclient) {
        this.iBaseWebViewClient = myclient;
    }
}
