package app.account.modifypwd;

import android.os.Looper;
import android.widget.EditText;

import com.iqiyi.pizza.Waits;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.PhoneAccountActivityTest;
import org.velreren.android.video.ui.account.R;

import account.inspection.PhoneSafetyInspectionUI;
import account.security.ui.AccountSafetyFragment;
import account.security.ui.AccountSafetyFragmentTest;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * On the account & security page a logged-in user changes the password: the safety
 * inspection passes (env check), the apply page sends the new password with the inspection's
 * token, and the account page shows again with the success toast. A confirmation that differs or
 * a short password is refused on the page first.
 */
@RunWith(RobolectricTestRunner.class)
public class ModifyPwdApplyUITest {

    @Before
    public void followTheApp() {
        PhoneAccountActivityTest.followTheAppOnWifi();
    }

    @Test
    public void theNewPasswordIsSentAfterTheSafetyInspection() throws Exception {
        PhoneAccountActivityTest.logInAsANewPhone(PhoneAccountActivityTest.newPhone());
        PhoneAccountActivity activity = AccountSafetyFragmentTest.openAccountSafety();
        AccountSafetyFragment safety = (AccountSafetyFragment) PhoneAccountActivityTest.shown(activity, AccountSafetyFragment.class);
        safety.getView().findViewById(R.id.ll_user_pwd).performClick();

        // The inspection waits for its env check and a 3 s timer before it shows its result.
        Waits.until("the inspection's result", () -> {
            PhoneSafetyInspectionUI page = (PhoneSafetyInspectionUI) PhoneAccountActivityTest.shown(activity, PhoneSafetyInspectionUI.class);
            return page != null && page.getView().findViewById(R.id.rl_inspect).isShown();
        });
        PhoneAccountActivityTest.shown(activity, PhoneSafetyInspectionUI.class).getView()
                .findViewById(R.id.tv_inspect_btn1).performClick();
        Waits.until("the apply page", () -> PhoneAccountActivityTest.shown(activity, ModifyPwdApplyUI.class) != null);
        ModifyPwdApplyUI apply = (ModifyPwdApplyUI) PhoneAccountActivityTest.shown(activity, ModifyPwdApplyUI.class);
        // A confirmation that differs, or a password under 8 letters, is refused on the page.
        ((EditText) apply.getView().findViewById(R.id.et_passwd)).setText("Abc12345xyz");
        ((EditText) apply.getView().findViewById(R.id.et_passwd2)).setText("Abc12345xy");
        apply.getView().findViewById(R.id.tv_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(PhoneAccountActivityTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                activity.getString(R.string.psdk_modify_pwd_apply_notequals)));
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) apply.getView().findViewById(R.id.et_passwd)).setText("Abc1234");
        ((EditText) apply.getView().findViewById(R.id.et_passwd2)).setText("Abc1234");
        apply.getView().findViewById(R.id.tv_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(PhoneAccountActivityTest.find(ShadowToast.getLatestToast().getView(),
                activity.getString(R.string.psdk_modify_pwd_apply_pwd_length)));
        assertTrue(apply.isVisible());

        ((EditText) apply.getView().findViewById(R.id.et_passwd)).setText("Abc12345xyz");
        ((EditText) apply.getView().findViewById(R.id.et_passwd2)).setText("Abc12345xyz");
        apply.getView().findViewById(R.id.tv_submit).performClick();

        String success = activity.getString(R.string.psdk_modify_pwd_apply_success);
        Waits.until("the account page again", () -> PhoneAccountActivityTest.shown(activity, AccountSafetyFragment.class) != null);
        assertNotNull(PhoneAccountActivityTest.find(ShadowToast.getLatestToast().getView(), success));
    }
}
