/*
 * Builds a WebViewConfiguration the way the finance launchers do and converts it with
 * ConvertOldWebViewConf2NewConf into the web container's CommonWebViewConfiguration. The first
 * test sets every field and checks each one is carried over, including the title lock. The second
 * sets only a URL and checks that the title is left unlocked.
 */
package com.iqiyi.pay.webview;

import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;
import com.iqiyi.webcontainer.utils.ConvertOldWebViewConf2NewConf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.velreren.basecore.widget.commonwebview.WebViewConfiguration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A finance page's configuration, built as the finance launchers build it, becomes the
 * web container's configuration: its address, its locked title, the loan window class and bridger.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FinanceWebConfigurationTest {

    @Test
    public void aLoanPageKeepsItsTitleWindowAndBridger() {
        WebViewConfiguration.Builder builder = new WebViewConfiguration.Builder();
        builder.setDisableAutoAddParams(true);
        builder.setLoadUrl("https://loan.example/apply");
        builder.setOnlyInvokeVideo(true);
        // Giving a title is what makes the converted configuration lock it: mLockTitleText becomes
        // true.
        builder.setTitle("Loan");
        // Class names are passed as strings, and the container is expected to get the same strings
        // unchanged.
        builder.setWndClassPackageClassName("com.iqiyi.pay.webview.QYWebWndClassImplAllSub");
        builder.setBridgerClassPackageClassName("com.iqiyi.webcontainer.interactive.QYWebContainerBridger");

        CommonWebViewConfiguration conf = ConvertOldWebViewConf2NewConf.OldWebViewConf2NewConf(builder.build());

        assertEquals("https://loan.example/apply", conf.mUrl);
        assertEquals("Loan", conf.mTitleText);
        assertTrue(conf.mLockTitleText);
        assertTrue(conf.mDisableAutoAddParams);
        assertTrue(conf.mIsOnlyInvokeVideo);
        assertEquals("com.iqiyi.pay.webview.QYWebWndClassImplAllSub", conf.mWndClassPackageClassName);
        assertEquals("com.iqiyi.webcontainer.interactive.QYWebContainerBridger", conf.mBridgerClassPackageClassName);
    }

    @Test
    public void withoutATitleThePageMaySetItsOwn() {
        WebViewConfiguration.Builder builder = new WebViewConfiguration.Builder();
        // Only the URL is set here, so the title and every flag stay at the builder's defaults.
        builder.setLoadUrl("https://wallet.example/help");

        CommonWebViewConfiguration conf = ConvertOldWebViewConf2NewConf.OldWebViewConf2NewConf(builder.build());

        // With no title given, conversion leaves mLockTitleText false.
        assertFalse(conf.mLockTitleText);
    }
}
