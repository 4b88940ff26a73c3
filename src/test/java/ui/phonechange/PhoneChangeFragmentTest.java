package ui.phonechange;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.iqiyi.pizza.Waits;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.PhoneAccountActivityTest;
import org.velreren.android.video.ui.account.R;

import account.inspection.PhoneSafetyInspectionUI;
import passport.core.PassportApi2;
import psdk.resource.IdRes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account screen as the wallet's "change phone" opens it (IQYPayBaseInterfaceImpl,
 * actionid 18) runs the security check, then changes the bound phone to the number typed; the new
 * phone's SMS login then logs the same account in. The phone of another account is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneChangeFragmentTest {

    @Before
    public void followTheApp() {
        PhoneAccountActivityTest.followTheAppOnWifi();
    }

    @Test
    public void theNewPhoneLogsInToTheSameAccount() throws Exception {
        PhoneAccountActivityTest.logInAsANewPhone(PhoneAccountActivityTest.newPhone());
        String uid = PassportApi2.user().getLoginResponse().getUserId();

        String newPhone = PhoneAccountActivityTest.newPhone();
        enterANewPhone(18, PhoneChangeFragment.class, newPhone, R.string.psdk_account_changephone_setsuccuss);

        PassportApi2.logout();
        // The stand-in knows the new phone only in the form the app sends it: its terms are asked for.
        PhoneAccountActivityTest.logIn(newPhone, true);
        assertEquals(uid, PassportApi2.user().getLoginResponse().getUserId());
    }

    @Test
    public void aPhoneOfAnotherAccountIsRefused() throws Exception {
        String taken = PhoneAccountActivityTest.newPhone();
        PhoneAccountActivityTest.logInAsANewPhone(taken);
        PassportApi2.logout();
        String phone = PhoneAccountActivityTest.newPhone();
        PhoneAccountActivityTest.logInAsANewPhone(phone);

        submitANewPhone(18, PhoneChangeFragment.class, taken);
        Waits.until("the refusal", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "(P00183)"));
        assertEquals(phone, PassportApi2.user().getUserPhoneNum());
    }

    /**
     * Opens the account screen with the action the wallet's bridge gives, passes its security
     * check (nothing to verify: the check's button goes on), types the phone into the page that
     * follows and waits for the page's success toast. Also for PhoneBindVerifyFragmentTest.
     */
    public static void enterANewPhone(int actionId, Class<?> phonePage, String phone, int doneText) {
        PhoneAccountActivity activity = submitANewPhone(actionId, phonePage, phone);
        String done = activity.getString(doneText);
        Waits.until("the phone saved", () -> ShadowToast.getLatestToast() != null && done.contentEquals(
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(IdRes.message)).getText()));
    }

    private static PhoneAccountActivity submitANewPhone(int actionId, Class<?> phonePage, String phone) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneAccountActivity.class);
        intent.putExtra("actionid", actionId);
        PhoneAccountActivity activity = Robolectric.buildActivity(PhoneAccountActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment check = PhoneAccountActivityTest.shown(activity, PhoneSafetyInspectionUI.class);
        Waits.until("the check's result", () -> check.getView().findViewById(R.id.rl_inspect).getVisibility() == View.VISIBLE);
        check.getView().findViewById(R.id.tv_inspect_btn1).performClick();
        Waits.until("the phone page", () -> PhoneAccountActivityTest.shown(activity, phonePage) != null);
        View page = PhoneAccountActivityTest.shown(activity, phonePage).getView();
        ((EditText) page.findViewById(R.id.et_phone)).setText(phone);
        page.findViewById(R.id.tv_submit).performClick();
        return activity;
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
