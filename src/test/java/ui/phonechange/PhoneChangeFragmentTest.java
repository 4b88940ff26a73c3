package ui.phonechange;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iqiyi.pizza.Waits;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
 * Job 78: the account screen as the wallet's "change phone" opens it (IQYPayBaseInterfaceImpl,
 * actionid 18) runs the security check, then changes the bound phone to the number typed; the new
 * phone's SMS login then logs the same account in.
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

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneAccountActivity.class);
        intent.putExtra("actionid", 18);
        PhoneAccountActivity activity = Robolectric.buildActivity(PhoneAccountActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The check finds nothing to verify: its button goes on to the change page.
        Fragment check = PhoneAccountActivityTest.shown(activity, PhoneSafetyInspectionUI.class);
        Waits.until("the check's result", () -> check.getView().findViewById(R.id.rl_inspect).getVisibility() == View.VISIBLE);
        check.getView().findViewById(R.id.tv_inspect_btn1).performClick();
        Waits.until("the change page", () -> PhoneAccountActivityTest.shown(activity, PhoneChangeFragment.class) != null);
        View page = PhoneAccountActivityTest.shown(activity, PhoneChangeFragment.class).getView();
        String newPhone = PhoneAccountActivityTest.newPhone();
        ((EditText) page.findViewById(R.id.et_phone)).setText(newPhone);
        page.findViewById(R.id.tv_submit).performClick();
        String changed = activity.getString(R.string.psdk_account_changephone_setsuccuss);
        Waits.until("the phone changed", () -> ShadowToast.getLatestToast() != null && changed.contentEquals(
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(IdRes.message)).getText()));

        PassportApi2.logout();
        // The stand-in knows the new phone only in the form the app sends it: its terms are asked for.
        PhoneAccountActivityTest.logIn(newPhone, true);
        assertEquals(uid, PassportApi2.user().getLoginResponse().getUserId());
    }
}
