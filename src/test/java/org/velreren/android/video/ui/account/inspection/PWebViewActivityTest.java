package org.velreren.android.video.ui.account.inspection;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import com.iqiyi.pizza.start.FreshProcess;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.util.PassportHelper;

import com.iqiyi.passportsdk.thirdparty.JSSDKWebView;

import psdk.view.PTB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 86: passport web pages (an H5 check) open in PWebViewActivity and hand back its token. */
@RunWith(RobolectricTestRunner.class)
public class PWebViewActivityTest {

    @Before
    public void followTheApp() {
        FreshProcess.followTheApp();
    }

    @Test
    public void theH5PageLoadsUnderItsTitleAndReturnsItsToken() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PassportHelper.openModifyPhoneWebview(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        PWebViewActivity page = Robolectric.buildActivity(PWebViewActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        JSSDKWebView web = page.findViewById(R.id.jssdkWebview);
        String loaded = shadowOf((WebView) web).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("https://m.streamco.example/") && loaded.contains("verifyPhone.html"));
        assertEquals(app.getString(R.string.psdk_modify_phone_num_title),
                ((PTB) page.findViewById(R.id.phoneTitleLayout)).getCenterTv().getText().toString());

        web.uiCallback.onClosePage(new JSONObject("{\"result\":\"RESULT_OK\",\"token\":\"t1\"}"));
        ShadowActivity shadow = shadowOf(page);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("t1", shadow.getResultIntent().getStringExtra("token"));
        assertTrue(page.isFinishing());
    }
}
