/*
 * Checks the page menu on both web containers: CommonWebView opened by the helper, and
 * ExternalSdkWebView opened by the pay SDK. Each test opens a page, then showAndTapTheMenu calls
 * the WebView's native bridge with a show-menu request, as a page script would. It finds the item
 * in the navigation bar, taps it, checks the loaded link, and hides the menu again. The main
 * looper is idled after each step so that work posted to the main thread runs before the next
 * check.
 */
package com.iqiyi.webcontainer.view;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iqiyi.pay.webview.ExternalSdkWebView;
import com.iqiyi.pizza.start.FreshProcess;
import com.iqiyi.webcontainer.commonwebview.CommonWebView;
import com.iqiyi.webcontainer.interactive.QYWebContainer;
import com.iqiyi.webcontainer.utils.CommonWebViewHelper;
import com.iqiyi.webcontainer.webview.QYWebviewCoreNativeCall;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.velreren.basecore.widget.commonwebview.WebViewConfiguration;

import app.payinfo.PayBaseInfoUtils;
import app.sdk.launch.LaunchOptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A page shows its own menu in the title bar's right view (JSBRIDGE_SHOW_MENU); a tap on
 * an item opens its link in the page, and JSBRIDGE_HIDE_MENU hides the menu again.
 */
@RunWith(RobolectricTestRunner.class)
public class PageMenuTest {

    /**
     * This is a bridge request as a page sends it: a function name, a callback handle, and
     * arguments that turn sharing off and list one item whose text and link the test looks for.
     */
    private static final String SHOW_MENU = "{\"func\":\"JSBRIDGE_SHOW_MENU\",\"callback_handle\":3,"
            + "\"arguments\":{\"share\":false,\"menus\":[{\"text\":\"Info\",\"link\":\"https://www.example.com/info.html\"}]}}";

    @Before
    public void followTheApp() {
        FreshProcess.followTheApp();
    }

    /**
     * Searches the view tree depth-first for the first TextView whose text equals the given
     * string, and returns null when none matches.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void showAndTapTheMenu(QYWebContainer page) {
        shadowOf(Looper.getMainLooper()).idle();
        // Fetches the object the container added to its WebView under this JavaScript interface
        // name. Calling invoke on it does what a page script's call would do.
        QYWebviewCoreNativeCall bridge = (QYWebviewCoreNativeCall) shadowOf(page.getWebview())
                .getJavascriptInterface("__$$$_native_call_");
        bridge.invoke(SHOW_MENU);
        shadowOf(Looper.getMainLooper()).idle();

        TextView info = find(page.getNavigationBar(), "Info");
        assertNotNull("the page's menu in its title bar", info);
        // Finding the view is not enough; it must actually be visible, which rules out an item
        // added but hidden.
        assertTrue(info.isShown());
        info.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://www.example.com/info.html", shadowOf(page.getWebview()).getLastLoadedUrl());

        // The hide request uses a later callback handle and no arguments. After it, the same item
        // view must no longer be shown.
        bridge.invoke("{\"func\":\"JSBRIDGE_HIDE_MENU\",\"callback_handle\":4,\"arguments\":{}}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!info.isShown());
    }

    @Test
    public void aPageOpenedByTheHelperShowsItsMenu() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CommonWebViewHelper.getInstance().explicitInvokeCommonWebViewNewActivity(host, new WebViewConfiguration.Builder()
                .setDisableAutoAddParams(true).setTitle("FAQ").setLoadUrl("https://www.example.com/faq.html").build());
        // The container is built from the intent the helper started, as in the app.
        showAndTapTheMenu(Robolectric.buildActivity(CommonWebView.class, shadowOf(host).getNextStartedActivity()).setup().get());
    }

    @Test
    public void aPayPageShowsItsMenu() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PayBaseInfoUtils.openPage(host, new LaunchOptions.Builder()
                .setUri("https://www.example.com/loan").setLabel("Loan").setFullscreen(true).build());
        // The same menu checks run on a fullscreen page opened by the pay SDK.
        showAndTapTheMenu(Robolectric.buildActivity(ExternalSdkWebView.class, shadowOf(host).getNextStartedActivity()).setup().get());
    }
}
