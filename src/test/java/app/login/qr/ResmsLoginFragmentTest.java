/*
 * Robolectric test of logging in again after a logout. It logs in a new phone, logs out and
 * confirms the logout. It then opens the login page and expects ResmsLoginFragment with the last
 * phone masked. Tapping submit there and entering the SMS code must log the same uid back in.
 */
package app.login.qr;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.PhoneAccountActivityTest;
import org.velreren.android.video.ui.account.R;

import passport.core.PassportApi2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * After a logout (as the settings' LogoutCheckAction does) the login page the app opens
 * offers the last phone again, and its SMS code logs the same user back in.
 */
@RunWith(RobolectricTestRunner.class)
public class ResmsLoginFragmentTest {

    @Before
    public void followTheApp() {
        PhoneAccountActivityTest.followTheAppOnWifi();
    }

    @Test
    public void theLastPhoneLogsInAgainAfterALogout() throws Exception {
        String phone = PhoneAccountActivityTest.newPhone();
        PhoneAccountActivityTest.logInAsANewPhone(phone);
        String uid = PassportApi2.user().getLoginResponse().getUserId();
        PassportApi2.logout();
        // Runs the work the logout posted to the main looper before the logout is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PassportApi2.isLogin());

        PhoneAccountActivity activity = PhoneAccountActivityTest.openLogin();
        ResmsLoginFragment page = (ResmsLoginFragment) PhoneAccountActivityTest.shown(activity, ResmsLoginFragment.class);
        String shown = ((TextView) page.getView().findViewById(R.id.tv_relogin_name)).getText().toString();
        // Masks the middle digits of the phone. For 13812345678, substring(0, 3) gives 138 and
        // substring(7) gives 5678, so the expected text is "+86 138****5678".
        assertEquals("+86 " + phone.substring(0, 3) + "****" + phone.substring(7), shown);
        // The submit button asks for an SMS code for the phone shown; enterTheSmsCode then
        // completes that login.
        page.getView().findViewById(R.id.tv_submit).performClick();

        PhoneAccountActivityTest.enterTheSmsCode(activity, phone);
        assertEquals(uid, PassportApi2.user().getLoginResponse().getUserId());
    }
}
