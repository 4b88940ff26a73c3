package com.baidu.sapi2;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.baidu.sapi2.shell.listener.AuthorizationListener;

/**
 * A stand-in for the Baidu account SDK's login web view, not the real library. Baidu's sign-in
 * pages can't be reached from this machine: a page asked for shows the page's "no network" view
 * and tells the authorization listener that the login failed.
 */
public class SapiWebView extends WebView {

    public interface OnBackCallback {
        void onBack(int type);
    }

    public interface OnFinishCallback {
        void onFinish(int type);
    }

    private View noNetworkView;
    private AuthorizationListener authorizationListener;

    public SapiWebView(Context context) {
        super(context);
    }

    public SapiWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoNetworkView(View view) {
        noNetworkView = view;
    }

    public void setTimeoutView(View view) {
    }

    public void setProgressBar(ProgressBar progressBar) {
    }

    public void setOnBackCallback(OnBackCallback callback) {
    }

    public void setOnFinishCallback(OnFinishCallback callback) {
    }

    public void setAuthorizationListener(AuthorizationListener listener) {
        authorizationListener = listener;
    }

    public void loadLogin(int type) {
        unreachable();
    }

    public void loadIqiyiBindServer(String nextUrl) {
        unreachable();
    }

    public void loadUrl(String url, java.util.Map<String, String> headers, java.util.List postData) {
        unreachable();
    }

    public void onAuthorizedResult(int requestCode, int resultCode, Intent data) {
    }

    private void unreachable() {
        if (noNetworkView != null) {
            noNetworkView.setVisibility(View.VISIBLE);
        }
        if (authorizationListener != null) {
            authorizationListener.onFailed("-1", "Baidu sign-in is not reachable");
        }
    }
}
