/*
 * Checks that WalletApi.openWallet, given the application and a token, starts the wallet home
 * activity in this app's own package with the token as the v_fc extra and the new-task flag set.
 */
package pay.wallet.sdk.api;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The withdraw page's "wallet" button (WithdrawActivity) opens the wallet home.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WalletApiTest {

    @Test
    public void openWalletStartsTheWalletHomeWithTheToken() {
        Application app = RuntimeEnvironment.getApplication();
        // The application, not an activity, is the context here, so the application's shadow holds
        // the started intent.
        WalletApi.openWallet(app, "fc-token");

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.iqiyi.finance.smallchange.plus.activity.WPlusHomeActivity",
                started.getComponent().getClassName());
        // The component's package must be the calling app's own package.
        assertEquals(app.getPackageName(), started.getComponent().getPackageName());
        assertEquals("fc-token", started.getStringExtra("v_fc"));
        // Started from the application, not an activity: it needs a task of its own.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
