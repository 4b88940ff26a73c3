/*
 * Opens a web page described by LaunchOptions: label, URI, autostart, fullscreen and silent flags
 * become a WebViewConfiguration, which is converted to a CommonWebViewConfiguration. Inside the
 * host package the config goes through the router to the common webview; elsewhere
 * ExternalSdkWebView is started directly. Both paths pass it under the same "_$$_navigation" key.
 */
package app.router.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.iqiyi.pay.webview.ExternalSdkWebView;
import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;
import com.iqiyi.webcontainer.utils.ConvertOldWebViewConf2NewConf;

import java.io.UnsupportedEncodingException;

import app.sdk.PackageUtils;
import app.sdk.api.Launcher;
import app.sdk.launch.LaunchOptions;
import org.velreren.basecore.widget.commonwebview.WebViewConfiguration;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

public class WebViewRouter implements Launcher {
    @Override
    public void launch(Context host, LaunchOptions options) {
        // Null options give nothing to open, so no page is launched.
        if (options == null) {
            return;
        }
        WebViewConfiguration.Builder builder = new WebViewConfiguration.Builder();
        builder.setDisableAutoAddParams(true);
        builder.setTitle(options.getLabel());
        builder.setOnlyInvokeVideo(true);
        // An empty URI leaves the builder's load URL unset instead of setting it to empty.
        if (!TextUtils.isEmpty(options.getUri()))
            builder.setLoadUrl(options.getUri());
        // Either autostart or fullscreen selects the alternate window class; with neither, the
        // builder's default is kept.
        if (options.isAutoStart() || options.isFullscreen())
            builder.setWndClassPackageClassName("com.iqiyi.pay.webview.QYWebWndClassImplAllSub");
        builder.setBridgerClassPackageClassName("com.iqiyi.webcontainer.interactive.QYWebContainerBridger");
        builder.setShouldLoadPageInBg(options.isSilent());
        CommonWebViewConfiguration config = ConvertOldWebViewConf2NewConf.OldWebViewConf2NewConf(builder.build());
        if (PackageUtils.isHostPackage(host)) {
            QYIntent intent = new QYIntent("iqiyi://router/common_webview");
            intent.withParams("_$$_navigation", config);
            ActivityRouter.getInstance().start(host, intent);
        } else {
            Intent intent = new Intent(host, ExternalSdkWebView.class);
            // Only this external path receives the fullscreen flag as its own extra.
            intent.putExtra("key_webview_is_loan", options.isFullscreen());
            intent.putExtra("_$$_navigation", config);
            host.startActivity(intent);
        }
    }

    @Override
    public void launch(Context host, String url) {

    }

    @Override
    public void launch(Context host, String uri, Bundle bundle) throws UnsupportedEncodingException {

    }
}
