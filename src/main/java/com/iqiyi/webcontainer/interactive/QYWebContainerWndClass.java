/*
 * Gives subclasses empty hooks to override, named after the build steps, page and progress events,
 * title and navigation events, and activity and permission results of a container. Its only state
 * is mContext and mHostContainer. The two helpers convert between dp and px using mContext's
 * display density.
 */
package com.iqiyi.webcontainer.interactive;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.iqiyi.webcontainer.webview.QYWebviewCoreBridgerBundle;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.json.JSONObject;

/**
 * 1.For custom wnd/event
 * 2.For sub-class only
 */
public class QYWebContainerWndClass
{
    /**
     * dip2px, px2dip and getContext read this, so it must be set before they are used.
     */
    public Context mContext = null;
    public QYWebContainer mHostContainer = null;

    public void buildComplete(QYWebContainer host, QYWebContainerConf conf, QYWebviewCoreBridgerBundle bridgerBundle) {}
    public void decorateTitleBar(QYWebCustomNav titleBar) {}
    public View buildTitleBar(LinearLayout rootLayout) { return null; }
    public void buildContent(FrameLayout rootLayout, LinearLayout titleBar) {}
    public void onProgressChange(QYWebContainer host, int progress) {}
    public void onPageStarted(QYWebviewCorePanel host, WebView webview, String url, Bitmap favIcon) {}
    public void onPageFinished(QYWebviewCorePanel host, WebView webview, String url) {}
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}
    public void setBackground(Drawable background) {}
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {}
    /**
     * These two are package-private, so only subclasses in this package can override them.
     */
    void onTitleChange(QYWebContainer host, String title) {}
    void onRecvNavigationEvent(QYWebContainer host, JSONObject jsonObject) {}
    protected final Context getContext() { return mContext; }

    /**
     * Rounds to nearest by adding 0.5 before truncating. At density 2.75, 10dp gives 27.5 + 0.5 =
     * 28px.
     */
    protected int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The same rounding in reverse: 28px at density 2.75 is 10.18 + 0.5, truncated to 10dp.
     */
    protected int px2dip(float pxValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
