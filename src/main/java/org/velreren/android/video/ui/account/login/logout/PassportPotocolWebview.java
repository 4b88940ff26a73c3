/*
 * Web view for passport pages that restyles its inherited progress bar on construction and, rather
 * than loading inner links in place, passes each one to the passport client as a "webview" action.
 */
package org.velreren.android.video.ui.account.login.logout;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.iqiyi.passportsdk.thirdparty.EzWebView;

import passport.core.PassportApi2;

import org.velreren.android.video.ui.account.R;

public class PassportPotocolWebview extends EzWebView {
    public PassportPotocolWebview(Context context) {
        super(context);
        initProgressBar2();
    }


    public PassportPotocolWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initProgressBar2();
    }

    /**
     * 进度条样式
     */
    private void initProgressBar2() {
        progressBar.setBackgroundResource(R.drawable.psdk_logout_progress_bg);
    }

    @Override
    protected void handleInnerUrl(WebView view, String url) {
        // The bundle carries the action name, a null title and the URL; the client decides how to
        // open it.
        Bundle bundle = new Bundle();
        bundle.putString("action", "webview");
        bundle.putString("title", null);
        bundle.putString("url", url);
        PassportApi2.client().clientAction(bundle);
    }
}
