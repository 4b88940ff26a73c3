package app.account.phone2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.pizza.Waits;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.PhoneAccountActivityTest;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.context.QyContext;

import app.login.qr.PhoneLoginFragmentTest;
import com.iqiyi.pui.lite.LiteSmsLoginFragment;
import passport.core.PassportApi2;
import passport.core.PassportUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import psdk.resource.IdRes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * A password login of an account on an install it never used answers "new device"
 * (P00801): the login page opens the new-device check (VerifyQrCodeFragment). Its QR way: once
 * Fresco shows the code's picture the page asks whether it was confirmed, and the user's phone,
 * logged in, scans and confirms it; its SMS way opens the half-screen SMS login
 * (LiteAccountActivity, actionid 10), where the code the stand-in sends logs the same user in.
 */
@RunWith(RobolectricTestRunner.class)
// Fresco decodes into the bitmap its pool hands out, which only the native graphics do.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VerifyQrCodeFragmentTest {

    @Before
    public void followTheApp() {
        PhoneAccountActivityTest.followTheAppOnWifi();
    }

    @Test
    public void aNewDevicePassesTheCheckByTheUsersPhoneScanningItsCode() throws Exception {
        String phone = PhoneAccountActivityTest.newPhone();
        PhoneAccountActivityTest.logInAsANewPhone(phone);
        String uid = PassportApi2.user().getLoginResponse().getUserId();
        // The user's phone stays logged in with this login; another install has no user.
        String phoneLogin = PassportUtils.getAuthcookie();
        PhoneLoginFragmentTest.setPassword("secret123");
        PassportApi2.setCurrentUser(new UserInfo(), true);
        RuntimeEnvironment.getApplication().getSharedPreferences("qy_context", Context.MODE_PRIVATE).edit().clear().commit();
        ReflectionHelpers.setStaticField(QyContext.class, "sQiyiId", null);

        PhoneAccountActivity activity = PhoneLoginFragmentTest.logInWithPassword(phone, "secret123");
        Waits.until("the new-device check", () -> PhoneAccountActivityTest.shown(activity, VerifyQrCodeFragment.class) != null);
        VerifyQrCodeFragment page = (VerifyQrCodeFragment) PhoneAccountActivityTest.shown(activity, VerifyQrCodeFragment.class);
        // The page asks after the code only once its picture shows.
        Waits.until("the code shown", () -> ReflectionHelpers.getField(page, "handler") != null);
        String token = passport("/__stub/qr", "phone=" + phone);
        token = token.substring(token.indexOf("\"token\":\"") + 9, token.lastIndexOf('"'));
        passport("/apis/qrcode/token_login_confirm.action", "token=" + token + "&authcookie=" + phoneLogin);
        Waits.until("the login", PassportApi2::isLogin);
        assertEquals(uid, PassportApi2.user().getLoginResponse().getUserId());
    }

    /** The user's phone, as the sign-in server sees it: what it reads from a code, or its confirmation. */
    public static String passport(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://passport.vendor.example" + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) {
                body.write(b, 0, n);
            }
            return body.toString(StandardCharsets.UTF_8.name());
        }
    }

    @Test
    public void aNewDevicePassesTheCheckBySms() throws Exception {
        String phone = PhoneAccountActivityTest.newPhone();
        PhoneAccountActivityTest.logInAsANewPhone(phone);
        String uid = PassportApi2.user().getLoginResponse().getUserId();
        PhoneLoginFragmentTest.setPassword("secret123");
        PassportApi2.logout();
        // Another install: no install id kept, so the app makes a new one.
        RuntimeEnvironment.getApplication().getSharedPreferences("qy_context", Context.MODE_PRIVATE).edit().clear().commit();
        ReflectionHelpers.setStaticField(QyContext.class, "sQiyiId", null);

        PhoneAccountActivity activity = PhoneLoginFragmentTest.logInWithPassword(phone, "secret123");
        Waits.until("the new-device check", () -> PhoneAccountActivityTest.shown(activity, VerifyQrCodeFragment.class) != null);
        assertFalse(PassportApi2.isLogin());
        assertFalse(TextUtils.isEmpty(LoginFlow.get().getNewdevice_token()));

        PhoneAccountActivityTest.shown(activity, VerifyQrCodeFragment.class).getView()
                .findViewById(R.id.tv_qrverify_smslogin).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(10, next.getIntExtra("actionid", 0));
        LiteAccountActivity lite = Robolectric.buildActivity(LiteAccountActivity.class, next).setup().get();
        Waits.until("the SMS login", () -> PhoneAccountActivityTest.shown(lite, LiteSmsLoginFragment.class) != null);
        View smsPage = PhoneAccountActivityTest.shown(lite, LiteSmsLoginFragment.class).getView();
        ((EditText) smsPage.findViewById(R.id.et_phone)).setText(phone);
        smsPage.findViewById(R.id.tv_submit).performClick();
        // The page's own code box takes the code the stand-in sent.
        String sent = lite.getString(R.string.psdk_phone_email_register_vcodesuccess);
        Waits.until("the code sent", () -> ShadowToast.getLatestToast() != null && sent.contentEquals(
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(IdRes.message)).getText()));
        ((EditText) smsPage.findViewById(R.id.et_areacode)).setText(PhoneAccountActivityTest.smsCodeSentTo(phone));
        Waits.until("the login", PassportApi2::isLogin);
        assertEquals(uid, PassportApi2.user().getLoginResponse().getUserId());
    }
}
