package app.account.phone;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.PhoneAccountActivityTest;
import org.velreren.android.video.ui.account.R;

import passport.core.PassportApi2;
import ui.phonechange.PhoneChangeFragmentTest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account screen as the wallet's "bind phone" opens it (IQYPayBaseInterfaceImpl,
 * actionid 3) runs the security check, then binds the number typed on the bind page; that phone's
 * SMS login then logs the same account in.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneBindVerifyFragmentTest {

    @Before
    public void followTheApp() {
        PhoneAccountActivityTest.followTheAppOnWifi();
    }

    @Test
    public void theBoundPhoneLogsInToTheSameAccount() throws Exception {
        PhoneAccountActivityTest.logInAsANewPhone(PhoneAccountActivityTest.newPhone());
        String uid = PassportApi2.user().getLoginResponse().getUserId();

        String phone = PhoneAccountActivityTest.newPhone();
        PhoneChangeFragmentTest.enterANewPhone(3, PhoneBindVerifyFragment.class, phone, R.string.psdk_phone_my_account_bind_success);

        PassportApi2.logout();
        // The stand-in knows the bound phone only in the form the app sends it: its terms are asked for.
        PhoneAccountActivityTest.logIn(phone, true);
        assertEquals(uid, PassportApi2.user().getLoginResponse().getUserId());
    }

    /** The H5 bind page (actionid 8) keeps the app's pages in its view and opens any other page outside it. */
    @Test
    public void theH5BindPageOpensOtherSitesOutsideItsView() throws Exception {
        PhoneAccountActivityTest.logInAsANewPhone(PhoneAccountActivityTest.newPhone());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneAccountActivity.class);
        intent.putExtra("actionid", 8);
        PhoneAccountActivity activity = Robolectric.buildActivity(PhoneAccountActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = (WebView) PhoneAccountActivityTest.shown(activity, BindPhoneWebFragment.class).getView();
        WebViewClient client = shadowOf(web).getWebViewClient();

        client.shouldOverrideUrlLoading(web, "https://m.portal.example/m5/security/setPhone.html");
        assertEquals("https://m.portal.example/m5/security/setPhone.html", shadowOf(web).getLastLoadedUrl());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        client.shouldOverrideUrlLoading(web, "https://elsewhere.example/page.html");
        assertEquals("https://m.portal.example/m5/security/setPhone.html", shadowOf(web).getLastLoadedUrl());
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://elsewhere.example/page.html", browser.getDataString());
    }
}
