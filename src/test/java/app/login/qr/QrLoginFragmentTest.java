/*
 * Robolectric test of the QR login page. It logs in a new phone and keeps its uid and auth cookie.
 * It then replaces the current user with an empty UserInfo, opens PhoneAccountActivity with
 * actionid 11, and waits for QrLoginFragment to show its code. It takes a token from the passport
 * stub and confirms it with the saved cookie, standing in for the phone that scans. It then
 * expects the app to be logged in as the same uid.
 */
package app.login.qr;

import android.content.Intent;
import android.os.Looper;

import com.iqiyi.pizza.Waits;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.PhoneAccountActivityTest;

import app.account.phone2.VerifyQrCodeFragmentTest;
import passport.core.PassportApi2;
import passport.core.PassportUtils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The QR login page (PhoneAccountActivity, actionid 11) shows a code (Fresco) and logs in the
 * user whose phone, logged in, scans and confirms it.
 */
@RunWith(RobolectricTestRunner.class)
// Fresco decodes into the bitmap its pool hands out, which only the native graphics do.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrLoginFragmentTest {

    @Before
    public void followTheApp() {
        PhoneAccountActivityTest.followTheAppOnWifi();
    }

    @Test
    public void theCodeTheUsersPhoneConfirmsLogsIn() throws Exception {
        PhoneAccountActivityTest.logInAsANewPhone(PhoneAccountActivityTest.newPhone());
        String uid = PassportApi2.user().getLoginResponse().getUserId();
        String phoneLogin = PassportUtils.getAuthcookie();
        // The app now holds an empty user, while the cookie saved above still acts as the phone's
        // login in the confirm request below.
        PassportApi2.setCurrentUser(new com.iqiyi.passportsdk.model.UserInfo(), true);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneAccountActivity.class);
        intent.putExtra("actionid", 11);
        PhoneAccountActivity activity = Robolectric.buildActivity(PhoneAccountActivity.class, intent).setup().get();
        // Runs the work the activity's setup posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        Waits.until("the QR page", () -> PhoneAccountActivityTest.shown(activity, QrLoginFragment.class) != null);
        QrLoginFragment page = (QrLoginFragment) PhoneAccountActivityTest.shown(activity, QrLoginFragment.class);
        // Reads the private handler field by reflection and takes it being set as the sign that
        // the code is shown. Renaming the field would make this wait fail.
        Waits.until("the code shown", () -> ReflectionHelpers.getField(page, "handler") != null);
        String token = VerifyQrCodeFragmentTest.passport("/__stub/qr", "phone=");
        // Cuts the token value out of the stub's answer: it starts 9 characters after the start of
        // "token":" and ends at the last quote. For example, {"token":"abc"} gives abc.
        token = token.substring(token.indexOf("\"token\":\"") + 9, token.lastIndexOf('"'));
        // Confirming the token with the phone's cookie stands for the phone scanning the code and
        // approving it.
        VerifyQrCodeFragmentTest.passport("/apis/qrcode/token_login_confirm.action", "token=" + token + "&authcookie=" + phoneLogin);
        // No further action is taken here; the QR page itself must bring about the login once the
        // confirmation is made.
        Waits.until("the login", PassportApi2::isLogin);
        assertEquals(uid, PassportApi2.user().getLoginResponse().getUserId());
    }
}
