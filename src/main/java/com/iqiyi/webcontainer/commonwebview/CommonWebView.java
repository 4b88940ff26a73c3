/*
 * Hosts a web container screen. It builds a CommonWebViewConfiguration from the first intent form
 * it finds: a parcelable config, a legacy config, a deep-link URI, a plain url extra, or a JSON
 * registration payload. That config goes to the base container, and orientation, back handling and
 * immersive title-bar styling are applied from it. The immersive styling is checked again on every
 * page progress callback, which swaps overlay views on mOutterLayout and toggles the full-screen
 * system UI flags. Local broadcast receivers for scan and share results are registered during
 * creation and unregistered in onDestroy, and their results are forwarded into onActivityResult or
 * into page JavaScript.
 */
package com.iqiyi.webcontainer.commonwebview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;
import com.iqiyi.webcontainer.cons.CommonCons;
import com.iqiyi.webcontainer.dependent.DelegateUtil;
import com.iqiyi.webcontainer.interactive.QYWebContainer;
import com.iqiyi.webcontainer.interactive.QYWebContainerBridger;
import com.iqiyi.webcontainer.interactive.QYWebContainerBridgerPool;
import com.iqiyi.webcontainer.interactive.QYWebContainerWndClassPool;
import com.iqiyi.webcontainer.utils.ConvertOldWebViewConf2NewConf;
import com.iqiyi.webcontainer.utils.WebBackPopLayerEventListener;
import com.iqiyi.webcontainer.view.QYWebWndClassImpleAll;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.velreren.baselib.utils.StringUtils;
import com.velreren.baselib.utils.app.IntentUtils;
import com.velreren.baselib.utils.ui.UIUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.deliver.MessageDelivery;
import org.velreren.android.video.PingbackTool;
import org.velreren.basecore.widget.commonwebview.WebViewCallBack;
import org.velreren.basecore.widget.commonwebview.WebViewConfiguration;
import org.velreren.basecore.widget.commonwebview.websocket.WebSocketFactory;
import org.velreren.basecore.widget.ui.IPermissionsCallBack;
import org.velreren.context.back.BackPopLayerManager;
import org.velreren.context.back.BackPopupInfo;
import org.velreren.context.utils.DeepLinkUtil;
import org.velreren.video.module.api.traffic.ITrafficApi;
import org.velreren.video.module.client.exbean.ClientExBean;
import org.velreren.video.module.deliver.exbean.ClickPingbackNewStatistics;
import org.velreren.video.module.deliver.exbean.ClickPingbackStatistics;
import org.velreren.video.module.event.passport.UserTracker;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.v2.ModuleManager;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;
import org.velreren.webview.R;

/**
 * The container behaviour lives in QYWebContainer; this subclass mainly decides the configuration
 * and the title-bar look from the launching intent.
 */
public class CommonWebView extends QYWebContainer {

    public static final String REG_KEY = "reg_key";
    public static final String LOAD_URL = "url";
    /**
     * Extra key checked first, for a parcelable CommonWebViewConfiguration; OLD_CONFIGURATION is
     * checked second and holds a WebViewConfiguration that is converted.
     */
    public static final String CONFIGURATION = "_$$_navigation";
    public static final String OLD_CONFIGURATION = "CONFIGURATION";
    /**
     * Stays null when the intent has no usable form, and initCommonWebView then does nothing.
     */
    public CommonWebViewConfiguration qyWebContainerConf;
    public UserTracker userTracker;
    /**
     * Set by checkPermissions and cleared after its first result, so a later request replaces any
     * callback still waiting.
     */
    private IPermissionsCallBack mPermissionsCallback;
    private ImageView imageViewBackground;
    private ImageView imageViewRight;
    private CommonWebViewClientImp mCommonWebViewClientImp;
    private final String TAG = "CommonWebView";
    private WXShareResultReceiver wxShareResultReceiver;
    /**
     * When non-empty, sendPingBack sends an act pingback carrying this value instead of the click
     * pingback.
     */
    private String vipPagesFv;
    /**
     * True only for deep-link URIs carrying action plus content, a package or a sid; the back
     * listener then skips the main-page jump when the activity is finishing.
     */
    private boolean mIsFromThirdParty = false;
    static {
        // The names registered here are the ones later passed to setWndClassName; registration
        // runs once at class load, before any instance builds its configuration.
        QYWebContainerWndClassPool.shareIntance().registe("QYWebWndClassImpleAll",QYWebWndClassImpleAll.class);
        QYWebContainerBridgerPool.shareIntance().registe("QYWebWndClassImpleAll", QYWebContainerBridger.class);

        QYWebContainerWndClassPool.shareIntance().registe("QYWebWndClassImple2CouponCenter", QYWebWndClassImple2CouponCenter.class);
        QYWebContainerBridgerPool.shareIntance().registe("QYWebWndClassImple2CouponCenter", QYWebContainerBridger.class);
    }


    @Override
    protected boolean showGetIntentFirst() {
        return true;
    }

    @Override
    protected void shouldClose() {
        // With finish-to-main set, the main page is started through the router with no transition
        // animation, and then the base container closes.
        if (qyWebContainerConf != null && qyWebContainerConf.mFinishToMainActivity) {
            QYIntent qyIntent = new QYIntent("iqiyi://router/main_page");
            ActivityRouter.getInstance().start(this, qyIntent);
            overridePendingTransition(0, 0);
        }
        super.shouldClose();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getDataFromIntent must run before initCommonWebView, because that method reads
        // qyWebContainerConf and the immersionType flag set during parsing.
        getDataFromIntent();
        init();
        initCommonWebView();
        sendPingBack();
        // Registered here and unregistered in onDestroy, so scan results reach only a live
        // instance.
        registerScanResultBroadcast();
        DebugLog.logParts("DEBUGCommonWebView", "CommonWebView");
    }


    /**
     * 解析intent得到传进来的数据
     */
    public void getDataFromIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            qyWebContainerConf = null;
            DebugLog.log("CommonWebView", "intent is null");
            return;
        }
        vipPagesFv = IntentUtils.getStringExtra(intent, "key_vip_pages_fv_push");

        // A null or foreign extra fails instanceof, so control falls through to the next intent
        // form.
        if (IntentUtils.getParcelableExtra(intent, CONFIGURATION) instanceof CommonWebViewConfiguration) {
            qyWebContainerConf = (CommonWebViewConfiguration) IntentUtils.getParcelableExtra(intent, CONFIGURATION);
            // Any non-null value, even an empty string, marks a plugin jump: a third-party
            // pingback is sent and closing returns to the main page.
            String jumpExtra = IntentUtils.getStringExtra(intent, "plugin_intent_jump_extra");
            if (jumpExtra != null) {
                sendPingbackForThirdParty(qyWebContainerConf.mUrl, jumpExtra);
                qyWebContainerConf.mFinishToMainActivity = true;
            }
            DebugLog.logParts(TAG, "webViewConfiguration: ", qyWebContainerConf.toString());
        } else if (IntentUtils.getParcelableExtra(intent, OLD_CONFIGURATION) instanceof WebViewConfiguration) {
            // The legacy parcelable is converted to the new configuration type and then treated
            // like the branch above.
            qyWebContainerConf = ConvertOldWebViewConf2NewConf.OldWebViewConf2NewConf((WebViewConfiguration) IntentUtils.getParcelableExtra(intent, OLD_CONFIGURATION));
            String jumpExtra = IntentUtils.getStringExtra(intent, "plugin_intent_jump_extra");
            if (jumpExtra != null) {
                sendPingbackForThirdParty(qyWebContainerConf.mUrl, jumpExtra);
                qyWebContainerConf.mFinishToMainActivity = true;
            }
            DebugLog.logParts(TAG, "webViewConfiguration: ", qyWebContainerConf.toString());
        } else if (IntentUtils.getData(intent) != null) {
            Uri uri = IntentUtils.getData(intent);
            String url = null;
            String fromType = null;
            String content = null;
            String action = null;
            String packageName = null;
            String sourceId = null;
            // Uri.getQueryParameter throws UnsupportedOperationException for non-hierarchical
            // URIs; the catch leaves the values null, and the scheme fallback below then decides.
            try {
                url = uri.getQueryParameter("url");
                fromType = uri.getQueryParameter("fromType");
                content = uri.getQueryParameter("content");
                action = uri.getQueryParameter("deeplink");
                // The "deeplink" parameter wins; "action" is read only when it is empty or
                // missing.
                if (TextUtils.isEmpty(action)) {
                    action = uri.getQueryParameter("action");
                }
                packageName = uri.getQueryParameter("package");
                sourceId = uri.getQueryParameter("sid");
                // The to=0 parameter sets a global back-to-main-page flag, independent of which
                // config is built below.
                if ("0".equals(uri.getQueryParameter("to"))) {
                    CommonCons.setIsBackToMainPage(true);
                }
                DebugLog.logParts(TAG, "uri=", uri.toString(), "url=", url, "fromType=", fromType,
                        "content=", content, "action=", action);
            } catch (UnsupportedOperationException e) {
                DebugLog.log(TAG, e);
            }

            if (StringUtils.isEmpty(url)) {
                if (uri.getScheme() != null && uri.getScheme().startsWith("http")) {
                    url = uri.toString();
                } else {
                    return;
                }
            }

            // The launch counts as third-party when action and content are both present, or when
            // package or sid is present alone; for example "?url=u&sid=abc" qualifies without any
            // action.
            if ((!StringUtils.isEmpty(action) && !StringUtils.isEmpty(content)) || !StringUtils.isEmpty(packageName) || !StringUtils.isEmpty(sourceId)) {
                qyWebContainerConf = new CommonWebViewConfiguration.Builder()
                        .setDisableAutoAddParams(true)
                        .setFinishToMainActivity(true)
                        .setTitleBarStyle(3)
                        .setWndClassName("QYWebWndClassImpleAll")
                        .setLoadUrl(url)
                        .build();
                mIsFromThirdParty = true;
                BackPopLayerManager manager = BackPopLayerManager.getInstance();
                // With a package or sid, those are handed to the back pop layer manager together
                // with the deep link; otherwise only the deep link and content are passed.
                if (!StringUtils.isEmpty(packageName) || !StringUtils.isEmpty(sourceId)) {
                    manager.setPackageName(this, packageName);
                    manager.setSourceId(this, sourceId);
                    manager.setDeeplink(action);
                } else {
                    manager.setDeeplinkAndContent(action, content);
                }
            } else {
                // A fromType value is the only thing that separates these two configs: it adds a
                // pingback and finish-to-main.
                if (StringUtils.isEmpty(fromType)) {
                    qyWebContainerConf = new CommonWebViewConfiguration.Builder()
                            .setDisableAutoAddParams(true)
                            .setTitleBarStyle(3)
                            .setWndClassName("QYWebWndClassImpleAll")
                            .setLoadUrl(url)
                            .build();
                } else {
                    sendPingbackForThirdParty(url, fromType);
                    qyWebContainerConf = new CommonWebViewConfiguration.Builder()
                            .setDisableAutoAddParams(true)
                            .setFinishToMainActivity(true)
                            .setTitleBarStyle(3)
                            .setWndClassName("QYWebWndClassImpleAll")
                            .setLoadUrl(url)
                            .build();
                }
            }

            // Runs for every deep-link launch that got a url, third-party or not.
            handleThirdPartLaunchStat();
        } else if (!StringUtils.isEmpty(IntentUtils.getStringExtra(intent, LOAD_URL))) {
            String loadUrl = IntentUtils.getStringExtra(intent, LOAD_URL);
            // Plain url extra: auto-added parameters stay enabled and closing does not route to
            // the main page.
            qyWebContainerConf = new CommonWebViewConfiguration.Builder()
                    .setTitleBarStyle(3)
                    .setWndClassName("QYWebWndClassImpleAll")
                    .setLoadUrl(loadUrl)
                    .build();
        } else if (!StringUtils.isEmpty(IntentUtils.getStringExtra(intent, REG_KEY))) {
            // 注册制调起webview，参数以json的方式传递
            String data = IntentUtils.getStringExtra(intent, REG_KEY);
            // The outer JSON holds "biz_params" as a string of nested JSON; the inner
            // "biz_params", or else "biz_dynamic_params", is an ampersand-separated query string.
            try {
                JSONObject dataJson = new JSONObject(data);
                String biz_params = dataJson.optString("biz_params");
                if (!StringUtils.isEmpty(biz_params)) {
                    JSONObject bizParamsJson = new JSONObject(biz_params);
                    String params = bizParamsJson.optString("biz_params");
                    if (TextUtils.isEmpty(params)) {
                        params = bizParamsJson.optString("biz_dynamic_params");
                    }
                    String firstEntrance = bizParamsJson.optString("firstEntrance");
                    String secondEntrance = bizParamsJson.optString("secondEntrance");
                    String entrancesClass = bizParamsJson.optString("entrancesClass");
                    String adType = bizParamsJson.optString("adType");

                    if (TextUtils.isEmpty(params)) {
                        // An empty query, like an empty url below, returns early without setting a
                        // configuration.
                        return;
                    }

                    String loadUrl = "";

                    // For example "url=https%3A%2F%2Fa.b%2Fc&immersionType=1" gives loadUrl
                    // "https%3A%2F%2Fa.b%2Fc" and sets immersionType to true. The url value must
                    // be percent-encoded so its own ampersands do not split it. A later url= item
                    // overwrites an earlier one.
                    String[] items = params.split("&");
                    for (String item : items) {
                        if (item.startsWith("url=")) {
                            loadUrl = item.substring(4, item.length());
                        }
                        if (item.contains("_frd=")) {
                            item.substring(5, item.length());
                        }
                        if (item.contains("immersionType=")) {
                            String key = item.substring(14, item.length());
                            if (!StringUtils.isEmpty(key) && key.equals("1")) {
                                // immersionType is an instance field read later by
                                // setIsImmersionTitleBar, where it forces the immersive look.
                                immersionType = true;
                            } else {
                                immersionType = false;
                            }
                        }
                    }
                    if (TextUtils.isEmpty(loadUrl)) {
                        return;
                    }

                    // biz_extend_params中带有to=0时，设置返回主页
                    String bizParamsExtend = bizParamsJson.optString("biz_extend_params");
                    if (!StringUtils.isEmpty(bizParamsExtend)) {
                        if (bizParamsExtend.contains("to=")) {
                            // Only the single character after "to=" is read; for "a=1&to=0",
                            // toIndex is 4 and size is 8, 8 >= 8 holds, and substring(7, 8) gives
                            // "0".
                            int toIndex = bizParamsExtend.indexOf("to=");
                            int size = bizParamsExtend.length();
                            if (size >= toIndex + 4) {
                                String to = bizParamsExtend.substring(toIndex + 3, toIndex + 4);
                                if ("0".equals(to)) {
                                    CommonCons.setIsBackToMainPage(true);
                                }
                            }
                        }
                    }

                    try {
                        qyWebContainerConf = new CommonWebViewConfiguration.Builder()
                                .setTitleBarStyle(3)
                                .setWndClassName("QYWebWndClassImpleAll")
                                .setFirstEntrance(firstEntrance)
                                .setSecondEntrance(secondEntrance)
                                .setEntrancesClass(entrancesClass)
                                .setAdExtrasInfo(adType)
                                .setLoadUrl(URLDecoder.decode(loadUrl, "UTF-8"))
                                .build();
                    } catch (UnsupportedEncodingException e) {
                        DebugLog.log(TAG, e);
                    }
                }
            } catch (JSONException e) {
                // A JSON failure is logged, and control still reaches setWebViewConfiguration with
                // qyWebContainerConf unchanged.
                DebugLog.log(TAG, "注册制调起webView失败，" + e.getMessage());
            }
        } else {
            qyWebContainerConf = null;
            DebugLog.log(TAG, "webViewConfiguration is wrong");
        }
        // The base container receives whatever configuration was chosen, possibly null, before
        // initData runs.
        setWebViewConfiguration(qyWebContainerConf);
        initData();
    }

    @SuppressLint("WrongConstant")
    public void init() {
        // The tracker reacts only when the passport module query returns true and the new user is
        // not logged in; it then replays onActivityResult with request code 6428, RESULT_OK and no
        // data.
        userTracker = new UserTracker() {
            @Override
            protected void onCurrentUserChanged(UserInfo previous, UserInfo current) {
                if (((boolean) org.velreren.video.module.icommunication.ModuleManager
                        .getInstance()
                        .getPassportModule()
                        .getDataFromModule(PassportExBean.obtain(100)))) {
                    if (current != null && current.getUserStatus() != UserInfo.USER_STATUS.LOGIN) {
                        CommonWebView.this.onActivityResult(6428, Activity.RESULT_OK, null);
                    }
                }
            }
        };
        // The share receiver is created here; onDestroy unregisters it.
        registerWeChatShareResultReceiver();
    }

    private void initCommonWebView() {
        // Needs both a configuration and a core panel; otherwise orientation, immersion and back
        // handling are left at the base defaults.
        if (qyWebContainerConf == null || getWebcorePanel() == null) {
            return;
        }
        setScreenOrientation(qyWebContainerConf.mScreenOrientation);
        setIsImmersionTitleBar();

        if (qyWebContainerConf.mFinishToMainActivity) {
            setBackClickListener(new WebViewCallBack.IBackClickListener() {
                @Override
                public boolean onBackClick(boolean isFinishActivity) {
                    // When the activity is finishing after a third-party launch, the main page is
                    // not started.
                    if (isFinishActivity && mIsFromThirdParty) {
                        return false;
                    }

                    // The main page is started only when the page has no history to go back to;
                    // the listener returns false on every path.
                    if (getWebcorePanel() != null && !getWebcorePanel().isCanGoBack()) {
                        QYIntent qyIntent = new QYIntent("iqiyi://router/main_page");
                        ActivityRouter.getInstance().start(CommonWebView.this, qyIntent);
                        overridePendingTransition(0, 0);
                    }
                    return false;
                }
            });
        }
        // Old JavaScript or scheme handling is enabled only when the configuration asks for it.
        if (qyWebContainerConf.mUseOldJavaScriptOrScheme) {
            setUseOldJavaScriptOrScheme();
        }
    }

    private void setScreenOrientation(String orientation) {
        if (StringUtils.isEmpty(orientation)) {
            return;
        }

        // Only "portrait", "landscape" and "sensor" are recognised; other values leave the
        // orientation untouched, and a value already in effect is not set again.
        if (orientation.equals("portrait")) {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else if (orientation.equals("landscape")) {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else if (orientation.equals("sensor")) {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }
    }

    private void setUseOldJavaScriptOrScheme() {
        // Created lazily and reused, so repeated calls attach the same client implementation.
        if (mCommonWebViewClientImp == null) {
            mCommonWebViewClientImp = new CommonWebViewClientImp();
        }
        if (getNewWebViewClient() != null) {
            getNewWebViewClient().setCustomWebViewClientInterface(mCommonWebViewClientImp);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The back pop layer is dismissed on pause and shown again on resume, so it appears only
        // while this screen is in the foreground.
        dismissBackPopLayer();
        DebugLog.logMessage(TAG, "onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        showBackPopLayer();
        DebugLog.logMessage(TAG, "onResume");
    }

    protected void dismissBackPopLayer() {
        BackPopLayerManager.getInstance().dismiss(false);
    }

    public void showBackPopLayer() {
        WebBackPopLayerEventListener listener = new WebBackPopLayerEventListener(this);
        listener.setRpage("webview");
        BackPopLayerManager manager = BackPopLayerManager.getInstance();
        BackPopupInfo info = manager.getPopupInfo();
        // Falls back to an empty source id when the manager holds no popup info.
        listener.setFsid(info != null ? info.sourceId : "");
        manager.setEventListener(listener);
        // The layer is shown only if the manager matches the page name "Webview".
        manager.showIfPageMatches(this, "Webview");
    }

    protected void exitAnimation() {
        final int anim_exit_enter = org.velreren.widget.R.anim.activity_slide_enter_left_in;
        final int anim_exit_exit = org.velreren.widget.R.anim.activity_slide_exit_right_out;
        this.overridePendingTransition(anim_exit_enter, anim_exit_exit);
    }

    @Override
    public void finish() {
        super.finish();
        // The slide animation is applied after super.finish so it overrides the default close
        // transition.
        exitAnimation();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DebugLog.log(TAG, "=====<<<  onConfigurationChanged  >>>=====");

        int orientation = newConfig.orientation;

        // Landscape hides both navigation bars and sets the window full-screen flag; portrait
        // restores them, and any other orientation changes nothing.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            DebugLog.log(TAG, "现在是横屏1");
            if (getNavigationBar() != null) {
                getNavigationBar().setVisibility(View.GONE);
            }
            if (getCustomNavigationBar() != null) {
                getCustomNavigationBar().setVisibility(View.GONE);
            }
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
            DebugLog.log(TAG, "现在是竖屏1");
            if (getNavigationBar() != null) {
                getNavigationBar().setVisibility(View.VISIBLE);
            }
            if (getCustomNavigationBar() != null) {
                getCustomNavigationBar().setVisibility(View.VISIBLE);
            }
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void sendPingBack() {
        // Both forms use pingback type "22"; vipPagesFv decides between the click statistics
        // message and the act pingback that carries it.
        if (TextUtils.isEmpty(vipPagesFv)) {
            ClickPingbackNewStatistics pingbackNewStatistics = new ClickPingbackNewStatistics();
            pingbackNewStatistics.pingbackType = "22";
            pingbackNewStatistics.clickPosition = "webview";
            MessageDelivery.getInstance().deliver(this, pingbackNewStatistics);
        } else {
            PingbackTool.sendActPingback(this, "", "webview", "", vipPagesFv, "22");
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The bridge agent is notified on every result, whether or not a local callback was
        // stored.
        QYWebViewCoreBridgerAgentCallbackImp.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mPermissionsCallback == null) {
            return;
        }
        // The stored callback fires once and is then cleared; because of the early return, the
        // delegate below is reached only when such a callback existed.
        mPermissionsCallback.onRequestPermissionsResult(permissions, grantResults, requestCode);
        mPermissionsCallback = null;

        if (DelegateUtil.getInstance().singleDelegate != null) {
            DelegateUtil.getInstance().getSingleDelegate().permissionsResultCallback(requestCode, permissions, grantResults);
        }
    }

    public void setImmersionTitleBar(QYWebviewCorePanel webviewCorePanel) {
        // Enters immersive mode: system UI is hidden, the progress bar is hidden, scrolling is
        // disabled through setShowOrigin(false), and the navigation bar is hidden before the
        // overlays are added.
        setFullScreen(true);
        if (webviewCorePanel != null) {
            webviewCorePanel.getProgressBar().setVisibility(View.GONE);
        }
        setShowOrigin(false);
        getNavigationBar().setVisibility(View.GONE);

        initImmersionModeBackground();
        initAndAddImmersionModeRightView();
    }

    /**
     * 初始化沉浸式植入的右上角view
     */
    private void initAndAddImmersionModeRightView() {
        // Created only once per immersive session; setNormalTitleBar nulls the field so the button
        // can be created again later.
        if (imageViewRight == null) {
            imageViewRight = new ImageView(getApplicationContext());
            imageViewRight.setImageDrawable(getResources().getDrawable(R.drawable.webview_close));
            FrameLayout.LayoutParams ryl = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ryl.gravity = Gravity.TOP | Gravity.END;
            ryl.setMargins(0, UIUtils.dip2px(10f), UIUtils.dip2px(10f), 0);
            mOutterLayout.removeView(imageViewRight);
            // Index 2 places the close button above the background strip, which sits at index 1.
            mOutterLayout.addView(imageViewRight, 2, ryl);
            imageViewRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing behaves like shouldClose: it goes to the main page when
                    // finish-to-main is configured, and finishes otherwise.
                    if (qyWebContainerConf != null && qyWebContainerConf.mFinishToMainActivity) {
                        QYIntent qyIntent = new QYIntent("iqiyi://router/main_page");
                        ActivityRouter.getInstance().start(CommonWebView.this, qyIntent);
                        overridePendingTransition(0, 0);
                    } else {
                        finish();
                    }
                }
            });
        }
    }

    /**
     * 判断是否要切成沉浸式TitleBar
     */
    public void setIsImmersionTitleBar() {
        /**
         * 通过url中的immersionType参数达到沉浸式效果
         */
        if (immersionType) {
            setImmersionTitleBar(getWebcorePanel());
            return;
        }
        /**
         * 判断mIsImmersionMode参数，并通过webPanel progressChange回调加以判断
         */
        if (qyWebContainerConf != null && qyWebContainerConf.mIsImmersionMode &&
                mLinearLayout != null && getWebcorePanel() != null) {
            if (getWebcorePanel().isCanGoBack()) {
                setNormalTitleBar(getWebcorePanel());
            } else {
                setImmersionTitleBar(getWebcorePanel());
            }
        }
    }

    public void setNormalTitleBar(QYWebviewCorePanel webviewCorePanel) {
        if (qyWebContainerConf != null && qyWebContainerConf.mIsImmersionMode && webviewCorePanel != null) {
            // Acts only when history exists. The overlays are removed and nulled as a pair, then
            // the bar, the system UI and the progress bar are restored.
            if (webviewCorePanel.isCanGoBack()) {
                if (imageViewBackground != null && imageViewRight != null) {
                    mOutterLayout.removeView(imageViewBackground);
                    mOutterLayout.removeView(imageViewRight);
                    imageViewBackground = null;
                    imageViewRight = null;
                }
                getNavigationBar().setVisibility(View.VISIBLE);

                setFullScreen(false);
                webviewCorePanel.getProgressBar().setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onProgressChange(QYWebviewCorePanel _webcorePanel, int value) {
        super.onProgressChange(_webcorePanel, value);
        // Progress callbacks re-evaluate the title bar, so navigating deeper or back switches the
        // style while the page loads.
        setIsImmersionTitleBar();
    }

    @Override
    public void setShowOrigin(boolean enable) {
        if (getWebview() != null) {
            // Here showOrigin means page scrolling, which immersive mode disables.
            getWebview().setScrollEnable(enable);
        }
    }

    private void initImmersionModeBackground() {
        if (imageViewBackground == null) {
            imageViewBackground = new ImageView(getApplicationContext());
            imageViewBackground.setBackgroundResource(R.drawable.webview_immersion);
            // A 50dp strip at the top, inserted at index 1 so the close button stays above it.
            FrameLayout.LayoutParams ryl = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(50f));
            ryl.gravity = Gravity.TOP;
            mOutterLayout.removeView(imageViewBackground);
            mOutterLayout.addView(imageViewBackground, 1, ryl);
        }
    }

    @Override
    public void onBackKeyClick(Boolean arg) {
        // One back press is consumed and handed to the bridge agent; the flag is reset, so the
        // next press reaches the base handler.
        if(hookBackPressedEvent){
            QYWebViewCoreBridgerAgentCallbackImp.getInstance().hookBackPressedEvent();
            hookBackPressedEvent = false;
           return;
        }
        super.onBackKeyClick(arg);
    }

    public void onBackKeyClick() {
        onBackKeyClick(false);
    }

    private boolean immersionType = false;

    /**
     * The immersive flags are applied only on KitKat and later, while disabling clears every flag
     * on all versions.
     */
    public void setFullScreen(boolean enable) {
        if (enable) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE);
            }
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    public String getCurrentUrl() {
        if (getWebview() != null) {
            return getWebview().getUrl();
        }
        // Returns null when no webview exists; notifyTrafficIfNeed relies on this.
        return null;
    }

    private int parseStartPage(Uri uri) {
        if (uri == null) {
            // Defaults to 5 when there is no URI; otherwise the pageId parameter is parsed with 5
            // as the fallback passed to StringUtils.toInt.
            return 5;
        }
        String pageId = uri.getQueryParameter("pageId");
        return StringUtils.toInt(pageId, 5);
    }

    public static void requestInitLoginForOuter(String ftype, String subtype, int start_page, String referrer, String link_id) {
        ICommunication communication = org.velreren.video.module.icommunication.ModuleManager.getInstance().getClientModule();
        // Sends message 173 to the client module, with the launch source fields as Bundle extras.
        ClientExBean bean = new ClientExBean(173);
        bean.extras = new Bundle();
        bean.extras.putString("ftype", ftype);
        bean.extras.putString("subtype", subtype);
        bean.extras.putInt("start_page", start_page);
        bean.extras.putString("referrer", referrer);
        bean.extras.putString("link_id", link_id);
        communication.sendDataToModule(bean);
    }

    private void sendPingbackForThirdParty(String url, String pluginJumpExtra) {
        ClickPingbackStatistics statistics = new ClickPingbackStatistics();
        statistics.clickContent = "webview";
        statistics.pageId = "invoke";
        // The jump extra or fromType value goes into blockId and the target url into
        // clickPosition, under pageId "invoke".
        statistics.blockId = pluginJumpExtra;
        statistics.clickPosition = url;
        MessageDelivery.getInstance().deliver(this, statistics);
    }

    private void handleThirdPartLaunchStat() {
        Intent outerIntent = getIntent();
        // Runs only when the launching intent carries a data string.
        if (outerIntent != null && !TextUtils.isEmpty(outerIntent.getDataString())) {
            String[] ss = DeepLinkUtil.getLaunchInfo(outerIntent);
            String sub = "other_pullup";
            // Launch info element 0 selects the subtype: "27" uses element 1, and anything else
            // reports "other_pullup"; element 2 is sent as the link id.
            if ("27".equals(ss[0])) {
                sub = ss[1];
            }

            Uri currentUri = outerIntent.getData();
            String referrer = DeepLinkUtil.getReferrer(this);
            requestInitLoginForOuter("27", sub, parseStartPage(currentUri), referrer, ss[2]);

            ICommunication communication = org.velreren.video.module.icommunication.ModuleManager.getInstance().getClientModule();
            // A second message, 1092, reports the raw scheme, start page, referrers and this class
            // name, with page_type -1.
            ClientExBean bean = new ClientExBean(1092);
            bean.extras = new Bundle();
            bean.extras.putString("schema", outerIntent.getDataString());
            bean.extras.putInt("start_page", parseStartPage(outerIntent.getData()));
            bean.extras.putString("referrer", DeepLinkUtil.getReferrer(this));
            bean.extras.putString("app_refer", DeepLinkUtil.getAppReferrer(this));
            bean.extras.putInt("page_type", -1);
            bean.extras.putString("page_name", getClass().getName());
            communication.sendDataToModule(bean);
        }
    }

    static public void getFlowUserIdAndStatusReturnFromOrderPage() {
        ModuleManager.getModule("traffic", ITrafficApi.class).resetTraffic();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void notifyTrafficIfNeed() {
        String url = getCurrentUrl();
        if (DebugLog.isDebug()) {
            DebugLog.logDetail(TAG, "notifyTrafficIfNeed url: " + url);
        }
        // Traffic state is reset only when the page being left is the flow selection page.
        if (!TextUtils.isEmpty(url) && url.contains("/common/flow_select.html?")) {
            getFlowUserIdAndStatusReturnFromOrderPage();
        }
    }

    private void disableHardwareAccelerationInSamsung() {
        if (Build.MANUFACTURER.toLowerCase().contains("samsung") && Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setHardwareAccelerationDisable(true);
        }

    }

    /**
     * Arms a single interception of the next back key press; onBackKeyClick disarms it.
     */
    public void setHookBackPressedEvent(boolean hookBackPressedEvent) {
        this.hookBackPressedEvent = hookBackPressedEvent;
    }

    private boolean hookBackPressedEvent;
    private BroadcastReceiver mScanResultBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                // A scan result broadcast is replayed as onActivityResult with request code 6429
                // and RESULT_OK, carrying the broadcast intent as data.
                if (intent.getAction().equals("com.velreren.video.scan.result.action")) {
                    onActivityResult(6429, Activity.RESULT_OK, intent);
                }
            }
        }
    };

    public void registerScanResultBroadcast() {
        if (mScanResultBroadcastReceiver != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.velreren.video.scan.result.action");
            // Registered on the application context's local broadcast manager, which is the same
            // instance unRegisterScanResultBroadcast uses.
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mScanResultBroadcastReceiver, intentFilter);
        }
    }

    public void unRegisterScanResultBroadcast() {
        if (mScanResultBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mScanResultBroadcastReceiver);
        }
    }

    @Override
    protected void onDestroy() {
        DebugLog.logMessage(TAG, "onDestroy begin");
        // Both receivers and the user tracker are released before the base teardown.
        unRegisterWeChatShareResultReceiver();
        if (userTracker != null) {
            userTracker.stopTracking();
        }
        unRegisterScanResultBroadcast();

        // Called before super.onDestroy, while getCurrentUrl can still be read.
        notifyTrafficIfNeed();
        super.onDestroy();
        DebugLog.logMessage(TAG, "onDestroy end");
    }


    class WXShareResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 is the default for a missing extra and is ignored; a result of 0, for example,
            // runs "javascript:jsBridgeInterface('status:share',0)" in the page.
            int result = intent.getIntExtra("wx_share_res", -1);
            DebugLog.logParts(TAG, "WXShareResultReceiver:", result);
            if (result != -1) {
                String url = "javascript:jsBridgeInterface('status:share'," + result + ")";
                if (getWebview() != null) {
                    getWebcorePanel().loadUrlWithOutFilter(url);
                }
            }
        }
    }

    public void registerWeChatShareResultReceiver() {
        // Each call creates a new receiver and stores it, so only the receiver stored last is
        // unregistered.
        wxShareResultReceiver = new WXShareResultReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.iqiyi.action.ACTION_WEIXIN_SHARE_RESULT");
        LocalBroadcastManager.getInstance(this).registerReceiver(wxShareResultReceiver, intentFilter);
    }

    public void unRegisterWeChatShareResultReceiver() {
        if (wxShareResultReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(wxShareResultReceiver);
        }
    }

    public void checkPermissions(int requestCode, String[] permissions, IPermissionsCallBack callback) {
        // Replaces any callback still waiting, and the result is then routed back through
        // onRequestPermissionsResult.
        mPermissionsCallback = callback;
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    public boolean isQYH5Player(String url) {
        if (!StringUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            // Checks whether the host contains the video domain string; a null host, as in opaque
            // URIs, yields false.
            if (uri != null && uri.getHost() != null && uri.getHost().lastIndexOf("video.example") != -1) {
                // 带有uid、shareId、shareType参数的链接不视为播放页
                if (uri.getQueryParameterNames() != null &&
                        uri.getQueryParameterNames().contains("uid") &&
                        uri.getQueryParameterNames().contains("shareId") &&
                        uri.getQueryParameterNames().contains("shareType")) {
                    return false;
                }

                // A path starting with v_ or w_, in either case, counts as a player page unless
                // access=0; for example "/v_abc.html?access=0" gives false.
                if (uri.getPath() != null && (uri.getPath().startsWith("/v_") || uri.getPath().startsWith("/w_") ||
                        uri.getPath().startsWith("/V_") || uri.getPath().startsWith("/W_"))) {
                    return !"0".equals(uri.getQueryParameter("access"));
                }
            }
        }
        return false;
    }

    public void setSupportWebSocket(WebView webView) {
        if (webView != null) {
            // The factory is bound to the container's own webview and exposed to page script under
            // the name "WebSocketFactory" on the given view.
            webView.addJavascriptInterface(new WebSocketFactory(getWebview(), null), "WebSocketFactory");
        }
    }

    public void injectJS() {
        DebugLog.logParts(TAG, "" + QYWebViewCoreBridgerAgentCallbackImp.isInject());
        // The common bridge is registered only if it is not injected yet, so repeated calls
        // register it once; the flag is logged before and after.
        if (!QYWebViewCoreBridgerAgentCallbackImp.isInject()) {
            QYWebViewCoreBridgerAgentCallbackImp.getInstance().registerCommonJsBridge();
        }
        DebugLog.logParts(TAG, "" + QYWebViewCoreBridgerAgentCallbackImp.isInject());
    }
}
