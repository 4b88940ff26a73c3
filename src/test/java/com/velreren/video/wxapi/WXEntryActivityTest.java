package com.velreren.video.wxapi;

import android.content.Intent;

import com.iqiyi.pizza.Waits;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.PhoneAccountActivityTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * WeChat's answer to the login page's WeChat entry (a SendAuth.Resp with a sign-in code,
 * to the app's WXEntryActivity) signs in with the code at the sign-in stand-in, and a WeChat
 * account with no phone yet is sent on to the phone verification (PhoneAccountActivity,
 * actionid 16).
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Before
    public void followTheApp() {
        PhoneAccountActivityTest.followTheAppOnWifi();
    }

    @Test
    public void aNewWeixinAccountIsAskedToVerifyAPhone() {
        com.iqiyi.pizza.wxapi.WXEntryActivity entry = weixinAnswers("code" + System.nanoTime());

        Waits.until("the phone verification", () -> shadowOf(entry).peekNextStartedActivity() != null);
        Intent started = shadowOf(entry).getNextStartedActivity();
        assertEquals(PhoneAccountActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(16, started.getIntExtra("actionid", 1));
        assertTrue(entry.isFinishing());
    }

    /**
     * WeChat's answer to the app's SendAuth request, handed to the entry activity's
     * IWXAPIEventHandler as WeChat's SDK does from its handleIntent in onCreate. (The served WeChat
     * SDK 6.6.4 has class files without stack maps, which a verifying JVM refuses: onCreate's
     * WXAPIFactory can't run here.)
     */
    public static com.iqiyi.pizza.wxapi.WXEntryActivity weixinAnswers(String code) {
        com.iqiyi.pizza.wxapi.WXEntryActivity entry =
                Robolectric.buildActivity(com.iqiyi.pizza.wxapi.WXEntryActivity.class).get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = code;
        entry.onResp(resp);
        return entry;
    }
}
