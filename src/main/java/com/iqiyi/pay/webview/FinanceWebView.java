/*
 * Web container activity for finance pages. On top of the base container it adds a back-key
 * listener, a login-state tracker, a landing pingback and an immersive title-bar mode. It also
 * adds a local-broadcast receiver that forwards share results into the page as a JavaScript call.
 * onCreate runs init (tracker and receiver), then installs the back listener, then sends the
 * pingback; onDestroy unregisters the receiver and stops the tracker. While webViewConfig enables
 * immersion, each progress update chooses between an immersive full-screen header, when the page
 * cannot go back, and the normal navigation bar, when it can.
 */
package com.iqiyi.pay.webview;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.log.Logger2;
import app.resource.ids.AnimRes;

import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;
import com.iqiyi.webcontainer.interactive.QYWebContainer;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.velreren.android.corejar.deliver.MessageDelivery;
import org.velreren.android.video.PingbackTool;
import com.velreren.baselib.utils.ui.UIUtils;
import org.velreren.context.back.BackPopLayerManager;
import org.velreren.video.module.deliver.exbean.ClickPingbackNewStatistics;
import org.velreren.video.module.event.passport.UserTracker;

public class FinanceWebView extends QYWebContainer {
    private final String TAG = "FinanceWebView";
    /**
     * Top strip shown in immersion mode. It is null whenever the normal title bar is showing,
     * which is also what lets initImmersionModeBackground add it only once.
     */
    private ImageView immersionBackgroundView;
    private ImageView immersionStatusView;
    public UserTracker userTracker;
    /**
     * When true, the next back-key press skips the base handling and the flag is cleared, so
     * exactly one press is swallowed.
     */
    private boolean backKeyConsumed;
    private boolean immersionActive = false;
    private boolean titleBarEnabled = true;
    private String pingbackSource;
    /**
     * Read by both title-bar methods; immersion only applies when this is non-null and
     * mIsImmersionMode is set.
     */
    public CommonWebViewConfiguration webViewConfig;
    private WeChatShareReceiver shareReceiver;

    private void initCommonWebView() {
        setBackClickListener(new BackClickListener(this));
    }

    /**
     * Adds a 50dp strip, pinned to the top, at child index 1 of the outer layout. Progress updates
     * call this repeatedly, and the null check keeps it from adding a second strip.
     */
    private void initImmersionModeBackground() {
        if (null == this.immersionBackgroundView) {
            this.immersionBackgroundView = new ImageView(getApplicationContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, UIUtils.dip2px(50.0f));
            params.gravity = Gravity.TOP;
            this.mOutterLayout.removeView(this.immersionBackgroundView);
            this.mOutterLayout.addView(this.immersionBackgroundView, 1, params);
        }
    }


    protected void dismissBackPopLayer() {
        BackPopLayerManager.getInstance().dismiss(false);
    }

    /**
     * overridePendingTransition takes effect only when called right after finish() or
     * startActivity, so finish() calls it after super.finish().
     */
    protected void exitAnimation() {
        overridePendingTransition(AnimRes.slide_in_front_global, AnimRes.slide_out_right_global);
    }

    @Override
    public void finish() {
        super.finish();
        exitAnimation();
    }

    @SuppressLint("WrongConstant")
    public void init() {
        // Created before the receiver is registered; onDestroy stops it again.
        this.userTracker = new LoginStateTracker(this);
        registerWeChatShareResultReceiver();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackKeyClick(Boolean backkey) {
        if (this.backKeyConsumed) {
            this.backKeyConsumed = false;
        } else {
            super.onBackKeyClick(backkey);
        }
    }

    /**
     * Landscape hides both navigation bars and sets FLAG_FULLSCREEN, and portrait shows them again
     * and clears the flag. Any other orientation value changes nothing. Each bar is null-checked
     * before its visibility is set.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger2.debug(this.TAG,"=====<<<  onConfigurationChanged  >>>=====");
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Logger2.debug(this.TAG,"现在是横屏1");
            if (getNavigationBar() != null) {
                getNavigationBar().setVisibility(View.GONE);
            }
            if(getCustomNavigationBar()!=null){
                getCustomNavigationBar().setVisibility(View.GONE);
            }
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Logger2.debug(this.TAG,"现在是竖屏1");
            if (getNavigationBar() != null) {
                getNavigationBar().setVisibility(View.VISIBLE);
            }
            if(getCustomNavigationBar()!=null){
                getCustomNavigationBar().setVisibility(View.VISIBLE);
            }
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One pingback is sent on each creation, after the tracker, the share receiver and the
        // back listener are in place.
        init();
        initCommonWebView();
        sendPingBack();
    }

    @Override
    protected void onDestroy() {
        Logger2.log(this.TAG,"onDestroy begin");
        // Both are released before super.onDestroy, so neither the receiver nor the tracker stays
        // active past the activity.
        unRegisterWeChatShareResultReceiver();
        if (this.userTracker != null) {
            this.userTracker.stopTracking();
        }
        super.onDestroy();
        Logger2.log(this.TAG,"onDestroy end");
    }

    @Override
    protected void onPause() {
        // The back pop layer is dismissed on every pause, before the base class pauses.
        dismissBackPopLayer();
        super.onPause();
        Logger2.log(this.TAG,"onPause");
    }

    @Override
    public void onProgressChange(QYWebviewCorePanel webviewWindow, int progress) {
        super.onProgressChange(webviewWindow, progress);
        // Checked on every progress tick, so the title bar switches as soon as a navigation makes
        // back history available.
        setIsImmersionTitleBar();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    protected void onResume() {
        super.onResume();
        Logger2.log(this.TAG,"onResume");
    }

    /**
     * Registered through LocalBroadcastManager, so only in-process broadcasts with this action
     * reach it. Each call creates a new receiver and stores it in shareReceiver.
     */
    public void registerWeChatShareResultReceiver() {
        this.shareReceiver = new WeChatShareReceiver();
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("com.iqiyi.action.ACTION_WEIXIN_SHARE_RESULT");
        LocalBroadcastManager.getInstance(this).registerReceiver(this.shareReceiver, iFilter);
    }

    /**
     * Without a source it delivers a click statistic of type "22" at position "webview". With a
     * source it sends an act pingback that carries the source and the same type.
     */
    public void sendPingBack() {
        if (TextUtils.isEmpty(this.pingbackSource)) {
            ClickPingbackNewStatistics cpStatistics = new ClickPingbackNewStatistics();
            cpStatistics.pingbackType = "22";
            cpStatistics.clickPosition = "webview";
            MessageDelivery.getInstance().deliver(this, cpStatistics);
            return;
        }
        PingbackTool.sendActPingback(this, "", "webview", "", this.pingbackSource, "22");
    }

    /**
     * Enabling applies a fixed set of system-UI flags, and only on KitKat or later. Disabling
     * resets the flags to 0 on every release.
     */
    public void setFullScreen(boolean enable) {
        if (enable) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().getDecorView().setSystemUiVisibility(3846);
            }
        } else {
            getWindow().getDecorView().setSystemUiVisibility(0);
        }
    }

    /**
     * Enters immersion: full screen, progress bar hidden, origin hidden, navigation bar gone, and
     * top strip added.
     */
    public void setImmersionTitleBar(QYWebviewCorePanel mQYWebviewPanel) {
        setFullScreen(true);
        if (mQYWebviewPanel != null) {
            mQYWebviewPanel.getProgressBar().setVisibility(View.GONE);
        }
        setShowOrigin(false);
        getNavigationBar().setVisibility(View.GONE);
        initImmersionModeBackground();
    }


    /**
     * Picks the bar from the back history. On a first page, which cannot go back, immersion is
     * applied; after one navigation, when it can go back, the normal bar returns. The config, the
     * immersion flag, mLinearLayout and the panel must all be present.
     */
    public void setIsImmersionTitleBar() {
        if (this.webViewConfig != null && this.webViewConfig.mIsImmersionMode && this.mLinearLayout != null && getWebcorePanel() != null) {
            if (getWebcorePanel().isCanGoBack()) {
                setNormalTitleBar(getWebcorePanel());
            } else {
                setImmersionTitleBar(getWebcorePanel());
            }
        }
    }

    /**
     * Leaves immersion only when immersion is configured and the panel can go back. Nulling the
     * strip lets a later immersion call build a fresh one.
     */
    public void setNormalTitleBar(QYWebviewCorePanel webviewCorePanel) {
        if (this.webViewConfig != null && this.webViewConfig.mIsImmersionMode && webviewCorePanel != null && webviewCorePanel.isCanGoBack()) {
            if (this.immersionBackgroundView != null) {
                this.mOutterLayout.removeView(this.immersionBackgroundView);
                this.mOutterLayout.removeView(this.immersionStatusView);
                this.immersionBackgroundView = null;
            }
            getNavigationBar().setVisibility(View.VISIBLE);
            setFullScreen(false);
            webviewCorePanel.getProgressBar().setVisibility(View.VISIBLE);
        }
    }

    public void unRegisterWeChatShareResultReceiver() {
        // The null check covers a destroy that happens without any earlier registration.
        if (this.shareReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.shareReceiver);
        }
    }


    /**
     * Turns a share-result broadcast into a page call: an int extra "wx_share_res" of 0, for
     * example, becomes "javascript:jsBridgeInterface('status:share',0)", loaded on the core panel.
     * The default -1 stands for a missing extra, and such a broadcast is ignored.
     */
    class WeChatShareReceiver extends BroadcastReceiver {
        WeChatShareReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            int wxShareResult = intent.getIntExtra("wx_share_res", -1);
            Logger2.debug(TAG, "WXShareResultReceiver:", wxShareResult);
            if (wxShareResult != -1) {
                String jsbridge = "javascript:jsBridgeInterface('status:share'," + wxShareResult + ")";
                if (FinanceWebView.this.getWebview() != null) {
                    FinanceWebView.this.getWebcorePanel().loadUrlWithOutFilter(jsbridge);
                }
            }
        }
    }

}
