/*
 * Hosts a WebView page described by the PayWebConfiguration in the launching Intent. onCreate
 * patches the ABI field, inflates the layout, reads the configuration and then wires the views, in
 * that order because the views need the layout and setup needs the title and URL. PayWebViewClient
 * and PayWebChromeClient are attached before the first load, and the chrome client calls back into
 * setPageTitle, getPageTitle and updateCloseButton. Back navigation walks the WebView history
 * before closing. A missing view or an empty URL shows an error toast and finishes the activity.
 */
package com.iqiyi.basefinance.webview;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import app.resources.Layout2;
import app.resources.StringRes;
import app.resources.ViewId;
import app.log.Logger2;
import app.toast.ToastUtils2;

public class PayWebViewActivity  extends FragmentActivity implements View.OnClickListener{


    private WebView webView;
    /**
     * The title currently shown; setPageTitle updates it so PayWebChromeClient can compare against
     * it.
     */
    private String title = "";
    private String url = "";
    /**
     * Stays true when the Intent carries no configuration.
     */
    private boolean useDefaultTitle = true;
    private boolean titleFetched = false;
    private PayWebConfiguration configuration;
    private TextView backButton;
    private TextView closeButton;
    private TextView titleView;

    private void loadConfiguration() {

        // Without a matching extra the defaults stay, so url remains empty and setupWebView
        // finishes the activity.
        if (getIntent().getParcelableExtra(PayWebLauncher.KEY_WEB_CONFIG) instanceof PayWebConfiguration) {
            configuration = (PayWebConfiguration) getIntent().getParcelableExtra(PayWebLauncher.KEY_WEB_CONFIG);
        }

        if (configuration != null) {
            title = configuration.title;
            url = configuration.url;
            useDefaultTitle = configuration.useDefaultTitle;
        }
    }
    private  void updateTitleView() {
        // A configured title wins; otherwise the string resource is shown only when default titles
        // are on, and if not, the layout's text stays.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else if (useDefaultTitle){
            titleView.setText(getString(StringRes.p_pay_title));
        }
    }

    private void initViews(){
        backButton = findViewById(ViewId.p_wb_backward);
        backButton.setOnClickListener(this);
        closeButton = findViewById(ViewId.p_wb_closed);
        closeButton.setOnClickListener(this);
        titleView = findViewById(ViewId.p_wb_title);
        webView = findViewById(ViewId.p_wb_view);
        updateTitleView();
        setupWebView();
    }

    private void setupWebView(){
        if (webView != null) {
            WebSettings settings = webView.getSettings();
            if (settings != null) {
                settings.setJavaScriptEnabled(true);
                settings.setAllowFileAccess(true);
                settings.setSaveFormData(false);
                settings.setSupportZoom(true);
                settings.setDisplayZoomControls(false);
                settings.setBuiltInZoomControls(true);
                settings.setLoadWithOverviewMode(true);
            }

            webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            webView.requestFocusFromTouch();

            setUserAgent();

            // The clients are set before loadUrl so that the first page's navigation, titles and
            // progress go through them.
            webView.setWebViewClient(new PayWebViewClient(this));
            webView.setWebChromeClient(new PayWebChromeClient(this, useDefaultTitle));

            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
            } else {
                ToastUtils2.showToast(this, getString(StringRes.p_web_url_error));
                finish();
            }

        } else {
            ToastUtils2.showToast(this, getString(StringRes.p_web_url_error));
            finish();
        }
    }
    private void setUserAgent() {
        // Underscores are turned into dots to form the package name compared below.
        String iqiyiPackageName = "com_velreren_video".replaceAll("_", ".");
        String channel;
        if (getPackageName().equals(iqiyiPackageName)) {
            channel = "iqiyi";
        } else {
            channel = "pps";
        }

        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            String browserUserAgent = webView.getSettings().getUserAgentString();
            // Appends two name/value tokens, the channel and the package versionName, each after a
            // space; any failure, such as an unknown package, is logged and leaves the agent
            // unchanged.
            StringBuffer userAgent = new StringBuffer().append(browserUserAgent).append(" ").append("IqiyiApp").append("/").append(channel)
                    .append(" ").append("IqiyiVersion").append("/").append(versionName);
            webView.getSettings().setUserAgentString(userAgent.toString());
        } catch (Throwable e) {
            Logger2.printException(e);
        }
    }

    public void setPageTitle(String title) {
        this.title = title;
        titleView.setText(title);
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public String getPageTitle() {
        return title;
    }

    /**
     * The close button is visible only when there is history, since back would then stay inside
     * the page.
     */
    public void updateCloseButton() {
        if (webView != null && closeButton != null) {
            if (canGoBack()) {
                closeButton.setVisibility(View.VISIBLE);
            } else {
                closeButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Goes back within the page while history exists and finishes the activity only once it is
        // empty, the same as the on-screen back button.
        if (canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewId.p_wb_backward) {
            if (canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        } else if(v.getId() == ViewId.p_wb_closed){
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the ABI field is patched before the framework's setup of
        // this activity.
        PayWebLauncher.fixPrimaryCpuAbi(this);
        super.onCreate(savedInstanceState);
        setContentView(Layout2.p_base_web_view);
        loadConfiguration();
        initViews();
    }
}
