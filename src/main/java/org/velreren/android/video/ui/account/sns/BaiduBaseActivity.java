/*
 * Base activity for Baidu SAPI web pages: subclasses assign the webView field and then call
 * initWebViews, which attaches a retry view for no-network errors, a retry view for timeouts and a
 * thin horizontal progress bar. Tapping either error view hides it and reloads the page.
 */
package org.velreren.android.video.ui.account.sns;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.baidu.sapi2.SapiWebView;
import com.baidu.sapi2.utils.SapiUtils;
import com.iqiyi.passportsdk.utils.PassportLog;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;

/**
 * 魔法页面统一配置类
 */

public class BaiduBaseActivity extends PBActivity {
    /**
     * Must be set by a subclass before initWebViews runs, since that method dereferences it right
     * away.
     */
    protected SapiWebView webView;

    protected void initWebViews() {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View noNetworkView = inflater.inflate(R.layout.psdk_load_data_exception_hint, null);
        noNetworkView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The hide-and-reload is posted, so it runs from the web view's message queue
                // rather than inside the click dispatch.
                webView.post(new Runnable() {
                    public void run() {
                        noNetworkView.setVisibility(View.INVISIBLE);
                        webView.reload();
                    }
                });
            }
        });

        webView.setNoNetworkView(noNetworkView);

        final View timeoutView = inflater.inflate(R.layout.psdk_load_data_exception, null);
        timeoutView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                webView.post(new Runnable() {
                    public void run() {
                        timeoutView.setVisibility(View.INVISIBLE);
                        webView.reload();
                    }
                });
            }
        });

        webView.setTimeoutView(timeoutView);
        try {
            ProgressBar progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
            // Full width, 2 dp tall, placed at x 0, y 0 through absolute-layout parameters.
            progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    SapiUtils.dip2px(this, 2.0f),
                    0,
                    0)
            );
            webView.setProgressBar(progressBar);
        } catch (RuntimeException e) {
            PassportLog.d("PBActivity", e.getMessage());
        }
    }

}
