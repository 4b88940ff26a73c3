package com.iqiyi.webcontainer.dependent;

import android.view.View;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.velreren.basecore.widget.commonwebview.WebViewCallBack;

/**
 * The host's UI for the web panel: its error page and what a click on it does, the reload
 * callback, the share window and the bottom download bar.
 */
public interface UIDelegate {

    interface ErrorPageOnclickCallback {
        void callback();
    }

    void destroy();

    View getErrorPage();

    void setErrorPage(View view);

    ErrorPageOnclickCallback getErrorPageOnclickCallback();

    void setErrorPageOnclickCallback(ErrorPageOnclickCallback errorPageOnclickCallback);

    void setUIReloadCallback(QYWebviewCorePanel.UIReloadCallback callback);

    QYWebviewCorePanel.UIReloadCallback getUIReloadCallback();

    WebViewCallBack.ISharePopWindow createSharePopWindow(QYWebviewCorePanel panel);

    void seBottomDownloadUI(View bottomLayout);
}
