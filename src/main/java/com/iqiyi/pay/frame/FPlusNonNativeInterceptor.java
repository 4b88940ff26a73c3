/*
 * Opens pay-flow web pages. toWebview turns a QYPayWebviewBean into a legacy WebViewConfiguration,
 * using the bean's URL, title, credit-card and loan flags and more-options flag, and then converts
 * it to a CommonWebViewConfiguration. Inside the host app the conf is passed through the router.
 * Otherwise an ExternalSdkWebView activity is started directly, with the conf under the same
 * "_$$_navigation" key. The two RN page methods have empty bodies.
 */
package com.iqiyi.pay.frame;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.iqiyi.basefinance.api.AppInfoUtils;
import com.iqiyi.basefinance.api.bean.QYPayWebviewBean;
import com.iqiyi.basefinance.api.interfaces.FPlusNonNativeInterceptorInterface;
import com.iqiyi.pay.webview.ExternalSdkWebView;
import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;
import com.iqiyi.webcontainer.utils.ConvertOldWebViewConf2NewConf;

import java.io.UnsupportedEncodingException;

import org.velreren.basecore.widget.commonwebview.WebViewConfiguration;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

public class FPlusNonNativeInterceptor implements FPlusNonNativeInterceptorInterface {
    @Override
    public void toRnPageWithParams(Context context, String url, Bundle bundle) throws UnsupportedEncodingException {
    }

    @Override
    public void toRnPage(Context context, String url) {
    }

    @Override
    public void toWebview(Context context, QYPayWebviewBean bean) {
        if(bean != null) {
            WebViewConfiguration.Builder builder = new WebViewConfiguration.Builder();
            builder.setDisableAutoAddParams(true);
            builder.setLoadUrl(bean.getUrl());
            builder.setOnlyInvokeVideo(true);
            CommonWebViewConfiguration conf;
            // The title is set only when it is non-empty, so a null or empty title leaves the
            // builder's default in place.
            if (!TextUtils.isEmpty(bean.getTitle())) {
                builder.setTitle(bean.getTitle());
            }

            // Only credit-card and loan pages name a window class. All other pages keep the
            // builder's default.
            if(bean.isCreditCard() || bean.isLoan()) {
                builder.setWndClassPackageClassName("com.iqiyi.pay.webview.QYWebWndClassImplAllSub");
            }

            builder.setBridgerClassPackageClassName("com.iqiyi.webcontainer.interactive.QYWebContainerBridger");

            builder.setHaveMoreOperationView(bean.isHaveMoreOpts());
            // build() runs here, so every builder setter has to come before this line to reach the
            // converted conf.
            conf = ConvertOldWebViewConf2NewConf.OldWebViewConf2NewConf(builder.build());

            if(AppInfoUtils.isQiYiApp(context)) {
                QYIntent qyIntent = new QYIntent("iqiyi://router/common_webview");
                qyIntent.withParams("_$$_navigation", conf);
                ActivityRouter.getInstance().start(context, qyIntent);
            } else {
                Intent intent = new Intent(context, ExternalSdkWebView.class);
                // The loan flag is sent as a separate extra only on this external path. The router
                // path carries only the conf.
                intent.putExtra("key_webview_is_loan", bean.isLoan());
                intent.putExtra("_$$_navigation", conf);
                context.startActivity(intent);
            }
        }
    }
}
