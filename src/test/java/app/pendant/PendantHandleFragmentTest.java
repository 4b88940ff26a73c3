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
import org.velreren.android.video.ui.account.extraapi.PassportExtraApi;

import com.iqiyi.passportsdk.external.http.ICallback;

import java.util.concurrent.atomic.AtomicBoolean;

import app.passport.editinfo.PhoneEditPersonalInfoUI;
import app.passport.sdk.res.IdRes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 83: the avatar row of the personal-info page (PhoneAccountActivity, actionid 2) asks the
 * sign-in stand-in for the user's avatar and pendant and opens the pendant page in place, on the
 * avatar the user saved (modify_icon) for the pendants to be composed onto.
 */
@RunWith(RobolectricTestRunner.class)
public class PendantHandleFragmentTest {

    @Before
    public void followTheApp() {
        PhoneAccountActivityTest.followTheAppOnWifi();
    }

    @Test
    public void theAvatarRowOpensThePendantPageOnTheSavedAvatar() throws Exception {
        PhoneAccountActivityTest.logInAsANewPhone(PhoneAccountActivityTest.newPhone());
        // The user's avatar, saved as the avatar upload saves it (the page lists pendants only for one).
        AtomicBoolean saved = new AtomicBoolean();
        PassportExtraApi.resetIcon("https://passport.vendor.example/avatar/1.png", new ICallback<Void>() {
            @Override
            public void onSuccess(Void v) {
                saved.set(true);
            }

            @Override
            public void onFailed(Object error) {
            }
        });
        Waits.until("the avatar saved", saved::get);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneAccountActivity.class);
        intent.putExtra("actionid", 2);
        PhoneAccountActivity activity = Robolectric.buildActivity(PhoneAccountActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Waits.until("the page's data", () -> ReflectionHelpers.getField(activity, "mLoadingBar") == null);
        PhoneEditPersonalInfoUI page = (PhoneEditPersonalInfoUI) PhoneAccountActivityTest.shown(activity, PhoneEditPersonalInfoUI.class);

        page.getView().findViewById(IdRes.psdk_ll_avatar_real).performClick();
        Waits.until("the pendant page", () -> PhoneAccountActivityTest.shown(activity, PendantHandleFragment.class) != null);
        PendantHandleFragment pendants = (PendantHandleFragment) PhoneAccountActivityTest.shown(activity, PendantHandleFragment.class);
        assertEquals("https://passport.vendor.example/avatar/1.png", pendants.originAvatarUrl);
    }
}
