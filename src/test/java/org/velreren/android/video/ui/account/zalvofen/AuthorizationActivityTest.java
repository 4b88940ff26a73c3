package org.velreren.android.video.ui.account.zalvofen;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.pizza.Waits;

import app.account.phone2.VerifyQrCodeFragmentTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.velreren.android.video.ui.account.PhoneAccountActivityTest;
import org.velreren.android.video.ui.account.R;
import org.velreren.video.module.icommunication.ModuleManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A login scanned on another device (the host's scanner hands its QR token to the passport
 * extra module, action 218) asks this phone's user on AuthorizationActivity; confirming it sends the
 * token with the user's authcookie, and the page closes with RESULT_OK and the "authorized" toast.
 * A token the sign-in server never handed out is refused: the page stays, with no result, and shows
 * the server's reason in a dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthorizationActivityTest {

    @Before
    public void followTheApp() {
        PhoneAccountActivityTest.followTheAppOnWifi();
    }

    @Test
    public void aScannedLoginIsConfirmed() throws Exception {
        PhoneAccountActivityTest.logInAsANewPhone(PhoneAccountActivityTest.newPhone());
        // The token another device's QR code shows, as the sign-in server handed it out.
        String token = VerifyQrCodeFragmentTest.passport("/apis/qrcode/gen_login_token.action", "");
        AuthorizationActivity page = scanAndConfirm(token.substring(token.indexOf("\"token\":\"") + 9, token.lastIndexOf('"')));

        Waits.until("the confirmation", page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertNotNull(PhoneAccountActivityTest.find(ShadowToast.getLatestToast().getView(), page.getString(R.string.psdk_auth_ok)));
    }

    @Test
    public void aTokenNeverHandedOutIsRefused() throws Exception {
        PhoneAccountActivityTest.logInAsANewPhone(PhoneAccountActivityTest.newPhone());
        AuthorizationActivity page = scanAndConfirm("qr" + System.nanoTime());
        assertNotNull(ReflectionHelpers.getField(page, "mLoadingBar"));
        Waits.until("the answer", () -> ReflectionHelpers.getField(page, "mLoadingBar") == null);
        assertFalse(page.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(refused.isShowing());
        assertNotNull(PhoneAccountActivityTest.find(refused.getWindow().getDecorView(), "token invalid"));
    }

    /** The host's scanner hands the token to the passport extra module; the user taps confirm. */
    private static AuthorizationActivity scanAndConfirm(String token) {
        Activity scanner = Robolectric.buildActivity(Activity.class).setup().get();
        PassportExBean bean = PassportExBean.obtain(218);
        bean.context = scanner;
        bean.bundle = new Bundle();
        bean.bundle.putString("action", "0");
        bean.bundle.putString("token", token);
        bean.bundle.putInt("requestCode", 7);
        ModuleManager.getInstance().getModule("passport_extra").sendDataToModule(bean);

        ShadowActivity.IntentForResult asked = shadowOf(scanner).getNextStartedActivityForResult();
        assertEquals(AuthorizationActivity.class.getName(), asked.intent.getComponent().getClassName());
        AuthorizationActivity page = Robolectric.buildActivity(AuthorizationActivity.class, asked.intent).setup().get();
        page.findViewById(R.id.tv_authorization_ok).performClick();
        return page;
    }
}
