package org.velreren.android.video.ui.account;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import com.iqiyi.pizza.start.FreshProcess;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import app.account.phone2.VerifyCodeFragment;
import app.login.qr.MobileLoginFragment;
import app.login.qr.ResmsLoginFragment;
import app.login.qr.SmsLoginFragment;
import com.iqiyi.passportsdk.login.AuthorizationCall;
import passport.core.PassportApi2;
import psdk.view.OtherLoginWayView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The login page the app opens (PizzaRepo.jumpToLogin: PhoneAccountActivity, actionid 1)
 * registers and logs in a new phone by SMS code through the sign-in stand-in (stubs/passport, started by
 * stubs/pizza-api/run.sh for the passport hosts).
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneAccountActivityTest {

    @Before
    public void followTheApp() {
        followTheAppOnWifi();
    }

    /** Also for ResmsLoginFragmentTest. */
    public static void followTheAppOnWifi() {
        FreshProcess.followTheApp();
        // Robolectric's default network has no type name, which the pingbacks read: a named Wi-Fi.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(wifi);
        // The passport keeps its user for the process: a user another test logged in leaves first.
        if (PassportApi2.isLogin()) {
            PassportApi2.logout();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A phone new to the stand-in (its state lasts for its run). */
    private final String phone = newPhone();

    public static String newPhone() {
        return String.format("138%08d", new java.util.Random().nextInt(100000000));
    }

    @Test
    public void aNewPhoneAgreesToTheTermsAndLogsInWithItsSmsCode() throws Exception {
        logInAsANewPhone(phone);
        assertEquals(phone, PassportApi2.user().getUserPhoneNum());
    }

    /** A login link's callback goes to the authorization page only on a host the passport trusts. */
    @Test
    public void aLoginLinkOpensOnlyATrustedCallback() throws Exception {
        logInAsANewPhone(phone);
        assertEquals(null, callbackOfLoginLink("https://elsewhere.example/page"));
        assertEquals("https://m.vendor.example/page", callbackOfLoginLink("https://m.vendor.example/page"));
    }

    private static String callbackOfLoginLink(String cburl) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneAccountActivity.class);
        intent.setData(Uri.parse("app://passport/login?cburl=" + Uri.encode(cburl)));
        PhoneAccountActivity activity = Robolectric.buildActivity(PhoneAccountActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            AuthorizationCall call = started.getParcelableExtra("INTENT_LOGINCALL");
            if (call != null) {
                return call.data;
            }
        }
        return null;
    }

    /** The carrier one-tap page (actionid 33) opens with its other login ways. */
    @Test
    public void theCarrierLoginPageOpens() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneAccountActivity.class);
        intent.putExtra("actionid", 33);
        PhoneAccountActivity activity = Robolectric.buildActivity(PhoneAccountActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View page = shown(activity, MobileLoginFragment.class).getView();
        assertTrue(page.findViewById(R.id.other_way_view) instanceof OtherLoginWayView);
    }

    /** The carrier one-tap page waits for its authorization: opening it does not close the login. */
    @Test
    public void theCarrierLoginPageStaysOpenUntilTheUserLogsIn() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneAccountActivity.class);
        intent.putExtra("actionid", 33);
        PhoneAccountActivity activity = Robolectric.buildActivity(PhoneAccountActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity, MobileLoginFragment.class) != null);
        assertFalse(activity.isFinishing());
    }

    /** The way through the SMS login page, the terms and the code page. */
    public static PhoneAccountActivity logInAsANewPhone(String phone) throws Exception {
        return logIn(phone, true);
    }

    /** The SMS login of a phone; only a phone new to the stand-in is asked to agree to the terms. */
    public static PhoneAccountActivity logIn(String phone, boolean isNew) throws Exception {
        PhoneAccountActivity activity = openLogin();
        Fragment lastPhone = shown(activity, ResmsLoginFragment.class);
        if (lastPhone != null) {
            // After a logout the page offers the last phone: its "other phone" link opens the SMS login.
            lastPhone.getView().findViewById(R.id.tv_chg_login).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        SmsLoginFragment page = (SmsLoginFragment) shown(activity, SmsLoginFragment.class);

        ((EditText) page.getView().findViewById(R.id.et_phone)).setText(phone);
        page.getView().findViewById(R.id.tv_submit).performClick();
        if (isNew) {
            // The loading dialog shows first, then the terms.
            String agree = activity.getString(R.string.psdk_agree);
            idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), agree) != null);
            Dialog terms = ShadowDialog.getLatestDialog();
            find(terms.getWindow().getDecorView(), agree).performClick();
        }

        enterTheSmsCode(activity, phone);
        return activity;
    }

    public static PhoneAccountActivity openLogin() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneAccountActivity.class);
        intent.putExtra("actionid", 1);
        PhoneAccountActivity activity = Robolectric.buildActivity(PhoneAccountActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Waits for the code page, types the code the stand-in sent into its six boxes, waits for the login. */
    public static void enterTheSmsCode(PhoneAccountActivity activity, String phone) throws Exception {
        idleUntil(() -> shown(activity, VerifyCodeFragment.class) != null);
        String code = smsCodeSentTo(phone);
        assertTrue(code, code.matches("\\d{6}"));
        View codePage = shown(activity, VerifyCodeFragment.class).getView();
        // The resend button counts the seconds down: its format string carries them.
        String resend = ((TextView) codePage.findViewById(R.id.tv_verify_code)).getText().toString();
        assertTrue(resend, resend.matches(".*\\d+s.*"));
        int[] boxes = {R.id.enter_pwd_block1, R.id.enter_pwd_block2, R.id.enter_pwd_block3,
                R.id.enter_pwd_block4, R.id.enter_pwd_block5, R.id.enter_pwd_block6};
        for (int i = 0; i < 6; i++) {
            ((EditText) codePage.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
        idleUntil(PassportApi2::isLogin);
    }

    public static Fragment shown(FragmentActivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    public static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The stand-in's own look-up of the code it "sent" (GET /__stub/sms). */
    public static String smsCodeSentTo(String phone) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://account.example/__stub/sms?phone="
                + URLEncoder.encode(phone, "UTF-8")).openConnection();
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) {
                out.write(b, 0, n);
            }
            String body = out.toString(StandardCharsets.UTF_8.name());
            int at = body.indexOf("\"code\":\"", body.indexOf("data"));
            return at < 0 ? body : body.substring(at + 8, body.indexOf('"', at + 8));
        }
    }
}
