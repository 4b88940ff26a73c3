/*
 * Base WebView for the passport H5 pages. Each constructor runs init, which applies the web
 * settings, adds a thin horizontal progress bar as a child view, and installs a chrome client that
 * drives the bar and a view client that routes every link through handleInnerUrl. isAppUrl is the
 * shared host check: handleInnerUrl uses it to keep links to APP_DOMAINS in the view and send
 * others to an outside app, and the subclasses use it to ignore bridge calls from other pages.
 */
package com.iqiyi.passportsdk.thirdparty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.iqiyi.passportsdk.config.PsdkUIBean;
import com.iqiyi.passportsdk.config.PsdkUIController;

import app.util.ExceptionLogger;
import app.util.CommonUtils2;

import java.util.Locale;

@Keep
public class EzWebView extends WebView {
    private static final String TAG = "PsdkWebview--> ";
    // The domains of the pages the app itself opens in these views (and of their login redirect).
    private static final String[] APP_DOMAINS = {"vendor.example", "partner.example", "tv-partner.example",
            "portal.example", "passport.example", "streamco.example", "videosite.example", "video-site.example",
            "video.example", "videoapp.example", "m.example"};
    /**
     * Public; created in initProgressBar and left null if that method catches an error.
     */
    public ProgressBar progressBar;

    public EzWebView(Context context) {
        super(context);
        init();
    }

    private void init() {
        initSettings();
        initProgressBar();
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // 100 means the page finished, so the bar hides. Any lower value shows the bar
                // again for the next load and sets it directly, since a ProgressBar's default
                // maximum is 100; for example 42 fills 42 percent of the width.
                if (newProgress == 100) {
                    progressBar.setVisibility(GONE);//加载完网页进度条消失
                } else {
                    if (progressBar.getVisibility() == GONE) {
                        progressBar.setVisibility(VISIBLE);
                    }
                    progressBar.setProgress(newProgress);//设置进度值
                }
                super.onProgressChanged(view, newProgress);
            }

        });
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells WebView the navigation is handled, so a link only loads in
                // this view when handleInnerUrl calls loadUrl itself.
                handleInnerUrl(view, url);
                return true;
            }
        });
        // resumeTimers acts on all WebViews in the process, so JavaScript timers run here even if
        // they were paused elsewhere.
        resumeTimers();
    }

    // A link to a page of the app stays in this view; any other page opens in the system browser,
    // away from the bridges that subclasses add.
    protected void handleInnerUrl(WebView view, String url) {
        if (!isAppUrl(url)) {
            try {
                // FLAG_ACTIVITY_NEW_TASK lets the start work from a non-Activity context. A URL no
                // app can open throws, and that is logged and the link is dropped.
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (Exception e) {
                ExceptionLogger.logException(TAG, e);
            }
        } else if (view != null) {
            view.loadUrl(url);
        }
    }

    public static boolean isAppUrl(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        for (String domain : APP_DOMAINS) {
            if (host.equals(domain) || host.endsWith("." + domain)) {
                return true;
            }
        }
        return false;
    }

    private void initProgressBar() {
        try {
            progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            // -1 is MATCH_PARENT for the width; the height is 4 dp converted to pixels for the
            // screen density.
            progressBar.setLayoutParams(new ViewGroup.LayoutParams(-1, CommonUtils2.dip2px(getContext(), 4)));
            PsdkUIBean uiBean = PsdkUIController.getInstance().getUIBean();
            // The color comes from webviewLoaidngColor in the UI config. A ClipDrawable anchored
            // left shows only the share of width matching the bar's level.
            ClipDrawable drawable = new ClipDrawable(new ColorDrawable(CommonUtils2.parseColor(uiBean.webviewLoaidngColor)), Gravity.LEFT, ClipDrawable.HORIZONTAL);
            progressBar.setProgressDrawable(drawable);
            addView(progressBar);
        } catch (Throwable e) {
            ExceptionLogger.logException(TAG, e);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initSettings(){
        try {
            WebSettings settings = getSettings();
            settings.setJavaScriptEnabled(true);//让WebView能够执行javaScript
            settings.setDefaultTextEncodingName("UTF-8");//设置默认解码

            settings.setLoadWithOverviewMode(true);// 使用预先定义的画面比例来进行显示缩放控制
            // With these two off, WebView stores nothing typed into these login pages.
            settings.setSavePassword(false);
            settings.setSaveFormData(false);//不保存表单数据

            // Every load goes to the network instead of the HTTP cache.
            settings.setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
            // These two setters exist from API 16; with both false, pages loaded from file URLs
            // cannot read other files or content from any origin. A failure is logged and the
            // other settings still run.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                try {
                    settings.setAllowFileAccessFromFileURLs(false);
                    settings.setAllowUniversalAccessFromFileURLs(false);
                } catch (Exception e) {
                    ExceptionLogger.logException(TAG, e);
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
                settings.setPluginState(WebSettings.PluginState.ON);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                settings.setMediaPlaybackRequiresUserGesture(false);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // From API 21, an https page is not allowed to load http subresources.
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
            settings.setLoadsImagesAutomatically(true);//支持自动加载图片
            settings.setDatabaseEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setUseWideViewPort(true);

            // TEXT_AUTOSIZING exists from API 19; if setting it throws, NORMAL is used instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            } else {
                try {
                    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
                } catch (Exception e) {
                    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
                }
            }
        } catch (Exception e) {
            // Any other failure skips the remaining settings after that point and is only logged,
            // so the view is still built.
            ExceptionLogger.logException(TAG, e);
        }
    }

    public EzWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EzWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


}
