/*
 * Robolectric tests of the password way of the login page. The first test logs in a new phone,
 * sets a password for that session, logs out, then logs in with the phone and password and expects
 * the same user id back. The second test types a phone that never logged in and expects the
 * not-registered toast, the SMS login page and no login. The helpers setPassword and
 * logInWithPassword are public and static. logInWithPassword gets from either SMS page to the
 * password page through a child view found by its tag.
 */
package app.login.qr;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.iqiyi.passportsdk.register.RegisterManager;
import com.iqiyi.passportsdk.register.RequestCallback;
import com.iqiyi.pizza.Waits;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.PhoneAccountActivityTest;
import org.velreren.android.video.ui.account.R;

import java.util.concurrent.atomic.AtomicBoolean;

import passport.core.PassportApi2;
import psdk.resource.IdRes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * After a logout the login page's "password" way opens the password page; the phone and
 * the password set for the account log it in. A phone without an account is sent to register.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginFragmentTest {

    @Before
    public void followTheApp() {
        PhoneAccountActivityTest.followTheAppOnWifi();
    }

    @Test
    public void thePhoneAndItsPasswordLogIn() throws Exception {
        String phone = PhoneAccountActivityTest.newPhone();
        PhoneAccountActivityTest.logInAsANewPhone(phone);
        // Kept before the logout so the later password login can be checked against the same
        // account rather than just any login.
        String uid = PassportApi2.user().getLoginResponse().getUserId();
        // Called while the session opened by logInAsANewPhone is still current, since the logout
        // comes only after it.
        setPassword("secret123");
        PassportApi2.logout();

        logInWithPassword(phone, "secret123");
        // Login finishes asynchronously after the tap, so the test polls isLogin before it reads
        // the user id.
        Waits.until("the login", () -> PassportApi2.isLogin());
        assertEquals(uid, PassportApi2.user().getLoginResponse().getUserId());
    }

    @Test
    public void aPhoneWithoutAnAccountIsSentToRegister() throws Exception {
        // A freshly made phone that was never logged in, so it has no account behind it.
        PhoneAccountActivity activity = logInWithPassword(PhoneAccountActivityTest.newPhone(), "secret123");
        String notRegistered = activity.getString(R.string.psdk_account_not_register);
        // Checks for null before reading, because no toast may have been shown yet. The text is
        // read from the view with IdRes.message inside the toast's own view, and the check passes
        // only when it equals the not-registered string.
        Waits.until("the register page", () -> ShadowToast.getLatestToast() != null && notRegistered.contentEquals(
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(IdRes.message)).getText()));
        // After the refusal, the SMS login page replaces the password page.
        assertNotNull(PhoneAccountActivityTest.shown(activity, SmsLoginFragment.class));
        assertNull(PhoneAccountActivityTest.shown(activity, PhoneLoginFragment.class));
        assertFalse(PassportApi2.isLogin());
    }

    /** As the set-password page does (RegisterManager.setPassword for the logged-in user). */
    public static void setPassword(String password) {
        // Gives the callback a place to record success that the polling lambda below can read.
        AtomicBoolean saved = new AtomicBoolean();
        RegisterManager.getInstance().setPassword(password, false, new RequestCallback() {
            @Override
            public void onSuccess() {
                saved.set(true);
            }

            @Override
            public void onFailed(String code, String msg) {
                // A refusal throws with the server's code and message, and a network error also
                // throws, so the flag stays false and the wait below does not pass.
                throw new AssertionError(code + " " + msg);
            }

            @Override
            public void onNetworkError() {
                throw new AssertionError("network");
            }
        });
        Waits.until("the password saved", saved::get);
    }

    /**
     * The login page's password way (unless the page opens on the password page itself), the
     * phone and the password typed, its login button.
     */
    public static PhoneAccountActivity logInWithPassword(String phone, String password) {
        PhoneAccountActivity activity = PhoneAccountActivityTest.openLogin();
        // Checks both SMS pages in this order and taps the other-way entry on each one that is
        // shown. If neither is shown, the password page is expected to be up already.
        for (Class<?> first : new Class<?>[]{ResmsLoginFragment.class, SmsLoginFragment.class}) {
            Fragment page = PhoneAccountActivityTest.shown(activity, first);
            if (page != null) {
                // Looks inside other_way_view for the child tagged 13. The 13 autoboxes to
                // Integer, so a String tag "13" would not match. If no child has that tag, withTag
                // returns null and performClick throws.
                withTag(page.getView().findViewById(R.id.other_way_view), 13).performClick();
            }
        }
        // The page switch happens after the click, so the test waits for PhoneLoginFragment to be
        // shown.
        Waits.until("the password page", () -> PhoneAccountActivityTest.shown(activity, PhoneLoginFragment.class) != null);
        View page = PhoneAccountActivityTest.shown(activity, PhoneLoginFragment.class).getView();
        ((EditText) page.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) page.findViewById(R.id.et_pwd)).setText(password);
        // Only starts the login; the caller waits for the result, either isLogin or the refusal
        // toast.
        page.findViewById(R.id.tv_login).performClick();
        return activity;
    }

    /**
     * Searches depth first: the view itself, then each child in order. It returns the first view
     * whose tag equals the given tag, or null. For example, a tag 13 on the second child of the
     * first child is found before anything in the later children.
     */
    private static View withTag(View v, Object tag) {
        if (tag.equals(v.getTag())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withTag(((ViewGroup) v).getChildAt(i), tag);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
