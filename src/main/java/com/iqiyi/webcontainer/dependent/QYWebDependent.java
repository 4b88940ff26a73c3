/*
 * Loads pages into a web view panel and drives the ad-app download button shown at the panel's
 * bottom. Each load method first stores the panel in mWebviewCorePanel, lets a native-video check
 * finish the host activity instead, may sync an auth cookie supplied by DelegateUtil, and then
 * loads the URL. loadUrlPre and loadUrlAfterPre work as a pair: the first fetches the page HTML
 * over OkHttp on a background job and hands it to WebHandler, and the second runs once the WebView
 * is ready. The static htmlBody and hasHtmlLoad fields let whichever of the two finishes last put
 * the page into the WebView. The download side shares mAdExBean, mDownLoadCallback and
 * btnOnClickListener between dialogs, progress callbacks and button clicks, and destroy
 * unregisters and clears them.
 */
package com.iqiyi.webcontainer.dependent;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.webcontainer.commonwebview.QYWebViewCoreBridgerAgentCallbackImp;
import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;
import com.iqiyi.webcontainer.conf.InitConfig;
import com.iqiyi.webcontainer.conf.QYWebRemoteDebug;
import com.iqiyi.webcontainer.cons.CommonCons;
import com.iqiyi.webcontainer.interactive.QYWebContainer;
import com.iqiyi.webcontainer.model.DownLoadCacheModel;
import com.iqiyi.webcontainer.utils.AdAppDownloadUtils;
import com.iqiyi.webcontainer.utils.QYWebDownloadBussinessUtil;
import com.velreren.baselib.utils.app.ApkUtil;
import com.iqiyi.webcontainer.utils.WebViewSpHelper;
import com.iqiyi.webcontainer.webview.QYWebviewBusinessUtil;
import com.iqiyi.webcontainer.webview.QYWebviewCore;
import com.iqiyi.webcontainer.webview.QYWebviewCoreCache;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.velreren.share.utils.NetWorkTypeUtils;
import com.velreren.baselib.utils.StringUtils;

import appdownload.res.strings.DownloadStrings;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;
import java.util.zip.GZIPInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.deliver.MessageDelivery;
import org.velreren.android.corejar.model.Game;
import org.velreren.basecore.jobquequ.JobManagerUtils;
import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.basecore.widget.CustomDialog;
import org.velreren.basecore.widget.ToastUtils;
import org.velreren.basecore.widget.commonwebview.WebViewCallBack;
import org.velreren.basecore.widget.commonwebview.WebViewShareItem;
import org.velreren.context.QyContext;
import org.velreren.video.module.adappdownload.exbean.AdAppDownloadBean;
import org.velreren.video.module.adappdownload.exbean.AdAppDownloadExBean;
import org.velreren.video.module.deliver.exbean.ClickPingbackNewStatistics;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.plugin.exbean.PluginExBean;
import org.velreren.webview.R;

/**
 * One instance serves one panel at a time, but htmlBody and hasHtmlLoad are static, so every
 * instance in the process shares the prefetch result and the loaded flag.
 */
public class QYWebDependent {
    public final static int PERMISSION_STORAGE_Album = 275;
    private final static String TAG = "QYWebDependent";
    /**
     * loadUrlPre returns without prefetching or loading anything when the configuration's ad
     * extras string contains this substring.
     */
    private final static String HTTP_DELEGATE_FLAG = "proxyOff";

    /**
     * Page identifier passed to every download start or resume call and to the mobile-network
     * pingbacks.
     */
    private static final String RPAGE = "webview";
    // 安装提示弹窗自动关闭的延时
    private final static int DISMISS_INTERVAL = 3000;

    /**
     * Set by initUI and downloadAPKByFWDialog; flushBottomView and the confirm handlers copy it
     * into the timing item's durl when a download starts.
     */
    private String mCurrentDownloadUrl;
    /**
     * Overwritten by every load method before its own null checks, so it can become null; the
     * dialog, callback and button code all read this field and check it for null, because destroy
     * clears it while dialogs may still be open.
     */
    private QYWebviewCorePanel mWebviewCorePanel;

    /**
     * Registered with AdAppDownloadUtils against mAdExBean in initListenerAndCallback and
     * unregistered in destroy; while it and btnOnClickListener are both non-null,
     * initListenerAndCallback does nothing.
     */
    private org.velreren.video.module.icommunication.Callback<AdAppDownloadBean> mDownLoadCallback;

    private BtnOnClickListener btnOnClickListener;

    /**
     * Created by loadUrlPre and read by LoadRunnable on the worker thread when the fetch ends;
     * destroy sets it to null, and a null value makes the runnable drop its result and set
     * agencyError.
     */
    private WebHandler webHandler;

    /**
     * Identifies the download to AdAppDownloadUtils for lookup, callbacks, pause, resume and
     * install; initBottomView builds it lazily and destroy clears it.
     */
    private AdAppDownloadExBean mAdExBean;

    /**
     * HTML fetched by LoadRunnable, stored by WebHandler and read by loadUrlAfterPre; empty means
     * no prefetched page is available yet. destroy resets it to empty.
     */
    private static String htmlBody = "";
    /**
     * what codes for WebHandler: the first carries the fetched HTML in obj, the second reports a
     * failed or empty fetch.
     */
    private static int CLIENT_CORE_MSG_LOAD = 100;
    private static int HTTP_AGENCY_FAILED = 101;
    //HTML 是否已加载到 webview
    private static boolean hasHtmlLoad = false;
    /**
     * Set by LoadRunnable when the fetch fails, the body decodes to empty, or webHandler is null;
     * a true value makes loadUrlAfterPre load the URL directly instead of waiting for prefetched
     * HTML. destroy resets it.
     */
    private boolean agencyError = false;

    public String createTitleByUrl(String url) {
        int lastIndex = url.lastIndexOf("/");
        return url.substring(lastIndex + 1);
    }

    /**
     * Cookie sync is on when the delegate's switch value is non-empty and not "0", e.g. "1" gives
     * true while null, "" or "0" give false; the load methods repeat this same test inline.
     */
    private boolean isEnableSyncCookie(QYWebviewCorePanel corePanel) {
        String switchValue = getTauthcookieSwitch(corePanel.mHostActivity.getApplicationContext());
        if (!TextUtils.isEmpty(switchValue) && !"0".equals(switchValue)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Writes the delegate's auth cookie for url into the WebView cookie store so the next request
     * to that URL sends it. Below Lollipop, CookieSyncManager must be created before use and
     * sync() pushes the change; from Lollipop on, flush() persists the cookie store.
     */
    private void syncCookie(QYWebviewCorePanel corePanel, String url) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(corePanel.mHostActivity.getApplicationContext());
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(url, getTauthCookie());
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            cookieManager.flush();
        }
    }

    /**
     * Loads through the given core rather than the panel's WebView. The order is: redirect_domain
     * handling, URL filtering, optional cookie sync, load, then recording the WebView's user
     * agent. The panel field is assigned before the null check, so a null panel also clears the
     * shared field.
     */
    public void loadUrl(final QYWebviewCorePanel webviewCorePanel, QYWebviewCore core, final String url) {
        QYWebRemoteDebug.sendURL2DebugTool(url);
        mWebviewCorePanel = webviewCorePanel;
        if (mWebviewCorePanel == null || core == null) {
            return;
        }
        // When loadNativeVedio returns true, the host activity is finished and no web load
        // happens.
        if (QYWebviewBusinessUtil.loadNativeVedio(mWebviewCorePanel, url)) {
            mWebviewCorePanel.mHostActivity.finish();
            return;
        }
        if (url.contains("redirect_domain")) {
            Uri uri = Uri.parse(url);
            String domain_info = uri.getQueryParameter("redirect_domain");
            if (!StringUtils.isEmpty(domain_info)) {
                Map<String, String> refHeaders = new HashMap<>();
                refHeaders.put("Referer", domain_info);
                core.loadUrl(url, refHeaders);
                DebugLog.log(TAG, (Object) "redirect_domain request，add to header");
                return;
            }
        }
        // All later steps, including the cookie URL, use the filtered URL, so the cookie is set
        // for the address that is actually requested.
        String modifyUrl = QYWebviewBusinessUtil.urlFilter(mWebviewCorePanel, url);
        QYWebRemoteDebug.sendWebPageSomeInfo2DebugTool("after Filter", modifyUrl);
        // The cookie is synced before core.loadUrl so that the first request already carries it.
        String switchValue = getTauthcookieSwitch(webviewCorePanel.mHostActivity.getApplicationContext());
        if (!TextUtils.isEmpty(switchValue) && !"0".equals(switchValue)) {
            syncCookie(mWebviewCorePanel, modifyUrl);
            DebugLog.log(TAG, (Object) "syncCookie");
        } else {
            DebugLog.log(TAG, (Object) "intercept url");
        }
        DebugLog.d(TAG, "loadUrlOk = ", modifyUrl);
        QYWebRemoteDebug.sendWebPageSomeInfo2DebugTool("last load url ", modifyUrl);
        core.loadUrl(modifyUrl);
        // Runs after the load so the WebView's user agent string is recorded for later use by
        // getUA.
        saveChoromeUAHistory(webviewCorePanel);
    }


    /**
     * Loads url with the caller's headers through the panel's WebView without urlFilter or
     * redirect_domain handling. An empty url or a null panel stops the method, and a panel without
     * a WebView only logs.
     */
    public void loadUrl(final QYWebviewCorePanel webviewCorePanel, final String url, Map<String, String> headers) {
        mWebviewCorePanel = webviewCorePanel;
        if (StringUtils.isEmpty(url) || webviewCorePanel == null) {
            return;
        }
        if (QYWebviewBusinessUtil.loadNativeVedio(mWebviewCorePanel, url)) {
            mWebviewCorePanel.mHostActivity.finish();
            return;
        }
        WebView webView = webviewCorePanel.getWebview();
        if (webView != null) {
            String switchValue = getTauthcookieSwitch(webviewCorePanel.mHostActivity.getApplicationContext());
            if (!TextUtils.isEmpty(switchValue) && !"0".equals(switchValue)) {
                syncCookie(mWebviewCorePanel, url);
                DebugLog.log(TAG, (Object) "syncCookie");
            } else {
                DebugLog.log(TAG, (Object) "intercept url");
            }
            DebugLog.d(TAG, "loadUrl = ", url);
            webView.loadUrl(url, headers);
            saveChoromeUAHistory(webviewCorePanel);
        } else {
            DebugLog.d(TAG, "webView is null");
        }
    }

    /**
     * Second half of the prefetch pair; expected to run after loadUrlPre once the WebView exists.
     * It either loads the URL the normal way, loads the prefetched HTML, or leaves the load to
     * WebHandler. Every branch clears the first-load flag, so any later call takes the direct
     * path.
     */
    public void loadUrlAfterPre(final QYWebviewCorePanel webviewCorePanel, final String url) {
        mWebviewCorePanel = webviewCorePanel;

        // The redirect_domain case sets hasHtmlLoad so that a prefetch result arriving later does
        // not replace this page.
        if (url.contains("redirect_domain")) {
            Uri uri = Uri.parse(url);
            String domain_info = uri.getQueryParameter("redirect_domain");
            if (!StringUtils.isEmpty(domain_info)) {
                Map<String, String> refHeaders = new HashMap<>();
                refHeaders.put("Referer", domain_info);
                mWebviewCorePanel.getWebview().loadUrl(url, refHeaders);
                DebugLog.log(TAG, (Object) "redirect_domain request，add to header");
                hasHtmlLoad = true;
                InitConfig.getInstance().setIsFirstLoad(false);
                return;
            }
        }
        // For a native video, the first-load flag is still cleared, and hasHtmlLoad is left
        // unchanged.
        if (QYWebviewBusinessUtil.loadNativeVedio(mWebviewCorePanel, url)) {
            mWebviewCorePanel.mHostActivity.finish();
            InitConfig.getInstance().setIsFirstLoad(false);
            return;
        }
        String modifyUrl = QYWebviewBusinessUtil.urlFilter(mWebviewCorePanel, url);
        // Not the first load, or a failed prefetch: the filtered URL is loaded directly and marked
        // as loaded, so a late WebHandler message is ignored.
        if (!InitConfig.getInstance().getIsFirstLoad() || agencyError) {
            DebugLog.e("CustomWebViewClient", "not first load or load error，use orgin webkit load", (new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss:SSS", Locale.CHINA)).format(new Date()));
            mWebviewCorePanel.getWebview().loadUrl(modifyUrl);
            saveChoromeUAHistory(webviewCorePanel);
            hasHtmlLoad = true;
            InitConfig.getInstance().setIsFirstLoad(false);
        } else {
            // Prefetch already finished: the HTML is loaded with the filtered URL as base URL, so
            // relative links in the page resolve against the real page address.
            if (!StringUtils.isEmpty(htmlBody)) {//代表HTML已经请求到
                DebugLog.e("CustomWebViewClient", "finish webview init over，pre laod finish over , begin load data", (new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss:SSS", Locale.CHINA)).format(new Date()));
                mWebviewCorePanel.getWebview().loadDataWithBaseURL(modifyUrl, htmlBody, "text/HTML", "UTF-8", null);
                hasHtmlLoad = true;
                saveChoromeUAHistory(webviewCorePanel);
                InitConfig.getInstance().setIsFirstLoad(false);
            } else {//HTML尚未请求到，等待加载线程返回
                // HTML not yet available: hasHtmlLoad stays false, which lets WebHandler load the
                // page itself when CLIENT_CORE_MSG_LOAD or HTTP_AGENCY_FAILED arrives.
                InitConfig.getInstance().setIsFirstLoad(false);
                DebugLog.d("CustomWebViewClient", "first load，wait for html load ");
                if (mWebviewCorePanel.getWebview() != null) {
                    saveChoromeUAHistory(webviewCorePanel);
                }
            }
        }
    }

    /**
     * First half of the prefetch pair. It filters the URL, syncs the cookie, gathers the cookie
     * header and user agent, creates webHandler and queues LoadRunnable to fetch the HTML. It does
     * not load anything into the WebView itself.
     */
    public void loadUrlPre(final QYWebviewCorePanel webviewCorePanel, final String url) {
        QYWebRemoteDebug.sendURL2DebugTool(url);
        mWebviewCorePanel = webviewCorePanel;
        if (mWebviewCorePanel == null) {
            return;
        }
        if (QYWebviewBusinessUtil.loadNativeVedio(mWebviewCorePanel, url)) {
            mWebviewCorePanel.mHostActivity.finish();
            return;
        }
        // With the proxy-off marker in the ad extras, no fetch is started and webHandler is left
        // as it was.
        if (webviewCorePanel.getWebViewConfiguration() != null && !StringUtils.isEmpty(webviewCorePanel.getWebViewConfiguration().mAdExtrasInfo)&&webviewCorePanel.getWebViewConfiguration().mAdExtrasInfo.contains(HTTP_DELEGATE_FLAG)) {
            return;
        }
        String modifyUrl = QYWebviewBusinessUtil.urlFilter(mWebviewCorePanel, url);
        QYWebRemoteDebug.sendWebPageSomeInfo2DebugTool("after Filter", modifyUrl);
        // The cookie sync has to come before getCookie so that the cookie header sent by the
        // background fetch already contains the delegate's auth cookie.
        String switchValue = getTauthcookieSwitch(webviewCorePanel.mHostActivity.getApplicationContext());
        if (!TextUtils.isEmpty(switchValue) && !"0".equals(switchValue)) {
            syncCookie(mWebviewCorePanel, modifyUrl);
            DebugLog.log("CustomWebViewClient", (Object) "syncCookie");
        } else {
            DebugLog.log("CustomWebViewClient", (Object) "intercept url");
        }
        DebugLog.d(TAG, "loadUrlOk = ", modifyUrl);
        QYWebRemoteDebug.sendWebPageSomeInfo2DebugTool("last load url ", modifyUrl);
        SimpleDateFormat simpledate = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss:SSS", Locale.CHINA);
        // Cookie and user agent are read here, on the calling thread, and passed into the runnable
        // as plain strings that become its request headers.
        String cookie = getCookie(webviewCorePanel, modifyUrl);
        DebugLog.e("CustomWebViewClient", "get cookie", simpledate.format(new Date()));
        String userAgent = getUA(webviewCorePanel);
        DebugLog.e("CustomWebViewClient", "get ua ", (userAgent), simpledate.format(new Date()));
        // Handler's no-argument constructor binds to the calling thread's Looper, so handleMessage
        // runs on the thread that called loadUrlPre, and that thread must have a Looper.
        webHandler = new WebHandler(webviewCorePanel, modifyUrl);
        LoadRunnable load = new LoadRunnable(webviewCorePanel, modifyUrl, cookie, userAgent);
        DebugLog.e("CustomWebViewClient", "begin html load thread", simpledate.format(new Date()));
        // Queues the HTTP fetch on the job queue; its result comes back only through webHandler
        // messages.
        JobManagerUtils.postRunnable(load, "QYWebDependent");
    }

    /**
     * Loads the URL as given, with no urlFilter and no redirect_domain handling, and then stores
     * it as the panel's URL so that resume compares against this address. An empty URL does
     * nothing.
     */
    public void loadUrlWithOutFilter(final QYWebviewCorePanel webviewCorePanel, String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        mWebviewCorePanel = webviewCorePanel;
        if (QYWebviewBusinessUtil.loadNativeVedio(mWebviewCorePanel, url)) {
            mWebviewCorePanel.mHostActivity.finish();
            return;
        }
        if (mWebviewCorePanel.getWebview() != null) {
            String switchValue = getTauthcookieSwitch(webviewCorePanel.mHostActivity.getApplicationContext());
            if (!TextUtils.isEmpty(switchValue) && !"0".equals(switchValue)) {
                syncCookie(mWebviewCorePanel, url);
                DebugLog.log(TAG, (Object) "syncCookie");
            } else {
                DebugLog.log(TAG, (Object) "intercept url");
            }
            DebugLog.d(TAG, "loadUrl = ", url);
            mWebviewCorePanel.getWebview().loadUrl(url);
            saveChoromeUAHistory(webviewCorePanel);
            //重置url
            mWebviewCorePanel.setURL(url);
        } else {
            DebugLog.log(TAG, (Object) "webView is null");
        }
    }

    /**
     * pauseTimers is skipped when the configuration asks for loading in the background. WebView
     * timers are process-wide, so pausing them would also stop page scripts in other WebViews.
     * onPause is called in both cases.
     */
    public void pause(QYWebviewCorePanel qyWebviewCorePanel) {
        if (qyWebviewCorePanel != null && qyWebviewCorePanel.getWebview() != null) {
            if (!qyWebviewCorePanel.getWebViewConfiguration().mShouldLoadPageInBg) {
                qyWebviewCorePanel.getWebview().pauseTimers();
                DebugLog.log(TAG, (Object) "pauseTimers");
            }
            qyWebviewCorePanel.getWebview().onPause();
            DebugLog.log(TAG, (Object) "onPause");
        }

    }

    /**
     * resumeTimers runs unconditionally so that timers paused by pause start again. After that,
     * the pending next URL from the bridge agent may replace the page.
     */
    public void resume(QYWebviewCorePanel mWebviewCorePanel) {
        if (mWebviewCorePanel == null || mWebviewCorePanel.getWebview() == null)
            return;
        mWebviewCorePanel.getWebview().resumeTimers();
        DebugLog.log(TAG, (Object) "resumeTimers");
        mWebviewCorePanel.getWebview().onResume();
        DebugLog.log(TAG, (Object) ("getCurrentUrl:" + mWebviewCorePanel.getURL()));
        DebugLog.log(TAG, (Object) ("getWebview().getUrl():" + mWebviewCorePanel.getWebview().getUrl()));
        DebugLog.log(TAG, (Object) ("QYWebViewCoreBridgerAgentCallbackImp.getInstance().getNextUrl():" + QYWebViewCoreBridgerAgentCallbackImp.getInstance().getNextUrl()));
        // The redirect logic needs all three values: the panel's URL, the WebView's current URL
        // and a pending next URL. If any is empty, nothing is reloaded and the next URL is left
        // for a later resume.
        if (!StringUtils.isEmpty(mWebviewCorePanel.getURL()) && !StringUtils.isEmpty(mWebviewCorePanel.getWebview().getUrl())
                && !StringUtils.isEmpty(QYWebViewCoreBridgerAgentCallbackImp.getInstance().getNextUrl())) {
            // Login state is read from the passport module; if the module or the request bean is
            // null, the user counts as not logged in.
            ICommunication passportCommunication = ModuleManager.getInstance().getPassportModule();
            PassportExBean passportExBean = PassportExBean.obtain(100);
            boolean hasLogin = false;//未登陆状态
            if (passportCommunication != null && passportExBean != null) {
                hasLogin = (boolean) passportCommunication.getDataFromModule(passportExBean);
            }
            // When logged in and the WebView has moved away from the panel's URL, that URL is
            // reloaded; when they match, the pending next URL is loaded instead, but only for
            // hosts that are not a QYWebContainer.
            if (hasLogin) {
                if (!mWebviewCorePanel.getURL().equals(mWebviewCorePanel.getWebview().getUrl()))
                    mWebviewCorePanel.getWebview().loadUrl(mWebviewCorePanel.getURL());
                else {
                    // This reads the field this.mWebviewCorePanel, the panel last passed to a load
                    // method, and not the parameter of the same name.
                    if (this.mWebviewCorePanel.mHostActivity != null && !(this.mWebviewCorePanel.mHostActivity instanceof QYWebContainer)) {
                        mWebviewCorePanel.getWebview().loadUrl(QYWebViewCoreBridgerAgentCallbackImp.getInstance().getNextUrl());
                        DebugLog.log(TAG, (Object) ("getWebview().getUrl():" + mWebviewCorePanel.getWebview().getUrl()));
                    }
                }
            }
            // The next URL is reset whether or not the user is logged in, so it is used at most
            // once.
            QYWebViewCoreBridgerAgentCallbackImp.getInstance().resetNextUrl();
        }

        DebugLog.log(TAG, (Object) "onResume");
    }

    /**
     * Tears down in order: timing pingback, prefetch state, the main delegate, the download
     * callback registration and its objects, and then, only if a panel is given, the panel's
     * clients, delegates and WebView. The callback is unregistered before it is set to null,
     * because unregistering needs both the bean and the callback.
     */
    public void destroy(QYWebviewCorePanel webviewCorePanel, QYWebviewCore webView) {
        QYWebviewBusinessUtil.trySendTimingPingback();
        htmlBody = "";
        agencyError = false;
        if (DelegateUtil.getInstance().delegate != null) {
            DelegateUtil.getInstance().delegate.destroy();
        }
        if (mDownLoadCallback != null && mAdExBean != null) {
            AdAppDownloadUtils.unRegisterCallback(mAdExBean, mDownLoadCallback);
        }
        if (mDownLoadCallback != null) {
            mDownLoadCallback = null;
        }
        if (mAdExBean != null) {
            mAdExBean = null;
        }
        if (webviewCorePanel == null) {
            return;
        }
        QYWebDownloadBussinessUtil.getInstance().destroy();
        if (btnOnClickListener != null) {
            btnOnClickListener = null;
        }
        if (webviewCorePanel.getWebViewClient() != null) {
            webviewCorePanel.getWebViewClient().destroy();
        }
        if (webviewCorePanel.getWebChromeClient() != null) {
            webviewCorePanel.getWebChromeClient().onDestroy();
        }
        if (webviewCorePanel.getUiDelegate() != null) {
            webviewCorePanel.getUiDelegate().destroy();
        }
        if (DelegateUtil.getInstance().getUIDelegate() != null) {
            DelegateUtil.getInstance().getUIDelegate().destroy();
            DelegateUtil.getInstance().setUIDelegate(null);
        }
        // The WebView is detached and emptied step by step before destroy(). clearCache(false)
        // clears only the in-memory cache. Throwable is caught so that the remaining cleanup still
        // runs if any step throws.
        try {
            if (webView != null) {
                webView.setDownloadListener(null);
                webView.setVisibility(View.GONE);
                webView.clearHistory();
                webView.clearCache(false);
                webView.removeAllViews();
                webviewCorePanel.removeAllViews();
                webView.destroy();
                QYWebviewCoreCache.shareIntance().destroy();
            }
        } catch (Throwable e) {
            ExceptionUtils.logThrowable(e);
            DebugLog.d(TAG, "onDestroy e = ", e.toString());
        }
        // The field panel may differ from the parameter. Its callback is dropped, and a
        // QYWebContainer host that is not already finishing is finished.
        if (mWebviewCorePanel != null) {
            if (mWebviewCorePanel.mCallback != null) {
                mWebviewCorePanel.mCallback = null;
            }
            if (mWebviewCorePanel.mHostActivity != null && mWebviewCorePanel.mHostActivity instanceof QYWebContainer && !mWebviewCorePanel.mHostActivity.isFinishing()) {
                mWebviewCorePanel.mHostActivity.finish();
            }
            mWebviewCorePanel = null;
        }
        if (webHandler != null) {
            webHandler = null;
        }

    }


    /**
     * A non-null window from the UI delegate wins; otherwise the main delegate's result is
     * returned, and with neither delegate the result is null.
     */
    public WebViewCallBack.ISharePopWindow createSharePopWindow(QYWebviewCorePanel qyWebviewCorePanel) {
        if (DelegateUtil.getInstance().getUIDelegate() != null
                && DelegateUtil.getInstance().getUIDelegate().createSharePopWindow(qyWebviewCorePanel) != null) {
            return DelegateUtil.getInstance().getUIDelegate().createSharePopWindow(qyWebviewCorePanel);
        }
        if (DelegateUtil.getInstance().delegate != null) {
            return DelegateUtil.getInstance().delegate.createSharePopWindow(qyWebviewCorePanel);
        }
        return null;
    }

    public void setIsImmersionTitleBar(QYWebContainer qyWebContainer) {
        if (DelegateUtil.getInstance().delegate != null) {
            DelegateUtil.getInstance().delegate.setIsImmersionTitleBar(qyWebContainer);
        }
    }

    /**
     * Runs only when the panel, a non-finishing host and the bottom download button exist. It
     * prepares the button for url and sets visibility from the configuration. Callback and click
     * listener are wired only if the download service already has a record for mAdExBean, so a
     * fresh page returns here with no listener from this method.
     */
    public void initUI(String url) {
        if (mWebviewCorePanel == null || mWebviewCorePanel.mHostActivity == null || mWebviewCorePanel.mHostActivity.isFinishing() || mWebviewCorePanel.getBottomLayout() == null || mWebviewCorePanel.getBottomLayout().webDownloadButtonView == null) {
            return;
        }
        mCurrentDownloadUrl = url;
        // 底部固定控件的初始化
        initBottomView(mCurrentDownloadUrl);

        if (checkShowBottom(mWebviewCorePanel.getWebViewConfiguration())) {
            mWebviewCorePanel.getBottomLayout().setVisibility(View.VISIBLE);
        } else {
            mWebviewCorePanel.getBottomLayout().setVisibility(View.GONE);
        }

        AdAppDownloadBean checkValue = AdAppDownloadUtils.getDataByUrlOrPackageName(mAdExBean);
        if (checkValue == null) {
            return;
        }
        DebugLog.log(TAG, (Object) ("进入时显示底部系统级别按钮，初始状态：" + checkValue.getStatus()));

        //用回调返回的status更新button
        initListenerAndCallback(mCurrentDownloadUrl);
        // The button is updated immediately from the stored record, so it shows the current status
        // before any callback fires.
        updateDownloadButton(checkValue);
    }

    /**
     * Download path used when no reminder dialog is due. It records the page-to-download URL
     * mapping, makes sure callbacks exist, and asks for confirmation before starting the task.
     */
    private void webDownload(String url, String downLoadUrl) {
        if (mWebviewCorePanel == null || mWebviewCorePanel.mHostActivity == null || mWebviewCorePanel.mHostActivity.isFinishing()) {
            DebugLog.log(TAG, "webviewCorePanel == null || webviewCorePanel.mHostActivity == null|| webviewCorePanel.mHostActivity.isFinishing()");
            return;
        }

        // Only the first download URL seen for a page URL is kept; later calls with the same page
        // URL leave the mapping unchanged.
        if (!DownLoadCacheModel.urlMap.containsKey(url)){
            DownLoadCacheModel.urlMap.put(url, downLoadUrl);
        }

        checkCallbackAndLintener(downLoadUrl);
        String appName = getAppName(url, mWebviewCorePanel.getADAppName());
        // When neither the passed-in ad name nor the name cache yields a name, the dialog falls
        // back to "本应用".
        appName = StringUtils.isEmpty(appName) ? "本应用" : appName;

        if (!StringUtils.isEmpty(getBottomTipcontent(url))) {
            mWebviewCorePanel.getBottomLayout().webDownloadButtonView.setCurrentText("立即下载" + getBottomTipcontent(url));
        }

        if (mWebviewCorePanel.mHostActivity != null && !mWebviewCorePanel.mHostActivity.isFinishing()) {
            new CustomDialog.Builder(mWebviewCorePanel.mHostActivity)
                    .setTitle("下载提示")
                    .setMessage("确定要下载" + appName + "吗？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // destroy may have cleared the panel while the dialog was open, so the
                            // handler closes the dialog and does nothing else.
                            if (mWebviewCorePanel == null) {
                                dialog.dismiss();
                                return;
                            }

                            initBottomView(downLoadUrl);
                            initListenerAndCallback(downLoadUrl);
                            if (mWebviewCorePanel.getBottomLayout() != null && mWebviewCorePanel.getBottomLayout().webDownloadButtonView != null) {
                                if (checkShowBottom(mWebviewCorePanel.getWebViewConfiguration())) {
                                    mWebviewCorePanel.getBottomLayout().setVisibility(View.VISIBLE);
                                }
                            }


                            // State 6 is the state initBottomView and updateDownloadButton set
                            // when the package is installed; in that case only a toast is shown
                            // and no download is started.
                            if (mWebviewCorePanel.getBottomLayout() != null && mWebviewCorePanel.getBottomLayout().webDownloadButtonView.getState() == 6) {
                                ToastUtils.showMessage(QyContext.getAppContext(), "应用已安装，可直接打开");
                            } else {
                                //调用下载的逻辑
                                String from = mWebviewCorePanel.getServerId();
                                AdAppDownloadUtils.startDownloadTask(from, createGame(mWebviewCorePanel, downLoadUrl), RPAGE, mWebviewCorePanel.mHostActivity);
                                if (DelegateUtil.getInstance().getJsTimingItem() !=null){
                                    // The timing item records the download URL and appends a
                                    // marker to dlog, e.g. a dlog of "load" becomes
                                    // "load,download".
                                    DelegateUtil.getInstance().getJsTimingItem().durl = mCurrentDownloadUrl;
                                    DelegateUtil.getInstance().getJsTimingItem().dlog = DelegateUtil.getInstance().getJsTimingItem().dlog+",download";
                                }
                            }

                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(R.string.cancel_dialog, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                            if (mWebviewCorePanel == null) {
                                return;
                            }
                            if (mWebviewCorePanel != null && checkShowBottom(mWebviewCorePanel.getWebViewConfiguration())) {
                                mWebviewCorePanel.getBottomLayout().setVisibility(View.VISIBLE);
                            }

                            // On cancel the button is still prepared and wired, so later taps on
                            // the bottom button can start the download.
                            initBottomView(downLoadUrl);
                            initListenerAndCallback(downLoadUrl);
                        }
                    })
                    .show();
        }
    }

    /**
     * Entry point for a download request from the page. If no reminder is due, state 2 installs
     * the file, state 6 opens the installed app, and any other state goes through webDownload. If
     * a reminder is due, a download-and-install confirmation dialog is shown instead.
     */
    public void downloadAPKByFWDialog(String url, String currentUrl) {

        if (mWebviewCorePanel == null) {
            DebugLog.log(TAG, "webviewCorePanel == null");
            return;
        }
        mCurrentDownloadUrl = currentUrl;

        if (!shouldAlertDialog(mWebviewCorePanel.mHostActivity)) {
            initBottomView(mCurrentDownloadUrl);
            // State 2 triggers installApp on the current bean and appends ",install" to the timing
            // log.
            if (mWebviewCorePanel.getBottomLayout().webDownloadButtonView.getState() == 2) {
                if (DelegateUtil.getInstance().getJsTimingItem() !=null){
                    DelegateUtil.getInstance().getJsTimingItem().dlog = DelegateUtil.getInstance().getJsTimingItem().dlog+",install";
                }
                AdAppDownloadUtils.installApp(mAdExBean);
                return;
            }
            // For state 6, the package name comes from the configuration or else from the stored
            // download record, and its launch intent is started if one exists. The method returns
            // even when no intent is found; only a null host activity falls through to
            // webDownload.
            if (mWebviewCorePanel.getBottomLayout().webDownloadButtonView.getState() == 6) {
                if (DelegateUtil.getInstance().getJsTimingItem() !=null){
                    DelegateUtil.getInstance().getJsTimingItem().dlog = DelegateUtil.getInstance().getJsTimingItem().dlog+",complete";
                }
                Intent intent = null;
                if (mWebviewCorePanel.mHostActivity != null) {
                    PackageManager packageManager = mWebviewCorePanel.mHostActivity.getPackageManager();
                    String packageName = mWebviewCorePanel.getWebViewConfiguration().mPackageName;
                    if (StringUtils.isEmpty(packageName)) {
                        AdAppDownloadBean bean = AdAppDownloadUtils.getDataByUrlOrPackageName(mAdExBean);
                        packageName = bean.getPackageName();
                    }
                    if (!StringUtils.isEmpty(packageName)) {
                        intent = packageManager.getLaunchIntentForPackage(packageName);
                    }
                    if (intent != null) {
                        mWebviewCorePanel.mHostActivity.startActivity(intent);
                    }
                    return;
                }
            }
            webDownload(url, mCurrentDownloadUrl);
            return;
        }

        String appName = getAppName(url, mWebviewCorePanel.getADAppName());
        appName = StringUtils.isEmpty(appName) ? "本应用" : appName;

        if (mWebviewCorePanel.mHostActivity != null && !mWebviewCorePanel.mHostActivity.isFinishing()) {
            new CustomDialog.Builder(mWebviewCorePanel.mHostActivity)
                    .setTitle("下载安装提示")
                    .setMessage("确定要下载" + appName + "吗？" + "\n可忽略后续风险提示，放心安装。")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // In this branch, the page-to-download URL mapping is recorded only
                            // when the user confirms.
                            if (!DownLoadCacheModel.urlMap.containsKey(url)){
                                DownLoadCacheModel.urlMap.put(url,mCurrentDownloadUrl);
                            }

                            if (mWebviewCorePanel == null) {
                                dialog.dismiss();
                                return;
                            }
                            if (mWebviewCorePanel.getBottomLayout() != null && mWebviewCorePanel.getBottomLayout().webDownloadButtonView != null) {
                                initBottomView(mCurrentDownloadUrl);
                                initListenerAndCallback(mCurrentDownloadUrl);
                            }

                            if (mWebviewCorePanel.getBottomLayout() != null && mWebviewCorePanel.getBottomLayout().webDownloadButtonView != null) {
                                if (checkShowBottom(mWebviewCorePanel.getWebViewConfiguration())) {
                                    mWebviewCorePanel.getBottomLayout().setVisibility(View.VISIBLE);
                                }
                            }

                            if (mWebviewCorePanel.getBottomLayout() != null && mWebviewCorePanel.getBottomLayout().webDownloadButtonView.getState() == 6) {
                                ToastUtils.showMessage(QyContext.getAppContext(), "应用已安装，可直接打开");
                            } else {
                                String from = mWebviewCorePanel.getServerId();
                                AdAppDownloadUtils.startDownloadTask(from, createGame(mWebviewCorePanel, mCurrentDownloadUrl), RPAGE, mWebviewCorePanel.mHostActivity);
                                if (DelegateUtil.getInstance().getJsTimingItem() !=null){
                                    DelegateUtil.getInstance().getJsTimingItem().durl = mCurrentDownloadUrl;
                                    DelegateUtil.getInstance().getJsTimingItem().dlog = DelegateUtil.getInstance().getJsTimingItem().dlog+",download";
                                }
                            }

                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(R.string.cancel_dialog, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mWebviewCorePanel == null) {
                                dialog.dismiss();
                                return;
                            }
                            if (mWebviewCorePanel != null && checkShowBottom(mWebviewCorePanel.getWebViewConfiguration())) {
                                mWebviewCorePanel.getBottomLayout().setVisibility(View.VISIBLE);
                            }

                            initBottomView(mCurrentDownloadUrl);
                            initListenerAndCallback(mCurrentDownloadUrl);


                            dialog.dismiss();

                        }
                    })
                    .create().show();
            // The timestamp is saved when the dialog is shown, not when it is answered, so the
            // next request within the interval skips the dialog.
            WebViewSpHelper.setCurrentTimeSp(mWebviewCorePanel.mHostActivity);

        }

    }

    /**
     * A reminder is due only when the delegate supplies a non-empty, non-"0" numeric interval and
     * the time since the last saved timestamp is outside it. Text that cannot be parsed gives
     * false. The long is narrowed to int, so for example 4294967297 becomes 1.
     */
    private boolean shouldAlertDialog(Activity hostActivity) {
        String interval = null;
        interval = DelegateUtil.getInstance().getRemindInterval(hostActivity);
        if (StringUtils.isEmpty(interval) || interval.equals("0")) {
            DebugLog.log(TAG, (Object) "未获取到有效的下载时间间隔");
            return false;
        }

        int task_interval;
        try {

            task_interval = (int) Long.parseLong(interval);
        } catch (NumberFormatException e) {
            return false;
        }
        boolean isInPeriod = WebViewSpHelper.isInPeriod(hostActivity, task_interval);
        if (isInPeriod) {
            DebugLog.log(TAG, (Object) ("获取到的时间间隔" + task_interval + ", 从上次提醒至现在，小于这个间隔"));
        }
        return !isInPeriod;

    }

    /**
     * Builds mAdExBean only when the bean, its URL or the button's URL is missing; otherwise the
     * existing bean stays, even if url differs. For example, a first call with URL A builds a bean
     * for A, and a later call with URL B keeps A. The starting state is 6 if the configured
     * package is installed, otherwise the stored status if a record exists, otherwise unchanged.
     */
    private void initBottomView(String url) {

        if (mWebviewCorePanel != null && mWebviewCorePanel.getBottomLayout() != null && mWebviewCorePanel.getBottomLayout().webDownloadButtonView != null) {
            if (mAdExBean == null || mAdExBean.getDownloadUrl() == null || mWebviewCorePanel.getBottomLayout().webDownloadButtonView.getUrl() == null) {
                mAdExBean = new AdAppDownloadExBean();
                mAdExBean.setDownloadUrl(url);
                mAdExBean.setPackageName(StringUtils.isEmpty(mWebviewCorePanel.getWebViewConfiguration().mPackageName) ? "" : mWebviewCorePanel.getWebViewConfiguration().mPackageName);
                mWebviewCorePanel.getBottomLayout().webDownloadButtonView.setUrl(url);

                boolean isAppInstalled = ApkUtil.isAppInstalled(mWebviewCorePanel.mHostActivity, mWebviewCorePanel.getWebViewConfiguration().mPackageName);
                if (isAppInstalled) {
                    mWebviewCorePanel.getBottomLayout().webDownloadButtonView.setState(6, true);
                } else {
                    AdAppDownloadBean checkValue = AdAppDownloadUtils.getDataByUrlOrPackageName(mAdExBean);
                    if (checkValue != null) {
                        mWebviewCorePanel.getBottomLayout().webDownloadButtonView.setState(checkValue.getStatus(), true);
                    }
                }
            }
        }
    }

    /**
     * Calls initListenerAndCallback when the callback, the listener or the bean is missing, as on
     * the first download request of a page.
     */
    private void checkCallbackAndLintener(String url) {
        if (mDownLoadCallback == null || btnOnClickListener == null || mAdExBean == null) {
            //   初始化逻辑
            DebugLog.log(TAG, "checkCallbackAndLintener()first intrance,init");
            initListenerAndCallback(url);
        }
    }

    /**
     * Returns early only when both the callback and the listener exist. The callback is registered
     * against the current mAdExBean, so initBottomView should have created the bean first.
     * downLoadUrl is captured only for logging in the callback and as the listener's URL.
     */
    private void initListenerAndCallback(final String downLoadUrl) {
        if (mDownLoadCallback != null && btnOnClickListener != null) {
            return;
        }
        // 初始化
        mDownLoadCallback = new org.velreren.video.module.icommunication.Callback<AdAppDownloadBean>() {
            @Override
            public void onSuccess(final AdAppDownloadBean result) {
                DebugLog.log(TAG, (Object) ("download url" + downLoadUrl + ", current progress----->" + result.getProgress()));
                if (mWebviewCorePanel == null || mWebviewCorePanel.getBottomLayout() == null)
                    return;
                // Progress results may arrive off the UI thread; View.post runs the button update
                // on the UI thread.
                mWebviewCorePanel.getBottomLayout().webDownloadButtonView.post(new Runnable() {
                    @Override
                    public void run() {
                        DebugLog.log(TAG, (Object) ("current progess----->" + result.getProgress()));
                        updateDownloadButton(result);
                    }
                });
            }
        };
        AdAppDownloadUtils.registerCallback(mAdExBean, mDownLoadCallback);
        DebugLog.log(TAG, (Object) "register callback");

        btnOnClickListener = new BtnOnClickListener(mWebviewCorePanel, downLoadUrl);
        mWebviewCorePanel.getBottomLayout().webDownloadButtonView.setOnClickListener(btnOnClickListener);
    }

    /**
     * Click handler for the bottom download button. It holds the panel and download URL it was
     * created with, while the checks inside also read the outer panel field.
     */
    private class BtnOnClickListener implements View.OnClickListener {
        QYWebviewCorePanel webviewCorePanel;
        String downLoadUrl;

        BtnOnClickListener(QYWebviewCorePanel webviewCorePanel, String downLoadUrl) {
            this.webviewCorePanel = webviewCorePanel;
            this.downLoadUrl = downLoadUrl;
        }

        @Override
        public void onClick(View v) {
            if (webviewCorePanel == null) {
                return;
            }
            // State -2 with a reminder due: the download is started through flushBottomView and a
            // short install hint is shown that closes itself; otherwise the click acts on the
            // current state.
            if (webviewCorePanel.getBottomLayout().webDownloadButtonView.getState() == -2) {
                if (shouldAlertDialog(webviewCorePanel.mHostActivity)) {
                    checkCallbackAndLintener(downLoadUrl);
                    // flushBottomView runs before the hint dialog, so the download starts whether
                    // or not the dialog can be shown.
                    flushBottomView();

                    if (mWebviewCorePanel.mHostActivity != null && !mWebviewCorePanel.mHostActivity.isFinishing()) {
                        final CustomDialog dialog = new CustomDialog.Builder(webviewCorePanel.mHostActivity)
                                .setTitle("安装提示")
                                .setMessage("可忽略后续风险提示，放心安装")
                                .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .create();
                        dialog.show();
                        WebViewSpHelper.setCurrentTimeSp(webviewCorePanel.mHostActivity);

                        // The dismiss handler is created on the click thread, so the delayed
                        // runnable closes the dialog on that thread after DISMISS_INTERVAL
                        // milliseconds if the user has not already closed it.
                        DismissHandler dismissHandler = new DismissHandler(webviewCorePanel.mHostActivity);
                        dismissHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        }, DISMISS_INTERVAL);
                    }
                    // The timestamp is written even when the host is finishing and no dialog was
                    // shown, so the quiet period still starts.
                    WebViewSpHelper.setCurrentTimeSp(webviewCorePanel.mHostActivity);
                    return;
                }
            }
            if (mDownLoadCallback == null || btnOnClickListener == null || mAdExBean == null) {
                initListenerAndCallback(downLoadUrl);
            }
            flushBottomView();
        }
    }

    /**
     * An explicit ad app name wins; otherwise the name cached for the page URL is used. Names of
     * 20 or more characters are cut to 18 characters plus "...", so a 25-character name becomes 21
     * characters, while a 19-character name is kept whole. An empty page URL gives "" even when an
     * explicit name is passed.
     */
    private String getAppName(String tvUrl, String appName) {
        if (StringUtils.isEmpty(tvUrl)) {
            return "";
        }
        if (StringUtils.isEmpty(appName) == false) {
            if (appName.length() < 20) {
                return appName;
            }
            appName = appName.substring(0, 18);
            appName += "...";
            return appName;
        }
        if (DownLoadCacheModel.nameMap.containsKey(tvUrl) && !StringUtils.isEmpty(DownLoadCacheModel.nameMap.get(tvUrl))) {
            String appNameString = DownLoadCacheModel.nameMap.get(tvUrl);
            if (appNameString.length() < 20) {
                return appNameString;
            }
            appNameString = appNameString.substring(0, 18);
            appNameString += "...";
            return appNameString;
        }
        return "";
    }

    /**
     * Returns the cached name for the page URL, shortened the same way as in getAppName, only when
     * the name cache has the key and the URL cache holds a non-empty download URL for it;
     * otherwise "".
     */
    private String getBottomTipcontent(String tvUrl) {
        if (DownLoadCacheModel.nameMap.containsKey(tvUrl) && !StringUtils.isEmpty(DownLoadCacheModel.urlMap.get(tvUrl))) {
            String appNameString = DownLoadCacheModel.nameMap.get(tvUrl);
            if (appNameString.length() < 20) {
                return appNameString;
            }
            appNameString = appNameString.substring(0, 18);
            appNameString += "...";
            return appNameString;
        }
        return "";
    }


    /**
     * Copies the panel's ad fields into the task description. With a null panel every field except
     * downloadUrl becomes an empty string.
     */
    private Game createGame(QYWebviewCorePanel webview, String downloadUrl) {
        Game game = new Game();
        game.downloadUrl = downloadUrl;
        game.tunnelData = (webview != null) ? webview.getADMonitorExtra() : "";
        game.appName = (webview != null) ? webview.getADAppName() : "";
        game.appIconUrl = (webview != null) ? webview.getADAppIconUrl() : "";
        game.packageName = (webview != null) ? webview.getWebViewConfiguration().mPackageName : "";
        DebugLog.log(TAG, (Object) ("new download tast，url = " + game.downloadUrl + "tunnelData = " + game.tunnelData + ",icon" + game.appIconUrl));
        return game;
    }

    /**
     * Static and holding the host activity weakly, so a message still pending does not keep the
     * activity alive; messages are ignored once that activity has been collected.
     */
    private static class WebHandler extends Handler {
        private WeakReference<Activity> mActivty;
        private QYWebviewCorePanel mWebviewCorePanel;
        private String mUrl;

        private WebHandler(QYWebviewCorePanel mWebviewCorePanel, String modifyUrl) {
            this.mActivty = new WeakReference<Activity>(mWebviewCorePanel.mHostActivity);
            this.mWebviewCorePanel = mWebviewCorePanel;
            this.mUrl = modifyUrl;
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activty = mActivty.get();
            if (activty == null) {
                return;
            }
            // Stores the HTML in the static htmlBody for loadUrlAfterPre. It loads the HTML itself
            // only when hasHtmlLoad is still false, meaning loadUrlAfterPre already ran and is
            // waiting for the content.
            if (CLIENT_CORE_MSG_LOAD == msg.what) {
                if (msg.obj != null && !StringUtils.isEmpty(msg.obj.toString())) {//代表HTML已经请求到
                    htmlBody = msg.obj.toString();
                    DebugLog.e("CustomWebViewClient", "already ready html content", (new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss:SSS", Locale.CHINA)).format(new Date()));
                    if (mWebviewCorePanel.getWebview() != null && !hasHtmlLoad) {
                        DebugLog.d("CustomWebViewClient", "find webview ready, begin load data");
                        mWebviewCorePanel.getWebview().loadDataWithBaseURL(mUrl, msg.obj.toString(), "text/HTML", "UTF-8", null);
                    }
                }
            } else if (HTTP_AGENCY_FAILED == msg.what) {
                // On a failed fetch the plain URL is loaded, unless another path has already
                // loaded the page.
                if (mWebviewCorePanel.getWebview() != null && !hasHtmlLoad) {
                    DebugLog.d("CustomWebViewClient", "find webview ready, and http load error, try to load url by origin");
                    mWebviewCorePanel.getWebview().loadUrl(mUrl);
                }
            }
        }
    }


    /**
     * Non-static, so it reads the outer webHandler and writes the outer agencyError from the
     * worker thread. It performs one fetch and always reports success or failure through a single
     * message, unless the handler is already gone.
     */
    private final class LoadRunnable implements Runnable {
        private QYWebviewCorePanel mWebviewCorePanel;
        private String mUrl;
        private String mCookie;
        private String mUa;


        LoadRunnable(QYWebviewCorePanel webviewCorePanel, String url, String cookie, String ua) {
            this.mWebviewCorePanel = webviewCorePanel;
            this.mUrl = url;
            this.mCookie = cookie;
            this.mUa = ua;
        }

        @Override
        public void run() {
            SimpleDateFormat temp = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss:SSS");
            DebugLog.e("CustomWebViewClient", "begin html request", temp.format(new Date()));
            BufferedInputStream stream = getHtmlInputStream(mUrl, mCookie, mUa);
            // webHandler is read after the fetch, so a destroy during the request drops the result
            // and only closes the stream.
            WebHandler handler = webHandler;
            if (handler == null) {
                agencyError = true;
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        DebugLog.logError(TAG, e);
                    }
                }
                return;
            }
            Message msg = handler.obtainMessage();
            msg.what = CLIENT_CORE_MSG_LOAD;
            // A null stream covers request exceptions, non-200 codes including redirects, and gzip
            // setup errors; the failure message carries an empty string.
            if (stream == null) {
                agencyError = true;
                msg.what = HTTP_AGENCY_FAILED;
                msg.obj = "";
                msg.sendToTarget();
                return;
            }
            // An empty decode result, from an unrecognised charset or a read error, is reported as
            // a failure, so WebHandler falls back to loading the URL.
            String response = getResponseHtml(stream);
            if (!StringUtils.isEmpty(response)) {
                msg.obj = response;
                msg.sendToTarget();
            } else {
                msg.what = HTTP_AGENCY_FAILED;
                msg.obj = response;
                msg.sendToTarget();
                agencyError = true;
                try {
                    stream.close();
                } catch (IOException e) {
                    DebugLog.logError(TAG, e);
                }
                return;
            }
            String html = response;
            String endString = temp.format(new Date());
            try {
                stream.close();
            } catch (IOException e) {
                DebugLog.logError(TAG, e);
            }
            DebugLog.e("CustomWebViewClient", "send msg ", html.length() + ",", endString);
        }
    }

    /**
     * Gives "" when the URL has no host part, so the Host header is then sent empty.
     */
    private String getHost(String url) {
        Uri uri = Uri.parse(url);
        if (uri != null && !StringUtils.isEmpty(uri.getHost())) {
            return uri.getHost();
        }
        return "";
    }

    /**
     * Sends a GET with the WebView's cookie and user agent and returns the open body stream for a
     * 200 response, or null otherwise. Redirects are not followed, so a 3xx answer yields null and
     * the page is later loaded by the WebView itself. Only the connect timeout is set, at 5
     * seconds.
     */
    private BufferedInputStream getHtmlInputStream(String url, String cookie, String ua) {
        BufferedInputStream inputStream = null;
        Response response;
        try {
            Request request = new Request.Builder()
                    .url(url)
                    .addHeader("method", "GET")
                    .addHeader("Accept", "text/html")
                    .addHeader("Accept", "application/json")
                    .addHeader("Host", getHost(url))
                    .addHeader("Cookie", cookie)
                    .addHeader("Accept-Encoding", "gzip")
                    .addHeader("Accept-Language", "zh-CN,zh;")
                    .addHeader("User-Agent", ua)
                    .build();
            OkHttpClient client = new OkHttpClient.Builder().followRedirects(false).followSslRedirects(false).connectTimeout(5, TimeUnit.SECONDS).build();
            response = client.newCall(request).execute();
        } catch (IOException e) {
            DebugLog.log(TAG, e);
            return inputStream;
        } catch (IllegalStateException e) {
            DebugLog.log(TAG, e);
            return inputStream;
        } catch (IllegalArgumentException e) {
            DebugLog.log(TAG, e);
            return inputStream;
        }
        // Non-200 responses are closed here. On success the body stays open, and the caller closes
        // the returned stream.
        if (response != null && response.body() != null && response.code() == 200) {
            InputStream tempStream = response.body().byteStream();
            // Because the request sets Accept-Encoding itself, OkHttp does not unzip the body, so
            // gzip content is wrapped in GZIPInputStream here.
            if ("gzip".equalsIgnoreCase(response.headers().get("Content-Encoding"))) {
                try {
                    inputStream = new BufferedInputStream(new GZIPInputStream(tempStream));
                } catch (IOException e) {
                    DebugLog.log(TAG, e);
                    response.close();
                }
            } else {
                inputStream = new BufferedInputStream(tempStream);
            }
        } else if (response != null) {
            response.close();
        }
        return inputStream;
    }

    /**
     * Reads the whole body into memory in 10 KB chunks, decodes it as UTF-8, and then checks the
     * page's own charset declaration. A GBK declaration re-decodes the same bytes as GBK, and
     * anything else returns "". For example, <meta charset="utf-8"> is accepted, but <meta
     * http-equiv="Content-Type" content="text/html; charset=utf-8"> does not match and gives "".
     */
    private String getResponseHtml(BufferedInputStream inputStream) {
        String html = "";
        if (inputStream == null) {
            return "";
        }
        ByteArrayOutputStream outPut = new ByteArrayOutputStream();
        byte[] buff = new byte[1024 * 10];
        int tempLength = 0;
        try {
            while (-1 != (tempLength = inputStream.read(buff))) {
                outPut.write(buff, 0, tempLength);
            }
            try {
                html = outPut.toString("utf-8");
            } catch (UnsupportedEncodingException e) {
                DebugLog.log(TAG, "encoding not  utf-8");
            }
            if (isUTF8(html)) {
                DebugLog.log(TAG, "encoding=  utf-8");
            } else if (isGBK(html)) {
                DebugLog.log(TAG, "encoding not utf-8");
                html = outPut.toString("gbk");
            } else {
                // 未识别到编码声明，返回空内容
                html = "";
            }
        } catch (PatternSyntaxException | IOException e) {
            DebugLog.logError(TAG, e);
        }

        return html;
    }

    /**
     * matches() must cover the whole string. It needs a <head> tag and later a "<meta charset="
     * with at most one whitespace character between tokens, then UTF-8, utf-8 or utf8 with
     * optional quotes, then at least one more character. A spelling like "Utf-8" is not accepted.
     */
    private boolean isUTF8(String html) {
        Pattern p = Pattern.compile("[\\s\\S]*<\\s?head\\s?>[\\s\\S]*<\\s?meta\\s?charset\\s?=\\s?(\"?UTF-8\"?|\"?utf-8\"?|\"?utf8\"?)[\\s\\S]+");
        Matcher m1 = p.matcher(html);
        if (m1.matches()) {
            return true;
        }
        return false;
    }

    /**
     * Same shape as isUTF8 but accepts only lowercase gbk, optionally quoted.
     */
    private boolean isGBK(String html) {
        Pattern p = Pattern.compile("[\\s\\S]*<\\s?head\\s?>[\\s\\S]*<\\s?meta\\s?charset\\s?=\\s?(\"?gbk\"?)[\\s\\S]+");
        Matcher m1 = p.matcher(html);
        if (m1.matches()) {
            return true;
        }
        return false;
    }

    private boolean checkShowBottom(CommonWebViewConfiguration webViewConfiguration) {
        if (webViewConfiguration.mShowBottomBtn){
            return true;
        }
        return false;
    }

    /**
     * 更新下载按钮状态并同步相关信息。
     *
     * @param checkValue 新的下载包回调结果。
     */
    private void updateDownloadButton(AdAppDownloadBean checkValue) {
        // Ignores results whose download URL differs from the button's URL, so callbacks for other
        // downloads do not change this button. It sets the state, shows progress only in states 1
        // and 0, forces state 6 when the package is installed, and fills in the label text and the
        // APK name.
        if (mWebviewCorePanel == null || mWebviewCorePanel.getBottomLayout() == null || mWebviewCorePanel.getBottomLayout().webDownloadButtonView == null || mWebviewCorePanel.getBottomLayout().webDownloadButtonView.getUrl() == null || checkValue == null)
            return;
        if (mWebviewCorePanel.getBottomLayout().webDownloadButtonView.getUrl().equals(checkValue.getDownloadUrl())) {
            DebugLog.log("QYWebDependentHYL", (Object) (checkValue.getStatus() + "progress:" + checkValue.getProgress()));
            int state = checkValue.getStatus();
            DebugLog.log(TAG, (Object) ("current status" + checkValue.getStatus() + " ,current progress:" + checkValue.getProgress()));
            mWebviewCorePanel.getBottomLayout().webDownloadButtonView.setState(state, true);
            // A pause for mobile network posts mobileHint to the main looper 10 ms later. Passing
            // false there makes mobileHint append the completed and total sizes to its message.
            if (checkValue.getPauseReason().equals("network_no_wifi_stop")) {
                Handler mHandler = new Handler(Looper.getMainLooper());
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mobileHint(checkValue.getDownloadUrl(), false, RPAGE, mWebviewCorePanel.mHostActivity);
                    }
                }, 10);
            }

            if (state == 1 || state == 0) {
                mWebviewCorePanel.getBottomLayout().webDownloadButtonView.setProgress(checkValue.getProgress());
            }

            boolean isAppInstalled = ApkUtil.isAppInstalled(mWebviewCorePanel.mHostActivity, mWebviewCorePanel.getWebViewConfiguration().mPackageName);
            if (isAppInstalled) {
                mWebviewCorePanel.getBottomLayout().webDownloadButtonView.setState(6, true);
            }

            if (!StringUtils.isEmpty(getBottomTipcontent(mWebviewCorePanel.getCurrentUrl())))
                mWebviewCorePanel.getBottomLayout().webDownloadButtonView.setCurrentText("立即下载" + getBottomTipcontent(mWebviewCorePanel.getCurrentUrl()));

            // The APK name is taken from the record only while the button has none, so a name that
            // is already set is never replaced.
            if (StringUtils.isEmpty(mWebviewCorePanel.getBottomLayout().webDownloadButtonView.getApkName()) && !StringUtils.isEmpty(checkValue.getPackageName()))
                mWebviewCorePanel.getBottomLayout().webDownloadButtonView.setApkName(checkValue.getPackageName());
        }
    }

    /**
     * Turns a button tap into an action based on the button's current state and needs mAdExBean.
     * State 1 pauses, 0, -1 and 3 resume, 6 opens the installed app, 2 installs and -2 starts a
     * new task; other states do nothing.
     */
    private void flushBottomView() {
        if (mWebviewCorePanel != null && mWebviewCorePanel.getBottomLayout() != null && mWebviewCorePanel.getBottomLayout().webDownloadButtonView != null && mAdExBean != null) {
            DebugLog.log(TAG, (Object) ("try flush botton，flush current status" + mWebviewCorePanel.getBottomLayout().webDownloadButtonView.getState()));
            switch (mWebviewCorePanel.getBottomLayout().webDownloadButtonView.getState()) {
                case 1:
                    DebugLog.log(TAG, (Object) "stop download。。。。");
                    AdAppDownloadUtils.pauseDownloadTask(mAdExBean);
                    if (DelegateUtil.getInstance().getJsTimingItem() !=null){
                        DelegateUtil.getInstance().getJsTimingItem().dlog = DelegateUtil.getInstance().getJsTimingItem().dlog+",stop";
                    }
                    break;
                // Cases 0 and -1 have no break, so they fall through to case 3. For example, state
                // -1 appends ",error" to derr and then ",resume" to dlog.
                case 0:
                case -1:
                    if (DelegateUtil.getInstance().getJsTimingItem() !=null){
                        DelegateUtil.getInstance().getJsTimingItem().derr = DelegateUtil.getInstance().getJsTimingItem().derr+",error";
                    }
                    // 继续执行恢复下载
                case 3:
                    AdAppDownloadUtils.resumeDownloadTask(mAdExBean, RPAGE, mWebviewCorePanel.mHostActivity);
                    if (DelegateUtil.getInstance().getJsTimingItem() !=null){
                        DelegateUtil.getInstance().getJsTimingItem().dlog =DelegateUtil.getInstance().getJsTimingItem().dlog+",resume";
                    }
                    break;
                case 6:
                    if (DelegateUtil.getInstance().getJsTimingItem() !=null){
                        DelegateUtil.getInstance().getJsTimingItem().dlog =DelegateUtil.getInstance().getJsTimingItem().dlog+",complete";
                    }
                    Intent intent = null;
                    if (mWebviewCorePanel.mHostActivity != null) {
                        PackageManager packageManager = mWebviewCorePanel.mHostActivity.getPackageManager();
                        String packageName = mWebviewCorePanel.getWebViewConfiguration().mPackageName;
                        // An empty configured package name is replaced by the one in the stored
                        // download record before looking up the launch intent.
                        if (StringUtils.isEmpty(packageName)) {
                            AdAppDownloadBean bean = AdAppDownloadUtils.getDataByUrlOrPackageName(mAdExBean);
                            packageName = bean.getPackageName();
                        }
                        if (!StringUtils.isEmpty(packageName)) {
                            intent = packageManager.getLaunchIntentForPackage(packageName);
                        }
                        if (intent != null)
                            mWebviewCorePanel.mHostActivity.startActivity(intent);
                    }
                    break;
                case 2:
                    AdAppDownloadUtils.installApp(mAdExBean);
                    if (DelegateUtil.getInstance().getJsTimingItem() !=null){
                        DelegateUtil.getInstance().getJsTimingItem().dlog =DelegateUtil.getInstance().getJsTimingItem().dlog+",install";
                    }
                    break;
                case -2:
                    String from = mWebviewCorePanel.getServerId();
                    AdAppDownloadUtils.startDownloadTask(from, createGame(mWebviewCorePanel, (mAdExBean.getDownloadUrl())), RPAGE, mWebviewCorePanel.mHostActivity);
                    DebugLog.log(TAG, (Object) "init，start download。。。。");
                    if (DelegateUtil.getInstance().getJsTimingItem() !=null){
                        DelegateUtil.getInstance().getJsTimingItem().durl = mCurrentDownloadUrl;
                        DelegateUtil.getInstance().getJsTimingItem().dlog =DelegateUtil.getInstance().getJsTimingItem().dlog+",download";
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Used only for postDelayed; it binds to the creating thread's Looper and keeps the default
     * message handling.
     */
    private static class DismissHandler extends Handler {
        private final WeakReference<Activity> mActivty;

        public DismissHandler(Activity activty) {
            this.mActivty = new WeakReference<>(activty);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    /**
     * Fills a click statistics object with block, rseat and local and sends it through
     * MessageDelivery for the given activity.
     */
    private void deliverAdAppDLPingback(String block, String rseat, String local, Activity activity) {
        ClickPingbackNewStatistics clickPingbackNewStatistics = new ClickPingbackNewStatistics();
        clickPingbackNewStatistics.block = block;
        clickPingbackNewStatistics.rseat = rseat;
        clickPingbackNewStatistics.local = local;
        MessageDelivery.getInstance().deliver(activity, clickPingbackNewStatistics);
    }

    /**
     * A null URL does nothing. On a non-mobile network, or when mobile downloads are already
     * allowed, the task resumes at once. Otherwise a dialog asks first. The size suffix uses
     * integer division twice, so a completed size of 5242880 and a total of 20971520 give
     * "(5M/20M)".
     */
    private void mobileHint(final String url, boolean show_file_size, final String rpage, final Activity activity) {
        if (url == null) {
            return;
        }
        if (NetWorkTypeUtils.isMobileNetwork(activity)) {
            if (QyContext.isAllowMobile()) {
                DebugLog.d(TAG, "mobileHint: isMobileNetwork");
                AdAppDownloadUtils.resumeDownloadTask(mAdExBean, RPAGE, activity);
            } else {
                String msg = activity.getString(DownloadStrings.app_download_mobile_dialog_message);
                // 是否要把下载app的大小也提示给用户
                if (!show_file_size) {
                    AdAppDownloadBean bean = AdAppDownloadUtils.getDataByUrlOrPackageName(mAdExBean);
                    if (bean != null) {
                        msg += ("(" + (int) (bean.getCompleteSize() / 1024 / 1024) + "M/" + (int) (bean.getTotalSize() / 1024 / 1024) + "M)");
                    }
                }
                // The check uses the panel field's host, not the activity passed in, and returns
                // before any dialog or pingback when that host is finishing.
                if (mWebviewCorePanel.mHostActivity == null || mWebviewCorePanel.mHostActivity.isFinishing()) {
                    return;
                }
                CustomDialog.Builder builder = new CustomDialog.Builder(activity);
                builder.setTitle(DownloadStrings.app_download_mobile_dialog_title)
                        .setMessage(msg)
                        .setPositiveButton(DownloadStrings.app_download_mobile_dialog_continue, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming stores the allow-mobile flag, pushes it to the host
                                // process and resumes the task; cancelling stores false and leaves
                                // the task paused.
                                deliverAdAppDLPingback("20", rpage, "ad_outwifi_yes", activity);
                                QyContext.setAllowMobile(true);
                                syncAllowMobile();
                                AdAppDownloadUtils.resumeDownloadTask(mAdExBean, RPAGE, activity);
                            }
                        })
                        .setNegativeButton(DownloadStrings.app_download_mobile_dialog_concel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deliverAdAppDLPingback("20", rpage, "ad_outwifi_no", activity);
                                QyContext.setAllowMobile(false);
                                syncAllowMobile();
                            }
                        }).create().show();
                // The reminder pingback is sent once the dialog has been shown, apart from the yes
                // or no pingback sent on a tap.
                deliverAdAppDLPingback("21", rpage, "ad_outwifi_reminder", activity);
            }
        } else {
            AdAppDownloadUtils.resumeDownloadTask(mAdExBean, RPAGE, activity);
        }
    }

    /**
     * Sends the current allow-mobile flag to the host process through the plugin module, so both
     * processes use the same setting.
     */
    private void syncAllowMobile() {
        PluginExBean bean = new PluginExBean(40972);
        bean.setName("android.app.fw");
        bean.getData().putBoolean("allow_mobile", QyContext.isAllowMobile());
        ModuleManager.getInstance().getPluginModule().sendDataToHostProcessModule(bean);
    }

    /**
     * Records the WebView's user agent without the part appended by DelegateUtil.initUserAgent. It
     * skips saving when the result equals the user agent already kept in memory, and otherwise
     * saves it both in the helper's storage and in memory. For example, "Mozilla/5.0 ... ABC" with
     * the part " ABC" is stored as "Mozilla/5.0 ...".
     */
    private static void saveChoromeUAHistory(QYWebviewCorePanel panel) {
        if (panel != null && panel.mHostActivity != null) {
            String currentUA = (panel.getWebview()!=null)?panel.getWebview().getSettings().getUserAgentString():"";
            if (StringUtils.isEmpty(currentUA)) {
                return;
            }
            //获取本地化的UA
            String unit = DelegateUtil.getInstance().initUserAgent();
            if (!StringUtils.isEmpty(unit)&&currentUA.contains(unit)) {
                //剔除本地化的UA
                currentUA = currentUA.replace(unit, "");
            }
            if (!StringUtils.isEmpty(CommonCons.getHistoryUA()) && currentUA.equals(CommonCons.getHistoryUA())) {
                DebugLog.log(TAG, "ua has already saved： " + currentUA);
                return;
            }

            WebViewSpHelper.setChoromeHistoryUA(panel.mHostActivity, currentUA);
            //保存到内存中
            CommonCons.setHasSavedUA(currentUA);
        }
    }

    /**
     * Builds the user agent for the background fetch from the first available source: the live
     * WebView's agent plus the appended part, then the saved history agent plus that part, then
     * the appended part alone. Any Throwable leaves whatever was built so far, and null is
     * returned as "".
     */
    private String getUA(QYWebviewCorePanel webviewCorePanel) {
        String webkit = "";
        try {

            if (webviewCorePanel.getWebview()!=null) {
                webkit = webviewCorePanel.getWebview().getSettings().getUserAgentString() + DelegateUtil.getInstance().initUserAgent();
            } else if (!StringUtils.isEmpty(WebViewSpHelper.getChoromeHistoryUA(webviewCorePanel.mHostActivity))) {
                webkit = WebViewSpHelper.getChoromeHistoryUA(webviewCorePanel.mHostActivity) + DelegateUtil.getInstance().initUserAgent();
            } else {
                webkit = DelegateUtil.getInstance().initUserAgent();
            }
        } catch (Throwable throwable) {
            DebugLog.log(TAG, (Object) throwable);
        }
        return StringUtils.isEmpty(webkit) ? "" : webkit;
    }

    /**
     * Reads the WebView cookie store's cookies for the URL; below Lollipop, CookieSyncManager must
     * exist before CookieManager is used. A missing cookie gives "", never null.
     */
    private String getCookie(QYWebviewCorePanel webviewCorePanel, String url) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(webviewCorePanel.mHostActivity.getApplicationContext());
        }
        CookieManager cookieManager = CookieManager.getInstance();
        String cookieString = cookieManager.getCookie(url);
        if (StringUtils.isEmpty(cookieString)) {
            cookieString = "";
        }
        return cookieString;
    }

    /**
     * Puts a share item for the image URL on the panel, with the same localized text as title and
     * description, and then starts the panel's third-party share.
     */
    private void shareImg(QYWebviewCorePanel webViewCorePanel, String url) {
        WebViewShareItem webViewShareItem = new WebViewShareItem();
        webViewShareItem.setTitle(QyContext.getAppContext().getString(R.string.share_img));
        webViewShareItem.setDescription(QyContext.getAppContext().getString(R.string.share_img));
        webViewShareItem.setImageUrl(url);
        webViewShareItem.setShareType(3);
        webViewCorePanel.setWebViewShareItem(webViewShareItem);
        webViewCorePanel.shareToThirdParty("undefinition_block");
    }

    private void saveBitmap2Album(String url) {
        if (DelegateUtil.getInstance().delegate != null) {
            DelegateUtil.getInstance().delegate.saveBitmap2Album(url);
        }
    }

    /**
     * Without a main delegate this gives null, which the load methods treat as cookie sync
     * switched off.
     */
    private String getTauthcookieSwitch(Context applicationContext) {
        if (DelegateUtil.getInstance().delegate != null) {
            return DelegateUtil.getInstance().delegate.getTauthcookieSwitch(applicationContext);
        }
        return null;
    }

    /**
     * Without a main delegate the cookie is null; it is only requested after the switch check has
     * passed, and the switch check also needs the delegate.
     */
    private String getTauthCookie() {
        if (DelegateUtil.getInstance().delegate != null) {
            return DelegateUtil.getInstance().delegate.getTauthCookie();
        }
        return null;
    }

    /**
     * Shows a full-screen popup for a long-pressed image; tapping the background or cancel closes
     * it. The save and share rows appear only when long-press arguments exist and isHideSave or
     * isHideShare is present with a value other than 1, e.g. {"isHideSave":0}; a missing key
     * defaults to 1 and keeps the row hidden.
     */
    public void saveBitmap2AlbumDialog(final QYWebviewCorePanel webviewCorePanel, final String url) {
        if (webviewCorePanel.mHostActivity != null && !webviewCorePanel.mHostActivity.isFinishing()) {
            View layout = LayoutInflater.from(webviewCorePanel.mHostActivity)
                    .inflate(R.layout.webview_popwindow, null);
            PopupWindow mPopupWindow = new PopupWindow(layout,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x7f000000));
            //弹窗消失功能的实现
            View rl = layout.findViewById(R.id.popwindow_rl);
            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                }
            });
            mPopupWindow.setAnimationStyle(R.style.top_menu_anim);
            // The progress bar only supplies the window token; with Gravity.BOTTOM and zero
            // offsets the popup is placed at the bottom of that window.
            mPopupWindow.showAtLocation(webviewCorePanel.getProgressBar(), Gravity.BOTTOM, 0, 0);

            if (webviewCorePanel.getLongPressedEventArguments() != null && webviewCorePanel.getLongPressedEventArguments().optInt("isHideSave", 1) != 1) {
                TextView save_img = layout.findViewById(R.id.save_img);
                layout.findViewById(R.id.save_img_baseline).setVisibility(View.VISIBLE);
                save_img.setVisibility(View.VISIBLE);
                save_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveBitmap2Album(url);
                        ToastUtils.showResToast(QyContext.getAppContext(), R.string.save_img_2_album);
                        mPopupWindow.dismiss();
                    }
                });
            }
            if (webviewCorePanel.getLongPressedEventArguments() != null && webviewCorePanel.getLongPressedEventArguments().optInt("isHideShare", 1) != 1) {
                layout.findViewById(R.id.share_img_baseline).setVisibility(View.VISIBLE);
                TextView share_img = layout.findViewById(R.id.share_img);
                share_img.setVisibility(View.VISIBLE);
                share_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareImg(webviewCorePanel, url);
                        mPopupWindow.dismiss();
                    }
                });
            }
            View cancel = layout.findViewById(R.id.cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupWindow.dismiss();
                }
            });
        }
    }
}
