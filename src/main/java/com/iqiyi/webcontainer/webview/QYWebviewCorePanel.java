/*
 * Wraps a pooled web view in a frame that also holds an origin caption, an error page, a thin
 * progress bar and a hidden download bar. The public constructor builds all of this at once; the
 * two-argument constructor builds none of it, so initWebview() must run before the panel is used.
 * Page events from the web view clients come back through onPageStart, onProgressChange and
 * onPageEnd, which drive the progress animation, inject scripts and forward to the optional
 * Callback. Load calls record the requested URL and then match it against cached download entries
 * to decide which download UI to set up, while a shared timing item collects entry, type and
 * start-time data.
 */
package com.iqiyi.webcontainer.webview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;
import com.iqiyi.webcontainer.conf.InitConfig;
import com.iqiyi.webcontainer.dependent.DelegateUtil;
import com.iqiyi.webcontainer.dependent.QYWebDependent;
import com.iqiyi.webcontainer.dependent.QYWebDependentDelegate;
import com.iqiyi.webcontainer.dependent.UIDelegate;
import com.iqiyi.webcontainer.dependent.impl.CommonUIDelegateImpl;
import com.iqiyi.webcontainer.interactive.CommonWebChromeClient;
import com.iqiyi.webcontainer.interactive.CommonWebViewClient;
import com.iqiyi.webcontainer.interactive.QYWebContainer;
import com.iqiyi.webcontainer.interactive.QYWebContainerBridgerPool;
import com.iqiyi.webcontainer.interactive.QYWebContainerConf;
import com.iqiyi.webcontainer.interactive.QYWebCustomBottom;
import com.iqiyi.webcontainer.model.BottomDownloadViewItem;
import com.iqiyi.webcontainer.model.DownLoadCacheModel;
import com.iqiyi.webcontainer.model.JsTimingItem;
import com.iqiyi.webcontainer.utils.AdAppDownloadUtils;
import com.iqiyi.webcontainer.utils.QYWebResolution;
import com.iqiyi.webcontainer.utils.QYWebTimer;
import com.velreren.baselib.utils.JsonUtil;
import com.velreren.baselib.utils.StringUtils;
import com.velreren.baselib.utils.app.PermissionUtil;
import com.velreren.baselib.utils.calc.ColorUtil;
import com.velreren.baselib.utils.ui.UIUtils;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.basecore.widget.EmptyView;
import org.velreren.basecore.widget.ToastUtils;
import org.velreren.basecore.widget.commonwebview.WebViewCallBack;
import org.velreren.basecore.widget.commonwebview.WebViewShareItem;
import org.velreren.basecore.widget.commonwebview.webviewutils.QYWebViewUtils;
import org.velreren.context.QyContext;
import org.velreren.video.module.adappdownload.exbean.AdAppDownloadExBean;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;
import org.velreren.webview.R;

/**
 * 用于统一管理 页面布局合集的类
 */

public final class QYWebviewCorePanel extends FrameLayout {
    private static final String TAG = "QYWebviewCorePanel";
    /**
     * Fallback timer started in onPageStart; it forces the bar to 100 after five seconds and is
     * cleared when progress finishes normally or a new page starts.
     */
    private QYWebTimer mProgressTimer;
    /**
     * APK address from the configuration; used by the bottom bar, by download matching in
     * tryUpdateInitBottom and by the storage-permission result for request code 3.
     */
    private String mDownLoadApkUrl;
    private UIDelegate mUiDelegate;
    private String mServerId;
    private String mPlaysource = "";
    private int mIsCommercial;
    private String mADMonitorExtra;
    private String mADAppName = "";
    private String mADAppIconUrl = "";
    private String mImgUrl;
    /**
     * Panel-level veto on back navigation; isCanGoBack needs this and real web history to both be
     * true.
     */
    private boolean canGoBack = true;
    private boolean mFilterToNativePlayer = true;
    protected CommonWebViewConfiguration webViewConfiguration; //维持常用的配置
    public Activity mHostActivity;
    protected CommonWebViewClient commonWebViewClient;
    protected CommonWebChromeClient commonWebChromeClient;
    private TextView mHeadView;
    private boolean mIsEmptyLayout;

    public Callback mCallback;
    private QYWebviewCoreProgress mProgress;
    private QYWebviewCore mWebCore;
    private View mEmptyPageLayout;
    private TextView mEmptyPageText;//显示http错误时需要在页面上展示错误信息
    /**
     * Last page URL recorded through setCurrentPagerUrl or setOriginView; it differs from
     * mLoadUrl, which holds the URL most recently requested through a load call.
     */
    public String mCurrentPagerUrl = null;//表示当前页面的url,没有请求的时候是空的
    public String lastPagerUrl = null;

    private String mLoadUrl = ""; //用于保存加载的url
    private QYWebviewCoreCallback mQYWebviewCoreCallback;
    public QYWebviewCoreBridgerBundle mQYWebviewCoreBridgerBundle;
    public WebViewShareItem mWebViewShareItem;
    public WebViewCallBack.ISharePopWindow mSharePopWindow;
    /**
     * Plain flag with a getter and setter; nothing in this class reads it.
     */
    private boolean mIsShouldAddJs;

    public static final String VIRTUALAPP = "virtualApp";
    /**
     * Set by the web core's key-down listener and cleared on each realInitWebView; the download
     * listener ignores downloads while it is false, except on Samsung devices.
     */
    private boolean isValidClick = false;

    QYWebDependent webDependent;
    /**
     * When true, onProgressChange stops moving the bar; it is set once the bar is pushed to 100
     * and cleared when the next page starts.
     */
    private boolean mProgressForceFinish;

    /**
     * Runs after a page finishes, with the ad extras JSON from the configuration. It copies the
     * adInfo value into the shared timing item and injects one script tag per URL in the lpSdks
     * array.
     */
    private class InnnerRunnable implements Runnable {
        String mAdExtrasInfo;

        private InnnerRunnable(String adExtrasInfo) {
            mAdExtrasInfo = adExtrasInfo;

        }

        @Override
        public void run() {
            // Malformed JSON is caught below and only logged, so nothing is injected for that
            // page.
            try {
                JSONObject extrasObj = new JSONObject(mAdExtrasInfo);
                String adType = extrasObj.optString("adInfo");
                if (!StringUtils.isEmpty(adType)) {
                    DebugLog.log(TAG, "广告类型" + adType);
                    if (DelegateUtil.getInstance().getJsTimingItem() != null)
                        DelegateUtil.getInstance().getJsTimingItem().commictype = adType;
                }

                JSONArray lpSdks = extrasObj.optJSONArray("lpSdks");
                if (lpSdks != null && lpSdks.length() != 0) {
                    // Strictly greater than LOLLIPOP, so injection needs API 22 or newer.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                        for (int i = 0; i < lpSdks.length(); i++) {
                            String url = lpSdks.getString(i);
                            // An empty entry returns from run(), so any later entries in the array
                            // are not injected.
                            if (StringUtils.isEmpty(url)) return;
                            DebugLog.log(TAG, "ready inject js for web " + url);
                            StringBuilder sb = new StringBuilder();
                            sb.append("var newscript = document.createElement(\"script\");");
                            // JSONObject.quote wraps the URL in quotes and escapes it, which keeps
                            // it a single valid JavaScript string literal.
                            sb.append("newscript.src=" + JSONObject.quote(url) + ";");
                            sb.append("newscript.setAttribute(\"charset\", \"utf-8\");");
                            sb.append("document.body.appendChild(newscript);");

                            if (getWebview() != null) {
                                getWebview().evaluateJavascript(sb.toString(), null);
                                DebugLog.log(TAG, " real inject js for web " + url);
                            }

                        }
                    }
                }
            } catch (JSONException e) {
                DebugLog.logException(TAG, e);
            }


        }
    }

    /**
     * Copied from the configuration's mIsCatchJSError in setWebViewConfiguration; exposed through
     * isCatchJSError.
     */
    private boolean catchJSError = true;


    /**
     * Stacks the children in order: origin caption, web view, error page, progress bar.
     * FrameLayout draws later children on top, so the caption shows only where the web view is
     * transparent.
     */
    private void buildContent(Context context) {
        setBackgroundColor(Color.rgb(231, 231, 231));
        // The web view comes from a shared cache, and its mHostPanel back-reference is pointed at
        // this panel.
        mWebCore = QYWebviewCoreCache.shareIntance().obtain(context);
        FrameLayout.LayoutParams fParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        mWebCore.setLayoutParams(fParams);
        mWebCore.mHostPanel = this;
        mWebCore.requestFocus();
        mWebCore.requestFocusFromTouch();
        mWebCore.setFocusable(true);
        mWebCore.setFocusableInTouchMode(true);

        // The padding converts dp to pixels and rounds. At density 2.0, 30dp becomes (int)(60 +
        // 0.5) = 60px and 15dp becomes 30px.
        final float scale = getResources().getDisplayMetrics().density;
        if (null == mHeadView) {
            mHeadView = new TextView(context);
            mHeadView.setTextSize(14f);
            mHeadView.setTextColor(Color.rgb(153, 153, 153));
            mHeadView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            mHeadView.setMaxLines(1);
            mHeadView.setBackgroundColor(Color.rgb(231, 231, 231));
            mHeadView.setGravity(Gravity.CENTER_HORIZONTAL);

            FrameLayout.LayoutParams hLayBt = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            mHeadView.setPadding((int) (30 * scale + 0.5f), (int) (15 * scale + 0.5f), (int) (30 * scale + 0.5f), 0);
            mHeadView.setLayoutParams(hLayBt);
        }
        // A caption set earlier through setHeadView is reused as is; only a missing one gets the
        // default style.
        addView(mHeadView);
        mWebCore.setHeadView(mHeadView);
        addView(mWebCore);
        //空白页面
        if (null == mUiDelegate) {
            mUiDelegate = new CommonUIDelegateImpl();

            ((CommonUIDelegateImpl) mUiDelegate).setDefaultEmptyPage(mHostActivity);
            ((CommonUIDelegateImpl) mUiDelegate).setDefaultErrorPageOnclickCallback();
            // The default delegate is created only when none was set, and its reload callback
            // routes back to reload(), which also refreshes the user agent.
            mUiDelegate.setUIReloadCallback(new UIReloadCallback() {
                @Override
                public void reloadPage() {
                    reload();
                }
            });

        }
        // The delegate may return no error page; the click listener and the view are then skipped,
        // and setEmptyLayout only tracks the flag.
        mEmptyPageLayout = mUiDelegate.getErrorPage();
        if (mEmptyPageLayout != null) {
            initEmptyLayoutListener();
            addView(mEmptyPageLayout);
        }

        // The bar is 2dp tall and added last, so it sits above the web view and the error page.
        mProgress = new QYWebviewCoreProgress(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                QYWebResolution.dip2px(context, 2f));//progressBar 的高度设置为 2dp
        mProgress.setLayoutParams(layoutParams);
        addView(mProgress);
    }


    /**
     * 是否响应点击事件为有效点击
     *
     * @return true 是， false 否
     */
    public boolean getIsValidClick() {
        return isValidClick;
    }


    public View getEmptyPageLayout() {
        return mEmptyPageLayout;
    }

    /**
     * The argument must be an EmptyView instance, or the cast throws ClassCastException. The new
     * view is stored but not added to this layout, and it gets no click listener.
     */
    public void setEmptyPageLayout(RelativeLayout emptyPageLayout) {
        this.mEmptyPageLayout = (EmptyView) emptyPageLayout;
    }

    public TextView getEmptyPageText() {
        return mEmptyPageText;
    }

    public void setEmptyPageText(TextView emptyPageText) {
        this.mEmptyPageText = emptyPageText;
    }

    private QYWebCustomBottom bottomLayout;

    public QYWebCustomBottom getBottomLayout() {
        return bottomLayout;
    }


    /**
     * Only Samsung devices on API 18 switch the web view to a software layer.
     */
    private void disableHardwareAccelerationInSamsung() {
        //三星 android 4.3 上关闭硬件加速
        if (Build.MANUFACTURER.toLowerCase().contains("samsung") && Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setHardwareAccelerationDisable(true);
        }
    }

    /**
     * Styles the floating download button from the delegate's configured item, or from the default
     * item when there is no delegate or it returns none. The bar starts hidden; setBottomUI shows
     * it.
     */
    private void initBottomBtn() {//固定下载按钮
        //增加个性化配置
        BottomDownloadViewItem getDownloadStyle = null;
        if (DelegateUtil.getInstance().delegate != null) {
            QYWebDependentDelegate qyWebDependentDelegate = DelegateUtil.getInstance().delegate;
            qyWebDependentDelegate.setBottomDownloadStyle();
            getDownloadStyle = qyWebDependentDelegate.getBottomDownloadStyle();
        }

        if (getDownloadStyle == null) getDownloadStyle = BottomDownloadViewItem.getDefaultItem();

        bottomLayout = new QYWebCustomBottom(mHostActivity);

        bottomLayout.webDownloadButtonView.setBackgroundColor(ColorUtil.parseColor(getDownloadStyle.backgroundColor));
        bottomLayout.webDownloadButtonView.setBackgroundCoverColor(ColorUtil.parseColor(getDownloadStyle.backgroundCoverColor));
        bottomLayout.webDownloadButtonView.setTextColor(ColorUtil.parseColor(getDownloadStyle.textColor));
        bottomLayout.webDownloadButtonView.setTextCoverColor(ColorUtil.parseColor(getDownloadStyle.textCoverColor));

        // The radius is given in dp and converted to pixels before it is applied.
        bottomLayout.webDownloadButtonView.setButtonRadius(UIUtils.dip2px(getDownloadStyle.buttonRadius));
        addView(bottomLayout);
        bottomLayout.setVisibility(GONE);
    }

    private void initEmptyLayoutListener() {
        if (null == mEmptyPageLayout) {
            return;
        }
        mEmptyPageLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A reload needs both a non-null network type from the delegate and a live web
                // view; otherwise only a toast reports that there is no network.
                if (DelegateUtil.getInstance().getNetWorkApnType(v.getContext()) != null && getWebview() != null) {
                    reload();
                    if (mUiDelegate != null && mUiDelegate.getErrorPageOnclickCallback() != null)
                        mUiDelegate.getErrorPageOnclickCallback().callback();
                } else {
                    ToastUtils.showMessage(getContext(), "网络未连接");
                }
            }
        });
    }

    public TextView getHeadView() {
        return mHeadView;

    }

    public void setHeadView(TextView headView) {
        this.mHeadView = headView;
    }

    public String getLastPagerUrl() {
        return lastPagerUrl;
    }

    public void setLastPagerUrl(String lastPagerUrl) {
        this.lastPagerUrl = lastPagerUrl;
    }

    /**
     * Logs the web core at error level on every call and may return null after destroy().
     */
    public QYWebviewCore getWebview() {
        DebugLog.e(TAG, mWebCore);
        return mWebCore;
    }

    /**
     * Full setup. The web view, clients, listeners and bottom bar are all ready when the
     * constructor returns, and a fresh timing item replaces the shared one.
     */
    public QYWebviewCorePanel(Activity hostActivity) {
        super(hostActivity);
        mHostActivity = hostActivity;
        webDependent = new QYWebDependent();
        buildContent(hostActivity);
        disableHardwareAccelerationInSamsung();
        realInitWebView();
        initBottomBtn();
        initJstimingItem();

    }

    private void initJstimingItem() {
        JsTimingItem jsTimingItem = new JsTimingItem();
        DelegateUtil.getInstance().setJsTimingItem(jsTimingItem);
    }

    /**
     * Leaves the host, dependent and views unset; nothing in this class calls it.
     */
    private QYWebviewCorePanel(Context context) {
        super(context);
    }

    /**
     * Builds no views. The caller must call initWebview() before loading, because mWebCore stays
     * null until then. The flag only adds a log line.
     */
    public QYWebviewCorePanel(Activity host, boolean isQinyiPament) {
        super(host);
        mHostActivity = host;
        if (isQinyiPament) DebugLog.log(TAG, "AB test");
        webDependent = new QYWebDependent();
        initJstimingItem();

    }

    /**
     * 启动页面的当前地址 url
     *
     * @return String 当前启动页的url地址
     */
    public String getURL() {
        return mLoadUrl;
    }

    public String getCurrentUrl() {
        if (getWebview() != null) {
            return getWebview().getUrl();
        } else {
            return null;
        }
    }

    public boolean getCanGoBack() {
        return canGoBack;
    }

    public void setCanGoBack(boolean canGoBack) {
        this.canGoBack = canGoBack;
    }

    public CommonWebViewClient getWebViewClient() {
        return commonWebViewClient;
    }

    public CommonWebChromeClient getWebChromeClient() {
        return commonWebChromeClient;
    }

    /**
     * Hands the load to the dependent, then records the URL and updates the download bar in the
     * same order as the other load methods.
     */
    public void loadUrlAfterPre(String url) {
        webDependent.loadUrlAfterPre(this, url);
        setURL(url);
        tryUpdateInitBottom();
    }

    /**
     * Looks for a cached download URL for the page just loaded, then sets up the download UI with
     * it. If none is found, it falls back to the configured APK URL.
     */
    private void tryUpdateInitBottom() {//为了适应全屏的类型,悬浮下载框的定制化类型
        //可以试着根据加载页面的url地址定位道对应的下载地址传给底部的UI定制模块
        if (StringUtils.isEmpty(mLoadUrl) || webDependent == null) return;
        DebugLog.log("QYWebDependent", "current downloadlist" + DownLoadCacheModel.urlMap);
        String temp = "";
        // An entry matches in one of three ways: its key equals the loaded URL and its value is
        // non-null; its value equals the configured APK URL, which covers redirects where neither
        // address is the page's; or both URLs contain the marker substring tested below and share
        // the part before ".html?". For example, "h/x.html?a=1" and "h/x.html?a=2" both reduce to
        // "h/x". The first match wins.
        for (Map.Entry<String, String> entry : DownLoadCacheModel.urlMap.entrySet()) {
            if (mLoadUrl != null && mLoadUrl.equals(entry.getKey()) && entry.getValue() != null) {
                temp = entry.getValue();
                break;
            } else if (mDownLoadApkUrl != null && entry.getKey() != null && mDownLoadApkUrl.equals(entry.getValue())) {
                //重定向 前后地址都和加载页的不同
                temp = entry.getValue();
                break;
            } else if (mLoadUrl.contains("iqiyi") && mLoadUrl.contains(".html?") && entry.getKey().contains("iqiyi") && entry.getKey().contains(".html?")) {
                //去掉参数后为同一页面
                if (!mLoadUrl.split("\\.html\\?")[0].equals(entry.getKey().split("\\.html\\?")[0])) continue;
                temp = entry.getValue();
                break;
            }

        }
        // A matched URL starts the UI only when the ad download utilities already hold data for
        // it. In that case the configured APK URL is not used as a fallback.
        if (!temp.equals("")) {//如果redirectUrl 扣中了
            if (AdAppDownloadUtils.getDataByUrlOrPackageName(getExBean(temp, "")) != null) {
                webDependent.initUI(temp);
            }

        } else {
            if (!StringUtils.isEmpty(mDownLoadApkUrl)) webDependent.initUI(mDownLoadApkUrl);
        }
    }

    /**
     * Builds the lookup bean. An empty package name is passed so the search relies on the URL.
     */
    private AdAppDownloadExBean getExBean(String url, String packageName) {
        AdAppDownloadExBean exBean = new AdAppDownloadExBean();
        exBean.setDownloadUrl(url);
        exBean.setPackageName(packageName);
        return exBean;
    }


    /**
     * Only this overload writes the load start time, as "yyyy-MM-dd HH:mm:ss", into the timing
     * item.
     */
    public void loadUrl(String url) {
        webDependent.loadUrl(this, getWebview(), url);
        setURL(url);
        tryUpdateInitBottom();
        if (DelegateUtil.getInstance().getJsTimingItem() != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            DelegateUtil.getInstance().getJsTimingItem().sttime = sdf.format(System.currentTimeMillis());
        }
    }

    /**
     * Passes the extra headers through to the dependent; the start time is not recorded.
     */
    public void loadUrl(String url, Map<String, String> extraHeaders) {
        webDependent.loadUrl(this, url, extraHeaders);
        setURL(url);
        tryUpdateInitBottom();
    }

    /**
     * Loads through the dependent's unfiltered path; recording and bottom-bar handling match the
     * other loads.
     */
    public void loadUrlWithOutFilter(String url) {
        webDependent.loadUrlWithOutFilter(this, url);
        setURL(url);
        tryUpdateInitBottom();
    }

    /**
     * The chrome client sees every result first. A grantResults[0] of 0 is
     * PackageManager.PERMISSION_GRANTED; when grantResults is empty or the first result is not
     * granted, a storage-permission tip is shown.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        getWebChromeClient().onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 3 resumes the APK download dialog for the current page and the configured APK URL.
        if (requestCode == 3) {
            if (grantResults.length > 0 && grantResults[0] == 0) {
                webDependent.downloadAPKByFWDialog(getCurrentUrl(), getDownLoadApkUrl());
            } else {
                QYWebViewUtils.showTip(mHostActivity.getApplicationContext(), mHostActivity.getApplicationContext().getString(R.string.permission_not_grannted_storage));
            }
        }
        // Code 275 matches the storage request made from the long-press handler and resumes saving
        // the pressed image.
        if (requestCode == 275) {
            if (grantResults.length > 0 && grantResults[0] == 0) {
                webDependent.saveBitmap2AlbumDialog(this, getImgUrl());
            } else {
                QYWebViewUtils.showTip(mHostActivity.getApplicationContext(), mHostActivity.getApplicationContext().getString(R.string.permission_not_grannted_storage));
            }
        }
    }

    /**
     * Forwards results to the chrome client, which handles file choosers and similar requests.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getWebChromeClient().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs when a page finishes: it injects the configured script, schedules the ad script
     * injection, then notifies the callback.
     */
    protected void onPageEnd(WebView view, String url) {
        if (webViewConfiguration != null && !TextUtils.isEmpty(webViewConfiguration.mInjectJSUrl) && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            //添加注入的代码
            StringBuilder sb = new StringBuilder();
            sb.append("var newscript = document.createElement(\"script\");");
            // Unlike the ad scripts, this tag sets no charset attribute.
            sb.append("newscript.src=" + JSONObject.quote(webViewConfiguration.mInjectJSUrl) + ";");
            sb.append("document.body.appendChild(newscript);");
            view.evaluateJavascript(sb.toString(), null);
        }

        if (webViewConfiguration != null && !StringUtils.isEmpty(webViewConfiguration.mAdExtrasInfo)) {
            // A handler from the no-argument constructor posts to the calling thread's looper. The
            // 10ms delay runs the injection after the current finish handling returns.
            new InnerHandler(mHostActivity).postDelayed(new InnnerRunnable(webViewConfiguration.mAdExtrasInfo), 10);//延迟注入广告相关的js
        }
        if (mCallback != null) {
            mCallback.pageFinished(this, view, url);
        }
    }

    /**
     * Resets the progress state for the new page. The callback is notified before the old timer is
     * cancelled.
     */
    protected void onPageStart(WebView view, String url, Bitmap favicon) {
        if (mCallback != null) {
            mCallback.pageStarted(this, view, url, favicon);
        }
        mProgressForceFinish = false;//新开页面即认为不是主动结束
        if (null != mProgressTimer) {
            mProgressTimer.invalidate();
        }
        if (null != mProgress) {
            if (View.GONE != mProgress.getVisibility()) {
                mProgress.setProgress(0f);
                // Started only when the bar is not GONE. If no real 100 arrives within 5000ms, the
                // callback pushes 100 through onProgressChange, which starts the finish animation,
                // and then freezes further updates.
                mProgressTimer = QYWebTimer.setTimeout(5000, new QYWebTimer.Callback() {
                    @Override
                    public void invoke() {
                        onProgressChange(100);
                        mProgressForceFinish = true;
                        mProgressTimer = null;
                    }
                });
            }
        }
    }

    /**
     * Forwards URL loading to the callback. Its boolean result is not used here.
     */
    protected void onStartLoadUrl(WebView view, String url) {

        if (mCallback != null) {

            mCallback.urlLoading(this, view, url);

        }

    }


    public void onTitleChange(String title) {
        if (mCallback != null) {
            mCallback.onTitleChange(this, title);
        }
    }

    /**
     * The callback gets every raw value, even after the bar is frozen or removed.
     */
    protected void onProgressChange(int progress) {
        DebugLog.d(TAG, "progress = " + progress);
        if (mCallback != null) {
            mCallback.onProgressChange(this, progress);
        }
        // Once frozen, late progress events do not move the bar again until onPageStart.
        if (mProgressForceFinish) {
            return;
        }
        if (null == mProgress) {
            return;
        }
        // Raw progress is scaled by 1.3 so the bar runs ahead of the page. 50 becomes 65 and
        // animates to 0.65 over 1500ms. 77 becomes 100.1, which is clamped to 100, freezes the bar
        // and starts the finish animation.
        float progress_l = 1.3f * progress;
        DebugLog.d(TAG, "progress_l orgin= " + progress_l);
        if (progress_l > 100f) {
            mProgressForceFinish = true;
            progress_l = 100f;

        }
        // A GONE bar was turned off by configuration and must stay hidden, so it is not shown
        // again here.
        if (mProgress.getVisibility() == View.GONE) {
            return;
        }
        // At 100 the fallback timer is no longer needed. The bar fills over 300ms, then hides and
        // resets to 0 for the next page.
        if (100f == progress_l) {
            if (null != mProgressTimer) {
                mProgressTimer.invalidate();
                mProgressTimer = null;
            }
            mProgress.animationProgressTo(1f, 300, new QYWebviewCoreProgress.Callback() {
                @Override
                public void onAnimationStart() {
                }

                @Override
                public void onAnimationCancel() {
                }

                @Override
                public void onAnimationFinish() {
                    mProgress.setVisibility(INVISIBLE);
                    mProgress.setProgress(0f);
                }
            });
        } else {
            // Any earlier finish animation may have left the bar invisible, so it is shown again
            // before animating.
            mProgress.setVisibility(VISIBLE);
            mProgress.animationProgressTo(progress_l / 100f, 1500, null);
        }
    }


    /**
     * When nothing was set, it returns a new default configuration each time without storing it,
     * so changes to that object are not kept.
     */
    public CommonWebViewConfiguration getWebViewConfiguration() {
        if (webViewConfiguration == null) return new CommonWebViewConfiguration.Builder().build();
        return webViewConfiguration;
    }

    /**
     * A null configuration is ignored. Otherwise each value is copied into the panel fields, so
     * later reads go through the setters' rules: null app names and icon URLs keep their previous
     * values.
     */
    public void setWebViewConfiguration(CommonWebViewConfiguration webViewConfiguration) {

        if (null == webViewConfiguration) {
            return;
        }
        DebugLog.log(TAG, webViewConfiguration);
        this.webViewConfiguration = webViewConfiguration;

        setFilterToNativePlayer(webViewConfiguration.mFilterToNativePlayer);
        setADAppName(webViewConfiguration.mADAppName);
        setADAppIconUrl(webViewConfiguration.mADAppIconUrl);
        setADMonitorExtra(webViewConfiguration.mADMonitorExtra);
        setServerId(webViewConfiguration.mServerId);
        setPlaysource(webViewConfiguration.mPlaySource);
        setDownLoadApkUrl(webViewConfiguration.mDownloadUrl);
        setIsCommercial(webViewConfiguration.mIsCommercial);
        setCatchJSError(webViewConfiguration.mIsCatchJSError);
        // Entry data is stored as first and second entrance joined by "||", for example
        // "home||banner".
        if (DelegateUtil.getInstance().getJsTimingItem() != null) {
            DelegateUtil.getInstance().getJsTimingItem().eschm = webViewConfiguration.mEntrancesClass;
            DelegateUtil.getInstance().getJsTimingItem().entra = webViewConfiguration.mFirstEntrance + "||" + webViewConfiguration.mSecondEntrance;
        }
        // A transparent theme clears both backgrounds. The origin caption is hidden unless
        // mShowOrigin asks for it.
        if (webViewConfiguration.mThemeTransparent) {
            setBackgroundColor(Color.TRANSPARENT);
            if (mWebCore != null) {
                mWebCore.setBackgroundColor(Color.TRANSPARENT);
            }
            if (!webViewConfiguration.mShowOrigin) {
                // 这里是统一对底部显示的外援网站描述文案
                if (mHeadView != null) mHeadView.setVisibility(GONE);
            }
        }

    }

    /**
     * Preloading happens only while the init config reports the first load.
     */
    public void loadPre(String url) {
        if (InitConfig.getInstance().getIsFirstLoad()) {
            webDependent.loadUrlPre(this, url);
        }
    }

    /**
     * 设置是否显示外域名的title,
     *
     * @param show
     */
    public void setShowOrigin(boolean show) {
        // Despite its documentation, it only toggles scrolling on the web core, and does nothing
        // when the web core is null.
        if (getWebview() != null) getWebview().setScrollEnable(show);
    }

    /**
     * 设置起始加载地址, 作为 url 全局保存值
     *
     * @param url 起始或者是需要加载的网页url地址
     */
    public void setURL(String url) {
        // A null URL leaves the stored URL unchanged. The page-blanking script URL is kept as the
        // load URL but not written into the timing item.
        if (url != null) {
            mLoadUrl = url;
            if (DelegateUtil.getInstance().getJsTimingItem() != null && !StringUtils.isEmpty(mLoadUrl) && !mLoadUrl.contains("javascript:try{document.body.innerHTML=\"\";}catch(e){}")) {
                DelegateUtil.getInstance().getJsTimingItem().url = mLoadUrl;
            }
        }
    }

    /**
     * GONE, not INVISIBLE, so onProgressChange and onPageStart leave the bar hidden from then on.
     */
    public void hideProgressBar() {
        if (this.getProgressBar() != null) this.getProgressBar().setVisibility(GONE);
    }

    public QYWebviewCoreProgress getProgressBar() {
        return mProgress;
    }

    /**
     * 为当前包裹的 webview 设置个性化的 UA
     */

    public void setUserAgent(String userAgent) {
        // An empty or null value appends the delegate's suffix to the current agent. The contains
        // check stops the suffix from repeating across reloads, which call this each time.
        if (userAgent == null || "".equals(userAgent)) {
            String oldUA = mWebCore.getSettings().getUserAgentString();
            if (DelegateUtil.getInstance().initUserAgent() != null && !oldUA.contains(DelegateUtil.getInstance().initUserAgent()))
                mWebCore.getSettings().setUserAgentString(oldUA + DelegateUtil.getInstance().initUserAgent());
        } else if (userAgent.equals(VIRTUALAPP)) {
            // The special value appends " virtualApp" only when the current agent string is
            // non-empty.
            String oldUA = mWebCore.getSettings().getUserAgentString();
            if (!StringUtils.isEmpty(oldUA)) mWebCore.getSettings().setUserAgentString(oldUA + " " + VIRTUALAPP);
        } else {
            // Any other value replaces the agent string completely.
            mWebCore.getSettings().setUserAgentString(userAgent);
        }

    }


    public void onResume() {
        if (webDependent != null) {
            webDependent.resume(this);
        }
    }

    public void onPause() {
        if (webDependent != null) {
            webDependent.pause(this);
        }
    }

    /**
     * The web core is released only when a dependent exists. Afterwards, navigation methods that
     * check mWebCore do nothing.
     */
    public void destroy() {
        if (webDependent != null) {
            webDependent.destroy(this, getWebview());
            mWebCore = null;
        }
    }

    /**
     * Marks the navigation as a possible redirect and saves the current page URL as the last one
     * before going back. Exceptions from the web view are logged and swallowed.
     */
    public void goBack() {
        if (mWebCore != null) {
            getWebview().setMayBeRedirect(true);
            setLastPagerUrl(getCurrentPagerUrl());
            try {
                mWebCore.goBack();
            } catch (Exception e) {
                ExceptionUtils.printStackTrace(e);
                DebugLog.e(TAG, "GoBack: ", e.getMessage());
            }
        }
    }

    public String getCurrentPagerUrl() {
        return mCurrentPagerUrl;
    }

    public void setCurrentPagerUrl(String currentPagerUrl) {
        this.mCurrentPagerUrl = currentPagerUrl;
    }


    public void shareToThirdParty(String type) {
        QYWebviewBusinessUtil.shareToThirdParty(this, type);
    }

    public void clearWebViewShareItem() {
        mWebViewShareItem = null;
    }

    public WebViewShareItem getWebViewShareItem() {
        return mWebViewShareItem;
    }

    public void setWebViewShareItem(WebViewShareItem webViewShareItem) {
        this.mWebViewShareItem = webViewShareItem;
    }

    public void goForward() {
        if (mWebCore != null) {
            mWebCore.goForward();
        }
    }

    public boolean canGoForward() {
        if (mWebCore != null) {
            return mWebCore.canGoForward();
        } else {
            return false;
        }
    }

    /**
     * Refreshes the user agent first, so a delegate suffix is present for the reload.
     */
    public void reload() {
        if (mWebCore != null) {
            setUserAgent("");
            mWebCore.reload();
        }
    }

    /**
     * The file-URL access flags exist from API 16; failures setting them are logged and do not
     * undo the plain file-access setting.
     */
    public void setAllowFileAccess(boolean allow) {
        if (getWebview() != null) {
            getWebview().getSettings().setAllowFileAccess(allow);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                try {
                    getWebview().getSettings().setAllowFileAccessFromFileURLs(allow);
                    getWebview().getSettings().setAllowUniversalAccessFromFileURLs(allow);
                } catch (Exception e) {
                    ExceptionUtils.printStackTrace(e);
                    DebugLog.logException(TAG, e);
                }
            }
        }
    }

    public void setDownLoadApkUrl(String downLoadApkUrl) {
        this.mDownLoadApkUrl = downLoadApkUrl;
    }

    public String getDownLoadApkUrl() {
        return mDownLoadApkUrl;
    }

    public void setServerId(String serverId) {
        mServerId = serverId;
    }

    public void setPlaysource(String playSource) {
        mPlaysource = playSource;
    }

    public void setADAppName(String adAppName) {
        // Null is ignored, so the name keeps its last value, which starts as the empty string.
        if (adAppName != null) mADAppName = adAppName;
    }

    public void setADAppIconUrl(String adAppIconUrl) {
        if (adAppIconUrl != null) mADAppIconUrl = adAppIconUrl;
    }

    public void setADMonitorExtra(String adMonitorExtra) {
        mADMonitorExtra = adMonitorExtra;
    }

    public void setIsCommercial(int isCommercial) {
        mIsCommercial = isCommercial;
    }

    public boolean isCatchJSError() {
        return catchJSError;
    }

    public void setCatchJSError(boolean catchJSError) {
        this.catchJSError = catchJSError;
    }

    public void setImgUrl(String imgUrl) {
        mImgUrl = imgUrl;
    }

    public String getPlaysource() {
        return mPlaysource;
    }

    public String getServerId() {
        return mServerId;
    }

    public int getIsCommercial() {
        return mIsCommercial;
    }

    public String getADMonitorExtra() {
        return mADMonitorExtra;
    }

    public String getADAppName() {
        return mADAppName;
    }

    public String getADAppIconUrl() {
        return mADAppIconUrl;
    }

    public String getImgUrl() {
        return mImgUrl;
    }

    public boolean isEmptyLayout() {
        return mIsEmptyLayout;
    }

    /**
     * Idempotent in both directions: repeat calls with the same state return early. The flag
     * changes even when there is no error page view, so it follows the requested state either way.
     */
    public void setEmptyLayout(boolean state) {
        if (state) {
            if (this.isEmptyLayout()) {
                return;
            }
            this.setIsEmptyLayout(true);
            if (this.getEmptyPageLayout() == null) {
                return;
            }
            this.getEmptyPageLayout().setVisibility(VISIBLE);
            // Only an EmptyView gets the network-error mode and a tips link that opens the
            // network-error route with the current URL.
            if (this.getEmptyPageLayout() instanceof EmptyView) {
                ((EmptyView) this.getEmptyPageLayout()).setNetError(true);
                ((EmptyView) this.getEmptyPageLayout()).setTipsClickListener(new EmptyView.TipsClickListener() {
                    @Override
                    public void onTipsClick() {
                        QYIntent qyIntent = new QYIntent("iqiyi://router/net_error_tips");
                        qyIntent.withParams("url", getCurrentUrl());
                        ActivityRouter.getInstance().start(getContext(), qyIntent);
                    }
                });
            }
        } else {
            if (!this.isEmptyLayout()) {
                return;
            }
            this.setIsEmptyLayout(false);
            if (this.getEmptyPageLayout() == null) {
                return;
            }
            // The error page is hidden but stays attached for later use.
            this.getEmptyPageLayout().setVisibility(GONE);
        }

    }

    public void setIsEmptyLayout(boolean isEmptyLayout) {
        this.mIsEmptyLayout = isEmptyLayout;
    }

    public boolean isFilterToNativePlayer() {
        return mFilterToNativePlayer;
    }

    public void setFilterToNativePlayer(boolean filterToNativePlayer) {
        mFilterToNativePlayer = filterToNativePlayer;
    }

    public UIDelegate getUiDelegate() {
        return mUiDelegate;
    }

    public void setUiDelegate(UIDelegate uiDelegate) {
        this.mUiDelegate = uiDelegate;
    }

    /**
     * Reads straight from the web core, which is null after destroy() or before initWebview().
     */
    public boolean isScrollToTop() {
        return mWebCore.isScrollToTop();
    }

    /**
     * Lets the UI delegate ask the panel to reload from its error page.
     */
    public interface UIReloadCallback {

        void reloadPage();
    }


    /**
     * Receives the page lifecycle events that this panel forwards for its host.
     */
    public interface Callback {
        void pageStarted(QYWebviewCorePanel panel, WebView view, String url, Bitmap favicon);

        void pageFinished(QYWebviewCorePanel panel, WebView view, String url);

        boolean urlLoading(QYWebviewCorePanel panel, WebView view, String url);

        void onProgressChange(QYWebviewCorePanel panel, int progress);

        void loadResource(WebView view, String url);

        WebResourceResponse interceptRequest(WebView view, WebResourceRequest request);

        void receivedError(WebView view, int errorCode, String description, String failingUrl);

        void receivedError(WebView view, WebResourceRequest request, WebResourceError error);

        void onTitleChange(QYWebviewCorePanel panel, String title);
    }

    /**
     * Holds the activity weakly so a pending delayed post does not keep it alive. Messages are not
     * acted on; only posted runnables do work.
     */
    static class InnerHandler extends Handler {
        WeakReference<Activity> mActivityReference;

        InnerHandler(Activity activity) {
            mActivityReference = new WeakReference<>(activity);

        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = mActivityReference.get();

        }
    }

    /**
     * Runs the given script only on API 19 and newer with a live web core. The script result is
     * discarded.
     */
    public boolean evaluateJavascript(String bridgerKey) {
        if (mWebCore != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebCore.evaluateJavascript(bridgerKey, null);
        }
        return false;
    }

    //使用给定javascript接口， 用于使用 js 来控制native 的行为
    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void addJavascriptInterface(Object object, String name) {
        if (getWebview() != null) {
            getWebview().addJavascriptInterface(object, name);
        }
    }

    /**
     * Reads a comma-separated host list from the webview preferences, or from the app defaults
     * when that is empty. It is true when the current URL contains any entry. An empty middle
     * entry, such as in "a,,b", matches every URL.
     */
    private boolean getVideoUrlBlackList() {
        String blackList = SharedPreferencesFactory.get(mHostActivity.getApplicationContext(), "VIDEO_URL_HOST_BLACK_LIST", "", "webview_sp");
        if (StringUtils.isEmpty(blackList)) {
            blackList = SharedPreferencesFactory.get(QyContext.getAppContext(), "VIDEO_URL_HOST_BLACK_LIST", "");
            if (StringUtils.isEmpty(blackList)) return false;
        }
        if (getCurrentUrl() == null) {
            return false;
        }
        String[] hostUrls = blackList.split(",");
        for (String item : hostUrls) {
            if (getCurrentUrl().contains(item)) return true;
        }

        return false;
    }

    /**
     * Same lookup rules as the blacklist, but it checks the given page URL; an empty URL never
     * matches.
     */
    private boolean getVideoHostUrlWhiteList(String mCurrentPagerUrl) {
        if (StringUtils.isEmpty(mCurrentPagerUrl)) return false;
        String whiteList = SharedPreferencesFactory.get(mHostActivity.getApplicationContext(), "VIDEO_URL_HOST_WHITE_LIST", "", "webview_sp");
        if (StringUtils.isEmpty(whiteList)) {
            whiteList = SharedPreferencesFactory.get(QyContext.getAppContext(), "VIDEO_URL_HOST_WHITE_LIST", "");

            if (StringUtils.isEmpty(whiteList)) return false;
        }
        String[] hostUrls = whiteList.split(",");
        for (String item : hostUrls) {
            if (mCurrentPagerUrl.contains(item)) return true;
        }
        return false;
    }

    /**
     * 初始化本地的一些属性
     */
    public void initWebview() {
        // Deferred setup for the two-argument constructor. Without a host activity, nothing is
        // built.
        if (mHostActivity == null) return;
        buildContent(mHostActivity);
        disableHardwareAccelerationInSamsung();
        realInitWebView();
        initBottomBtn();
    }

    /**
     * 处理 新开页面内的 webview 相关的初始化 操作
     */
    public void realInitWebView() {
        // Each new setup needs a fresh key press before downloads are accepted.
        isValidClick = false;
        setUserAgent("");
        setWebViewBothClient();
        // The dependent supplies the share window. Storing it also turns on the host's share
        // button when the host is a web container.
        setSharePopWindow(webDependent.createSharePopWindow(this));

        if (getWebview() != null) {
            getWebview().setDownloadListener(new DownloadListener() {//这个接口的触发是使用系统的了.
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    DebugLog.d("QYWebDependent", "receive onclick event");
                    // Download vetoes apply in order: delegate rule, channel blacklist, video host
                    // blacklist unless the page is whitelisted, then the user-input check. The
                    // first veto ends handling silently.
                    if (DelegateUtil.getInstance().baseLineBusinessDelegate != null
                            && DelegateUtil.getInstance().baseLineBusinessDelegate.isForbiddenDownLoad(url, userAgent, contentDisposition, mimetype, contentLength))
                        return;
                    if (QYWebviewBusinessUtil.isCurrentChannelInBlackList(mHostActivity)) return;

                    // A blacklisted current URL blocks the download unless the recorded page URL
                    // is in the whitelist.
                    if (getVideoUrlBlackList()) if (!getVideoHostUrlWhiteList(mCurrentPagerUrl)) return;
                    // Without a prior key press, downloads are ignored, except on Samsung devices,
                    // where the check is skipped.
                    if (!isValidClick && !(Build.MANUFACTURER.toLowerCase().contains("samsung"))) {

                        DebugLog.log("QYWebDependent", "user click,but not deal with");
                        return;
                    }


                    webDependent.downloadAPKByFWDialog(getCurrentUrl(), url);
                    DebugLog.e(TAG, "us:", userAgent, "content:", contentDisposition, "mime:", mimetype, "length:", contentLength);
                }
            });
            // Any key-down in the web view counts as the user action that later allows a download.
            getWebview().setOnkeyDownListener(new QYWebviewCore.OnWebViewkeyDownListener() {
                @Override
                public void onKeyDown() {
                    isValidClick = true;
                }
            });
            //添加webview长按事件
            getWebview().setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    WebView webView = (WebView) view;
                    // The image URL is stored on every long press; it is null when the press was
                    // not on an image.
                    setImgUrl(getWebViewImgUrl(webView.getHitTestResult()));

                    // Interception needs arguments set by the page, a non-zero
                    // INTERCEPT_LONG_PRESSED and an image under the press. Otherwise the press is
                    // left to the default handling.
                    if (getLongPressedEventArguments() != null && getLongPressedEventArguments().optInt("INTERCEPT_LONG_PRESSED") != 0 && !TextUtils.isEmpty(getImgUrl())) {//如果需要拦截,仅仅给出图片的url地址而已
                        // When both share and save are hidden, the image URL goes to the core
                        // callback with result 1, or result 0 if building the JSON fails. The
                        // press is consumed even when no callback is set.
                        if (getLongPressedEventArguments().optInt("isHideShare") == 1 && getLongPressedEventArguments().optInt("isHideSave") == 1) {//都不需要处理交给广告处理
                            if (getQYWebviewCoreCallback() != null) {

                                JSONObject longPressedImageUrlObj = new JSONObject();
                                try {
                                    longPressedImageUrlObj.put("url", getImgUrl());
                                    getQYWebviewCoreCallback().invoke(createJsNeedJsonObject(longPressedImageUrlObj, 1), true);
                                } catch (JSONException e) {
                                    DebugLog.log("QYWebviewCorePanel", e);
                                    getQYWebviewCoreCallback().invoke(createJsNeedJsonObject(longPressedImageUrlObj, 0), true);
                                }
                            }
                            return true;
                        }
                        //only save
                        if (PermissionUtil.hasSelfPermission(mHostActivity.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            if (webDependent != null)
                                webDependent.saveBitmap2AlbumDialog(QYWebviewCorePanel.this, getImgUrl());
                        } else {
                            // Without storage permission, a request with code 275 is issued;
                            // onRequestPermissionsResult resumes the save when it is granted.
                            ActivityCompat.requestPermissions(mHostActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 275);
                        }
                        return true;
                    }

                    // False lets the web view run its own long-press behaviour.
                    return false;
                }
            });
        }
        if (DebugLog.isDebug()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Remote debugging of web contents is enabled only in debug builds on API 19 and
                // newer.
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {//用于适配app 端给出当前的 js 异常
            // JavaScript interfaces are registered only from API 17, where only annotated methods
            // are exposed to pages.
            addJavascriptInterface(new CommonJSCollectorNew(mHostActivity), "qyJsCollector");
        }
    }

    /**
     * Builds the reply for the page-side callback from the keys data and result and the matching
     * values, in list order.
     */
    private JSONObject createJsNeedJsonObject(JSONObject jsonData, int result) {
        return JsonUtil.createJsonWithAfferentValue(Arrays.asList("data", "result"), Arrays.asList((Object) jsonData, (Object) result));
    }

    private QYWebviewCoreCallback getQYWebviewCoreCallback() {
        return mQYWebviewCoreCallback;
    }

    public void setQYWebviewCoreCallback(QYWebviewCoreCallback QYWebviewCoreCallback) {
        this.mQYWebviewCoreCallback = QYWebviewCoreCallback;
    }

    /**
     * Only plain images and linked images yield a URL, taken from the hit result's extra field.
     */
    public String getWebViewImgUrl(WebView.HitTestResult result) {
        if (result != null && (result.getType() == WebView.HitTestResult.IMAGE_TYPE || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
            return result.getExtra();
        } else {
            return null;
        }
    }

    /**
     * The bar is shown only when an APK URL is set. Progress colours are then reset from a new
     * default container configuration.
     */
    public void setBottomUI() {
        if (null != bottomLayout) {
            if (!StringUtils.isEmpty(mDownLoadApkUrl)) {//防御作用..
                bottomLayout.setVisibility(VISIBLE);
            } else {
                bottomLayout.setVisibility(GONE);
            }
        }
        //设置初始化进度条
        if (null == webViewConfiguration) return;

        if (webViewConfiguration.mShowProgressBar) {
            QYWebContainerConf qyWebContainerConf = new QYWebContainerConf();
            mProgress.mStartColor = qyWebContainerConf.mProgressBarStartColor;
            mProgress.mEndColor = qyWebContainerConf.mProgressBarEndColor;
        }

    }

    /**
     * Applies bar colours and visibility, then builds the bridge bundle. It looks up the
     * registered class by name first, then falls back to loading it by its full class name.
     * Instances of any other type are ignored, and reflection errors are only logged.
     */
    public void conf(QYWebContainerConf conf) {
        if (null == conf) {
            return;
        }
        //webview 主布局 设置progress 样式
        if (null != mProgress) {
            mProgress.mStartColor = conf.mProgressBarStartColor;
            mProgress.mEndColor = conf.mProgressBarEndColor;
            // Hiding with GONE makes onPageStart skip the fallback timer and onProgressChange skip
            // the animation.
            if (!conf.mShowProgressBar) {
                mProgress.setVisibility(View.GONE);
            }
        }
        Class bridgerObject = QYWebContainerBridgerPool.shareIntance().obtain(conf.mBridgerClassName);
        if (bridgerObject != null) {
            try {
                Object object = bridgerObject.newInstance();
                if (object instanceof QYWebviewCoreBridgerBundle) {
                    setBridgerBundle((QYWebviewCoreBridgerBundle) object);
                    mQYWebviewCoreBridgerBundle = (QYWebviewCoreBridgerBundle) object;
                }
            } catch (Exception e) {
                ExceptionUtils.printStackTrace(e);
                DebugLog.logError(TAG, e);
            }
        } else {
            try {
                Object object = Class.forName(conf.mBridgerClassPackageClassName).newInstance();
                if (object instanceof QYWebviewCoreBridgerBundle) {
                    setBridgerBundle((QYWebviewCoreBridgerBundle) object);
                    mQYWebviewCoreBridgerBundle = (QYWebviewCoreBridgerBundle) object;
                }
            } catch (Exception e) {
                ExceptionUtils.printStackTrace(e);
                DebugLog.logError(TAG, e);
            }
        }

    }

    public void setBridgerBundle(QYWebviewCoreBridgerBundle bundle) {
        if (mWebCore != null) {
            mWebCore.setBridgerBundle(bundle);
        }
    }

    /**
     * True only when the web view exists, has history and the panel flag allows it.
     */
    public boolean isCanGoBack() {
        return mWebCore != null && mWebCore.canGoBack() && getCanGoBack();
    }

    public void setSharePopWindow(WebViewCallBack.ISharePopWindow sharePopWindow) {
        mSharePopWindow = sharePopWindow;

        if (mHostActivity instanceof QYWebContainer) {
            ((QYWebContainer) mHostActivity).setShowShareButton(true);
        }
    }

    public WebViewCallBack.ISharePopWindow getSharePopWindow() {
        return mSharePopWindow;
    }

    /**
     * Creates new clients on every call, replacing any set earlier. Both keep this panel so they
     * can report page events back.
     */
    public void setWebViewBothClient() {
        commonWebViewClient = new CommonWebViewClient(this);
        commonWebChromeClient = new CommonWebChromeClient(this);
        if (getWebview() != null) {
            getWebview().setWebViewClient(commonWebViewClient);
            getWebview().setWebChromeClient(commonWebChromeClient);
        }

    }

    /**
     * Passing false does nothing, so this can never turn acceleration back on.
     */
    public void setHardwareAccelerationDisable(boolean status) {
        if (!status) return;
        if (null != getWebview()) {
            getWebview().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

    }


    public boolean isIsShouldAddJs() {
        return mIsShouldAddJs;
    }

    public void setIsShouldAddJs(boolean isShouldAddJs) {
        this.mIsShouldAddJs = isShouldAddJs;
    }

    public JSONObject getLongPressedEventArguments() {
        return mLongPressedEventArguments;
    }

    public void setLongPressedEventArguments(JSONObject longPressedEventArguments) {
        this.mLongPressedEventArguments = longPressedEventArguments;
    }

    /**
     * JSON set by the page that decides whether long presses on images are intercepted and which
     * actions are hidden.
     */
    private JSONObject mLongPressedEventArguments = null;

    /**
     * Records the URL as the current page and shows its host in the caption. A URL without a host
     * shows an empty caption.
     */
    public void setOriginView(String lastUrl) {

        setCurrentPagerUrl(lastUrl);
        Uri uri = Uri.parse(lastUrl);
        String host = uri != null ? uri.getHost() : null;
        String text = TextUtils.isEmpty(host) ? "" : String.format("网页由%1$s提供", host);

        getHeadView().setText(text);
    }
}
