package app.passport.editinfo;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.iqiyi.pizza.Waits;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.PhoneAccountActivityTest;
import org.velreren.android.video.ui.account.R;

import app.passport.sdk.res.IdRes;
import passport.core.PassportApi2;
import passport.res.PsdkStringRes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The personal-info page (PhoneAccountActivity, actionid 2) saves the gender tapped in its
 * popup, the birthday picked in its date popup, and the nickname and intro typed on their edit page
 * to the sign-in stand-in, and the page opened again shows them as the server keeps them.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneEditPersonalInfoUITest {

    @Before
    public void followTheApp() {
        PhoneAccountActivityTest.followTheAppOnWifi();
    }

    @Test
    public void theGenderPickedIsSavedAndShownAgain() throws Exception {
        PhoneAccountActivityTest.logInAsANewPhone(PhoneAccountActivityTest.newPhone());
        PhoneEditPersonalInfoUI page = open();
        page.rootView.findViewById(IdRes.sex_layout).performClick();
        SexPopupWindow popup = ReflectionHelpers.getField(page, "genderPopup");
        // A new user's popup starts on girl: a tap on boy takes its place, as its group allows one.
        assertTrue(popup.getGirlRadio().isChecked());
        popup.getBoyRadio().performClick();
        popup.getOkView().performClick();
        Waits.until("the gender saved", () -> "1".equals(PassportApi2.user().getLoginResponse().gender));
        String male = page.getString(PsdkStringRes.psdk_edit_info_male);
        assertEquals(male, page.genderView.getText().toString());

        // Forgotten here: only the stand-in's answer can show it on the page opened again.
        PassportApi2.user().getLoginResponse().gender = "";
        PhoneEditPersonalInfoUI again = open();
        Waits.until("the gender shown again", () -> male.contentEquals(again.genderView.getText()));
        assertEquals(male, again.genderView.getText().toString());
    }

    @Test
    public void theBirthdayPickedIsSavedAsTheBirthday() throws Exception {
        PhoneAccountActivityTest.logInAsANewPhone(PhoneAccountActivityTest.newPhone());
        String name = PassportApi2.user().getLoginResponse().uname;
        PhoneEditPersonalInfoUI page = open();
        page.rootView.findViewById(IdRes.birth_layout).performClick();
        DatePickerPopup popup = ReflectionHelpers.getField(page, "birthPicker");
        // The wheels turned to 1991-08-23 (a zero-based month), then the popup's OK.
        ((DatePicker) popup.getContentView().findViewById(IdRes.datePicker)).updateDate(1991, 7, 23);
        PhoneAccountActivityTest.find(popup.getContentView(), page.getString(R.string.psdk_btn_OK)).performClick();
        Waits.until("the birthday saved", () -> "1991-08-23".contentEquals(page.birthView.getText()));

        // Forgotten here: the page opened again shows what the stand-in keeps, the name unchanged.
        PassportApi2.user().getLoginResponse().birthday = "";
        PhoneEditPersonalInfoUI again = open();
        Waits.until("the birthday shown again", () -> "1991-08-23".contentEquals(again.birthView.getText()));
        assertEquals(name, PassportApi2.user().getLoginResponse().uname);
    }

    @Test
    public void theDatePopupShowsOnePickerAndCancelClosesIt() throws Exception {
        PhoneAccountActivityTest.logInAsANewPhone(PhoneAccountActivityTest.newPhone());
        PhoneEditPersonalInfoUI page = open();
        page.rootView.findViewById(IdRes.birth_layout).performClick();
        DatePickerPopup popup = ReflectionHelpers.getField(page, "birthPicker");
        assertEquals(1, pickers(popup.getContentView()));
        assertEquals(IdRes.tv_sexy_ok, PhoneAccountActivityTest.find(popup.getContentView(), page.getString(R.string.psdk_btn_OK)).getId());
        PhoneAccountActivityTest.find(popup.getContentView(), page.getString(R.string.psdk_btn_cancel)).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void theNicknameTypedIsSavedAndShown() throws Exception {
        PhoneAccountActivityTest.logInAsANewPhone(PhoneAccountActivityTest.newPhone());
        PhoneEditPersonalInfoUI page = open();
        edit(page, IdRes.nickname_layout, "Lantern Fox");
        TextView shown = page.rootView.findViewById(IdRes.tv_nickname);
        Waits.until("the nickname shown", () -> page.isVisible() && "Lantern Fox".contentEquals(shown.getText()));

        PassportApi2.user().getLoginResponse().uname = "";
        PhoneEditPersonalInfoUI again = open();
        TextView shownAgain = again.rootView.findViewById(IdRes.tv_nickname);
        Waits.until("the nickname shown again", () -> "Lantern Fox".contentEquals(shownAgain.getText()));
    }

    @Test
    public void theIntroTypedIsKeptAsTheIntro() throws Exception {
        PhoneAccountActivityTest.logInAsANewPhone(PhoneAccountActivityTest.newPhone());
        PhoneEditPersonalInfoUI page = open();
        edit(page, IdRes.sign_layout, "Lights lanterns at dusk");
        Waits.until("the intro saved", () -> page.isVisible()
                && "Lights lanterns at dusk".equals(PassportApi2.user().getLoginResponse().self_intro));

        PassportApi2.user().getLoginResponse().self_intro = "";
        PhoneEditPersonalInfoUI again = open();
        TextView shownAgain = again.rootView.findViewById(IdRes.et_sign);
        Waits.until("the intro shown again", () -> "Lights lanterns at dusk".contentEquals(shownAgain.getText()));
    }

    /** Taps the row, types the text on the edit page it opens and taps save. */
    private static void edit(PhoneEditPersonalInfoUI page, int row, String text) throws Exception {
        page.rootView.findViewById(row).performClick();
        PhoneAccountActivity activity = (PhoneAccountActivity) page.getActivity();
        Waits.until("the edit page", () -> PhoneAccountActivityTest.shown(activity, NicknameEditFragment.class) != null);
        NicknameEditFragment edit = (NicknameEditFragment) PhoneAccountActivityTest.shown(activity, NicknameEditFragment.class);
        edit.inputEdit.setText(text);
        activity.getRightTextView().performClick();
    }

    private static int pickers(View v) {
        int count = v instanceof DatePicker ? 1 : 0;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            count += pickers(((ViewGroup) v).getChildAt(i));
        }
        return count;
    }

    private static PhoneEditPersonalInfoUI open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneAccountActivity.class);
        intent.putExtra("actionid", 2);
        PhoneAccountActivity activity = Robolectric.buildActivity(PhoneAccountActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The page loads the user's data under its loading bar first, as a user waits for it: a
        // save started before would have its loading bar closed by that load.
        Waits.until("the page's data", () -> ReflectionHelpers.getField(activity, "mLoadingBar") == null);
        return (PhoneEditPersonalInfoUI) PhoneAccountActivityTest.shown(activity, PhoneEditPersonalInfoUI.class);
    }
}
