/*
 * Activity that loads a login URL supplied by the caller in the Baidu SAPI web view, posting an
 * encrypted mobile and an access token when the intent provides them. It shares the base error
 * views and progress bar, and its top back button steps back through web history before reporting
 * a cancel to the passport binder and closing.
 */
package org.velreren.android.video.ui.account.sns;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.baidu.sapi2.SapiWebView;
import com.baidu.sapi2.shell.listener.AuthorizationListener;
import com.iqiyi.passportsdk.thirdparty.baidu.BaiduPassportBinder;

import app.util.CommonUtils2;
import passport.core.PassportApi2;
import passport.sdk.core.res.IdRes;
import passport.sdk.core.res.LayoutRes;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class CustomLoginPageActivity extends BaiduBaseActivity {

    private AuthorizationListener authorizationListener = new AuthorizationListener() {
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils2.setOrientation(this);

        PassportApi2.client().sdkLogin().initBaiduSapi();

        // Uses a different layout from the other SAPI pages; it must provide both the web view and
        // the top back button looked up below.
        setContentView(LayoutRes.psdk_layout_sapi_webview_money);

        webView = (SapiWebView) findViewById(IdRes.sapi_webview);
        initWebViews();

        findViewById(IdRes.phoneTopMyAccountBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack())
                    webView.goBack();
                else {
                    // 返回
                    BaiduPassportBinder.getInstance().onActivityResult(2015, Activity.RESULT_CANCELED);
                    finish();
                }
            }
        });

        webView.setOnBackCallback(new SapiWebView.OnBackCallback() {
            public void onBack(int type) {
                finish();
            }
        });

        webView.setOnFinishCallback(new SapiWebView.OnFinishCallback() {

            @Override
            public void onFinish(int arg0) {
                finish();
            }
        });

        webView.setAuthorizationListener(authorizationListener);

        String customLoginUrl = getIntent().getStringExtra("custom_login_url");
        String encryptedMobile = getIntent().getStringExtra("encrypted_mobile");
        String accessToken = getIntent().getStringExtra("access_token");

        // Each pair is added only when its extra is non-null and non-empty. For example, when only
        // access_token is set, the list holds one pair, and when neither extra is set, it stays
        // empty.
        List postData = new ArrayList<BasicNameValuePair>();
        if (!TextUtils.isEmpty(encryptedMobile))
            postData.add(new BasicNameValuePair("encrypted_mobile", encryptedMobile));
        if (!TextUtils.isEmpty(accessToken))
            postData.add(new BasicNameValuePair("access_token", accessToken));
        webView.loadUrl(customLoginUrl, null, postData);
    }

}
