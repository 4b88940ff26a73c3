/*
 * Drives the account & security page through Robolectric. Each test first logs in a new phone with
 * PhoneAccountActivityTest's helpers, then opens the page through openAccountSafety and clicks its
 * views. openAccountSafety builds PhoneAccountActivity with actionid -2, idles the main looper and
 * waits until AccountSafetyFragment is shown, so callers get a page ready to use.
 */
package account.security.ui;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.pizza.Waits;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.PhoneAccountActivityTest;
import org.velreren.android.video.ui.account.R;

import app.passport.editinfo.PhoneEditPersonalInfoUI;
import passport.core.PassportApi2;
import psdk.ui.dialog.LogoutFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account & security page (PhoneAccountActivity, actionid -2, as
 * AccountFlowHelper.startPhoneAccount opens it for PBActivity.jumpToUnderLoginPage) shows the
 * logged-in user's masked phone, and its logout button logs the user out and closes the page.
 * From there: its personal-info row opens the personal-info page.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSafetyFragmentTest {

    @Before
    public void followTheApp() {
        // Runs before every test, so each begins from the same shared setup the other account
        // tests call.
        PhoneAccountActivityTest.followTheAppOnWifi();
    }

    @Test
    public void showsTheBoundPhoneAndLogsOut() throws Exception {
        // The page shows the bound phone of whoever is logged in, so a new phone is logged in
        // first.
        String phone = PhoneAccountActivityTest.newPhone();
        PhoneAccountActivityTest.logInAsANewPhone(phone);
        PhoneAccountActivity activity = openAccountSafety();
        AccountSafetyFragment page = (AccountSafetyFragment) PhoneAccountActivityTest.shown(activity, AccountSafetyFragment.class);
        // Expected mask: the first 3 digits, four stars, then the digits from index 7 on;
        // 13812345678 shows as +86 138****5678.
        assertEquals("+86 " + phone.substring(0, 3) + "****" + phone.substring(7),
                ((TextView) page.getView().findViewById(R.id.tv_bind_phone)).getText().toString());

        page.getView().findViewById(R.id.phone_my_setting_exit_login).performClick();
        // The logout button opens a dialog that is looked up by its tag, so the test waits until
        // it is added.
        Waits.until("the logout dialog", () -> activity.getSupportFragmentManager().findFragmentByTag("logoutdialogfragment") != null);
        LogoutFragment dialog = (LogoutFragment) activity.getSupportFragmentManager().findFragmentByTag("logoutdialogfragment");
        // Clicking tv_right confirms; the wait ends only when the user is logged out and the
        // activity is finishing.
        dialog.getDialog().findViewById(R.id.tv_right).performClick();
        Waits.until("the logout", () -> !PassportApi2.isLogin() && activity.isFinishing());
    }

    @Test
    public void theInfoRowOpensThePersonalInfoPage() throws Exception {
        PhoneAccountActivityTest.logInAsANewPhone(PhoneAccountActivityTest.newPhone());
        PhoneAccountActivity activity = openAccountSafety();
        View row = activity.findViewById(R.id.edit_info_layout);
        // The row's text is checked first, so the click is known to land on the personal-info row.
        assertNotNull(PhoneAccountActivityTest.find(row, activity.getString(R.string.psdk_personal_edit_info)));
        row.performClick();
        Waits.until("the personal-info page", () -> PhoneAccountActivityTest.shown(activity, PhoneEditPersonalInfoUI.class) != null);
    }

    /** The account & security page, also for ModifyPwdApplyUITest. */
    public static PhoneAccountActivity openAccountSafety() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneAccountActivity.class);
        intent.putExtra("actionid", -2);
        PhoneAccountActivity activity = Robolectric.buildActivity(PhoneAccountActivity.class, intent).setup().get();
        // Runs the work the activity posted to the main looper during setup before the wait polls
        // for the fragment.
        shadowOf(Looper.getMainLooper()).idle();
        Waits.until("the account page", () -> PhoneAccountActivityTest.shown(activity, AccountSafetyFragment.class) != null);
        return activity;
    }
}
