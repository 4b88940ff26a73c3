package app.account.multiaccount;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iqiyi.pizza.Waits;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.PhoneAccountActivityTest;
import org.velreren.android.video.ui.account.R;

import passport.core.PassportApi2;
import psdk.view.PRL;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * After the SMS login of a returning phone the login page checks for the other accounts
 * of this device; its dialog lists an account that logged in here before, and picking it logs that
 * account in.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiAccountDialogTest {

    @Before
    public void followTheApp() {
        PhoneAccountActivityTest.followTheAppOnWifi();
    }

    @Test
    public void theOtherAccountOfThisDeviceIsPickedAndLoggedIn() throws Exception {
        String returning = PhoneAccountActivityTest.newPhone();
        PhoneAccountActivityTest.logInAsANewPhone(returning);
        PassportApi2.logout();
        PhoneAccountActivityTest.logInAsANewPhone(PhoneAccountActivityTest.newPhone());
        String other = PassportApi2.user().getLoginResponse().getUserId();
        String otherName = PassportApi2.user().getLoginResponse().uname;
        PassportApi2.logout();
        shadowOf(Looper.getMainLooper()).idle();

        // A returning phone's SMS login ends in the check for this device's other accounts.
        PhoneAccountActivity activity = PhoneAccountActivityTest.logIn(returning, false);
        Waits.until("the accounts of this device", () -> activity.getSupportFragmentManager().findFragmentByTag("multiAccount") != null);
        MultiAccountDialog dialog = (MultiAccountDialog) activity.getSupportFragmentManager().findFragmentByTag("multiAccount");
        ViewGroup rows = dialog.getView().findViewById(R.id.pl_multi_account);
        PRL row = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Each row shows an account's name; this device's other tests may have added more.
            if (rows.getChildAt(i) instanceof PRL && otherName.contentEquals(
                    ((TextView) ((PRL) rows.getChildAt(i)).getChildAt(0)).getText())) {
                row = (PRL) rows.getChildAt(i);
            }
        }
        assertNotNull("the other account offered", row);
        row.performClick();

        Waits.until("the other account logged in", () -> PassportApi2.isLogin()
                && other.equals(PassportApi2.user().getLoginResponse().getUserId()));
        assertTrue(activity.isFinishing());
    }
}
