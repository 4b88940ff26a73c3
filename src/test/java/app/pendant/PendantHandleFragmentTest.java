package app.pendant;

import android.content.Intent;
import android.os.Looper;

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

import app.passport.editinfo.PhoneEditPersonalInfoUI;
import app.passport.sdk.res.IdRes;

import static org.robolectric.Shadows.shadowOf;

/**
 * Job 83: the avatar row of the personal-info page (PhoneAccountActivity, actionid 2) asks the
 * sign-in stand-in for the user's avatar and pendant and opens the pendant page in place.
 */
@RunWith(RobolectricTestRunner.class)
public class PendantHandleFragmentTest {

    @Before
    public void followTheApp() {
        PhoneAccountActivityTest.followTheAppOnWifi();
    }

    @Test
    public void theAvatarRowOpensThePendantPage() throws Exception {
        PhoneAccountActivityTest.logInAsANewPhone(PhoneAccountActivityTest.newPhone());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneAccountActivity.class);
        intent.putExtra("actionid", 2);
        PhoneAccountActivity activity = Robolectric.buildActivity(PhoneAccountActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Waits.until("the page's data", () -> ReflectionHelpers.getField(activity, "mLoadingBar") == null);
        PhoneEditPersonalInfoUI page = (PhoneEditPersonalInfoUI) PhoneAccountActivityTest.shown(activity, PhoneEditPersonalInfoUI.class);

        page.getView().findViewById(IdRes.psdk_ll_avatar_real).performClick();
        Waits.until("the pendant page", () -> PhoneAccountActivityTest.shown(activity, PendantHandleFragment.class) != null);
    }
}
