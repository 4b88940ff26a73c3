/*
 * Activity that opens the Baidu SAPI bind page. onCreate sets the orientation, initializes the
 * SAPI, inflates the web view layout, attaches the base error views and progress bar, and wires
 * back and finish to close the activity.
 */
package org.velreren.android.video.ui.account.sns;

import android.os.Bundle;

import com.baidu.sapi2.SapiWebView;
import com.baidu.sapi2.shell.listener.AuthorizationListener;

import app.util.CommonUtils2;
import passport.core.PassportApi2;
import passport.sdk.core.res.IdRes;
import passport.sdk.core.res.LayoutRes;

public class BaiduPassBindActivity extends BaiduBaseActivity {

    private AuthorizationListener authorizationListener = new AuthorizationListener() {
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils2.setOrientation(this);

        PassportApi2.client().sdkLogin().initBaiduSapi();

        setContentView(LayoutRes.psdk_layout_sapi_webview);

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

        // The target URL comes from the next_url extra and goes to loadIqiyiBindServer unchanged;
        // when the extra is absent, it is null.
        String nextUrl = getIntent().getStringExtra("next_url");

        webView.loadIqiyiBindServer(nextUrl);
    }

}
