/*
 * Activity that shows the Baidu SAPI login page. onCreate sets the orientation, initializes the
 * SAPI and inflates the layout, and only then binds and configures the web view, which closes the
 * activity on back or finish.
 */
package org.velreren.android.video.ui.account.sns;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.sapi2.SapiWebView;
import com.baidu.sapi2.shell.listener.AuthorizationListener;

import app.util.CommonUtils2;
import passport.core.PassportApi2;
import passport.sdk.core.res.IdRes;
import passport.sdk.core.res.LayoutRes;

public class BaiduLoginActivity extends BaiduBaseActivity {

    private AuthorizationListener authorizationListener = new AuthorizationListener() {
    };

    protected void initLoginWebView() {

        webView = (SapiWebView) findViewById(IdRes.sapi_webview);
        initWebViews();

        webView.setOnBackCallback(new SapiWebView.OnBackCallback() {
            public void onBack(int type) {
                finish();
            }
        });

        webView.setOnFinishCallback(new SapiWebView.OnFinishCallback() {
            public void onFinish(int type) {
                finish();
            }
        });

        webView.setAuthorizationListener(authorizationListener);

        // Loading comes last, after the error views, callbacks and listener are attached.
        webView.loadLogin(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed on to the web view after the base class has handled it.
        webView.onAuthorizedResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils2.setOrientation(this);

        // Initialization comes before inflating the layout that holds the SapiWebView.
        PassportApi2.client().sdkLogin().initBaiduSapi();

        setContentView(LayoutRes.psdk_layout_sapi_webview);

        initLoginWebView();

    }

}
