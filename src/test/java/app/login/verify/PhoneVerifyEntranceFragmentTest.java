/*
 * Robolectric test of the phone verification that a WeChat login can require. A WeChat answer
 * makes the entry activity start PhoneAccountActivity. That start is caught on the entry's shadow,
 * and the activity is built from the caught intent. A new phone is typed on
 * PhoneVerifyEntranceFragment and submitted, which must log in with that phone and finish the
 * page. After a logout, the same WeChat code must log in as the same uid.
 */
package app.login.verify;

import android.content.Intent;
import android.widget.EditText;

import com.iqiyi.pizza.Waits;
import com.velreren.video.wxapi.WXEntryActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.PhoneAccountActivityTest;
import org.velreren.android.video.ui.account.R;

import passport.core.PassportApi2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A WeChat account that the server asks to verify a phone (P00807) gets the
 * real-name phone page (PhoneAccountActivity, actionid 16); the phone typed there is bound to the
 * WeChat account and logged in, and WeChat's next answer logs in as that phone.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneVerifyEntranceFragmentTest {

    @Before
    public void followTheApp() {
        PhoneAccountActivityTest.followTheAppOnWifi();
    }

    @Test
    public void theVerifiedPhoneIsBoundToTheWeixinAccount() throws Exception {
        // nanoTime makes the code differ between runs. The same code is reused below for the
        // second WeChat answer.
        String code = "code" + System.nanoTime();
        com.iqiyi.pizza.wxapi.WXEntryActivity entry = WXEntryActivityTest.weixinAnswers(code);
        // Robolectric records activity starts on the shadow instead of launching them. peek leaves
        // the intent in place; getNextStartedActivity below takes it.
        Waits.until("the phone verification", () -> shadowOf(entry).peekNextStartedActivity() != null);
        Intent started = shadowOf(entry).getNextStartedActivity();
        // Builds the page from the recorded intent, so it gets the extras the entry put in it.
        PhoneAccountActivity activity = Robolectric.buildActivity(PhoneAccountActivity.class, started).setup().get();
        Waits.until("the phone page", () -> PhoneAccountActivityTest.shown(activity, PhoneVerifyEntranceFragment.class) != null);
        PhoneVerifyEntranceFragment page = (PhoneVerifyEntranceFragment) PhoneAccountActivityTest.shown(activity, PhoneVerifyEntranceFragment.class);

        String phone = PhoneAccountActivityTest.newPhone();
        ((EditText) page.getView().findViewById(R.id.et_phone)).setText(phone);
        page.getView().findViewById(R.id.tv_submit).performClick();
        // Waits for both conditions: the binding logged the user in, and the phone page closed
        // itself.
        Waits.until("the binding", () -> PassportApi2.isLogin() && activity.isFinishing());
        assertEquals(phone, PassportApi2.user().getUserPhoneNum());
        String uid = PassportApi2.user().getLoginResponse().getUserId();

        PassportApi2.logout();
        // The returned entry activity is not needed here; only the login that follows is checked.
        WXEntryActivityTest.weixinAnswers(code);
        Waits.until("the WeChat login", PassportApi2::isLogin);
        assertEquals(uid, PassportApi2.user().getLoginResponse().getUserId());
    }
}
