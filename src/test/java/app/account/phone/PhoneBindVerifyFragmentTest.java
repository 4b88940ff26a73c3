package app.account.phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.velreren.android.video.ui.account.PhoneAccountActivityTest;
import org.velreren.android.video.ui.account.R;

import passport.core.PassportApi2;
import ui.phonechange.PhoneChangeFragmentTest;

import static org.junit.Assert.assertEquals;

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
}
