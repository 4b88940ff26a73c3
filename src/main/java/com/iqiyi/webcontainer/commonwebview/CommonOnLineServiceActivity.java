/*
 * Shows the online service help page in the common web view, locked to portrait. onCreate picks
 * the URL: the ONLINE_SERVICE_URL extra by default, a fixed app page when the intent carries a
 * data URI, and a help-entry page when the URL is still empty. init then appends common parameters
 * unless APPEND_EXTRA_PARAM is false, always appends a locale parameter, configures the web panel
 * and loads the page. The share, back-pop and pingback hooks of the base class are left empty.
 */
package com.iqiyi.webcontainer.commonwebview;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import com.iqiyi.webcontainer.commonwebview.resclient.CommonHelpCommonResClient;
import com.iqiyi.webcontainer.utils.QYWebUtils;
import com.velreren.baselib.utils.StringUtils;
import com.velreren.baselib.utils.app.IntentUtils;

import org.velreren.android.video.PingbackTool;
import org.velreren.basecore.storage.StorageCheckor;
import org.velreren.basecore.widget.commonwebview.WebViewCallBack;
import org.velreren.context.mode.ModeContext;
import org.velreren.context.utils.UrlAppendCommonParamTool;

public class CommonOnLineServiceActivity extends CommonWebView {
    private String mUrl;
    public static final String ONLINE_SERVICE_URL = "ONLINE_SERVICE_URL";
    public static final String APPEND_EXTRA_PARAM = "APPEND_EXTRA_PARAM";

    @Override
    public void getDataFromIntent() {
        // Hands off to the inherited initData; this screen reads its own extras in onCreate
        // instead.
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean enableAppendParam = true;
        Intent intent = getIntent();
        if (intent != null) {
            mUrl = IntentUtils.getStringExtra(intent, ONLINE_SERVICE_URL);
            enableAppendParam = IntentUtils.getBooleanExtra(intent, APPEND_EXTRA_PARAM, true);
            //检测是否存在地址
            if (IntentUtils.getData(intent) != null) {
                // Any data URI on the intent overrides the extra with the fixed page, which
                // carries no entry query.
                mUrl = "http://service.example/mobile/app.html";
            }
        }
        // Covers a missing intent, a missing extra and an empty string alike.
        if (StringUtils.isEmpty(mUrl)) {
            mUrl = "http://service.example/mobile/app.html?entry=apphelp";
        }
        // Runs after super.onCreate so the web panel exists; if it is still null, init returns
        // without loading, though portrait orientation is still applied.
        init(enableAppendParam);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void init(boolean enableAppendParam) {
        if (getWebcorePanel() == null) {
            return;
        }
        if (enableAppendParam) {
            // Common parameters go on before the locale, so locale is always the last parameter
            // added.
            mUrl = QYWebUtils.getUrlWithCommonParams(this, mUrl);
        }
        String locale = "zh-cn";
        if (ModeContext.isTaiwanMode()) {
            //如果当前是繁体版本，则添加中繁体地区参数
            locale = "zh-tw";
        }
        //添加语言版本
        mUrl = UrlAppendCommonParamTool.appendParam(mUrl,
                "locale", locale);
        setSupportWebSocket(getWebview());
        getWebcorePanel().getWebChromeClient().setIsNeedSupportUploadForKitKat(true);
        setHardwareAccelerationDisable(false);
        setShowOrigin(false);
        getWebcorePanel().loadUrl(mUrl);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The custom resource client, backed by the "web" storage directory, is set only on
            // API 21+ and after loadUrl has been called.
            getWebcorePanel().getWebViewClient().setCustomWebViewClientInterface(new CommonHelpCommonResClient(this, StorageCheckor.getStorageDir(this, "web").getAbsolutePath()));
        }

        setBackClickListener(new WebViewCallBack.IBackClickListener() {
            @Override
            public boolean onBackClick(boolean isLongPressed) {
                if (!isLongPressed) {
                    // Plain back click: send the pingback
                    PingbackTool.sendClickPingbackNoExtra(CommonOnLineServiceActivity.this, "20", "WD", "",
                            "WD_feedback_back");
                }
                // Returns false for both short and long presses; the callback only adds the
                // pingback on a short press.
                return false;
            }
        });
    }

    /**
     * Empty overrides: this screen registers no share-result receiver, shows no back pop layer and
     * sends no page pingback.
     */
    @Override
    public void registerWeChatShareResultReceiver() {

    }

    @Override
    public void unRegisterWeChatShareResultReceiver() {

    }

    @Override
    public void showBackPopLayer() {

    }

    @Override
    protected void dismissBackPopLayer() {

    }

    @Override
    public void sendPingBack() {

    }
}
