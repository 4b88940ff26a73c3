package org.velreren.android.video.ui.account.zalvofen;

import android.app.Activity;
import android.os.Bundle;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.pizza.Waits;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.velreren.android.video.ui.account.PhoneAccountActivityTest;
import org.velreren.android.video.ui.account.R;
import org.velreren.video.module.icommunication.ModuleManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 85: a login scanned on another device (the host's scanner hands its QR token to the passport
 * extra module, action 218) asks this phone's user on AuthorizationActivity; confirming it sends the
 * token with the user's authcookie, and the page closes with RESULT_OK and the "authorized" toast.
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
        Activity scanner = Robolectric.buildActivity(Activity.class).setup().get();
        PassportExBean bean = PassportExBean.obtain(218);
        bean.context = scanner;
        bean.bundle = new Bundle();
        bean.bundle.putString("action", "0");
        bean.bundle.putString("token", "qr" + System.nanoTime());
        bean.bundle.putInt("requestCode", 7);
        ModuleManager.getInstance().getModule("passport_extra").sendDataToModule(bean);

        ShadowActivity.IntentForResult asked = shadowOf(scanner).getNextStartedActivityForResult();
        assertEquals(AuthorizationActivity.class.getName(), asked.intent.getComponent().getClassName());
        AuthorizationActivity page = Robolectric.buildActivity(AuthorizationActivity.class, asked.intent).setup().get();
        page.findViewById(R.id.tv_authorization_ok).performClick();

        Waits.until("the confirmation", page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertNotNull(PhoneAccountActivityTest.find(ShadowToast.getLatestToast().getView(), page.getString(R.string.psdk_auth_ok)));
    }
}
