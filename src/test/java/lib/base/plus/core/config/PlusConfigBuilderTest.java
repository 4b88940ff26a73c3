/*
 * Builds a plus config with one account bridge, initializes SdkManager with it on the Robolectric
 * application, and reads user values back through PayBaseInfoUtils. Some values come back exactly
 * as the bridge gives them: the login flag, user id and token. The user type comes back as a
 * number. The client type and app version differ from what the bridge returns, so those reads do
 * not take the bridge's values.
 */
package lib.base.plus.core.config;

import android.app.Activity;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.passport.api.PassportProvider;
import app.payinfo.PayBaseInfoUtils;
import app.sdk.SdkManager;
import app.sdk.launch.LaunchOptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The application's start hands its account bridge to the finance SDK (PizzaAppLike.initPlus);
 * the wallet's requests then read the user through PayBaseInfoUtils.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PlusConfigBuilderTest {

    @Test
    public void theAccountBridgeReachesThePayRequests() {
        PlusConfigBuilder builder = new PlusConfigBuilder();
        builder.addBridge(new Account());
        SdkManager.getInstance().init(RuntimeEnvironment.getApplication(), builder.build());

        assertTrue(PayBaseInfoUtils.isLogin());
        assertEquals("1001", PayBaseInfoUtils.getUserId());
        assertEquals("cookie", PayBaseInfoUtils.getUserToken());
        // The bridge returns the user type as the string "2", but the read path yields the int 2.
        assertEquals(2, PayBaseInfoUtils.getUserType());
        // This app is not the host package, so the client type is the fixed one, not the bridge's.
        assertEquals("MOBILE_ANDROID_IQIYI", PayBaseInfoUtils.getClientType());
        // The bridge reports 2.7.1, so the version read here does not come from the bridge's
        // getAppVersion.
        assertEquals("10.1.5", PayBaseInfoUtils.getAppVersion());
    }

    /**
     * Every query returns a constant and every page or phone action does nothing, so each expected
     * value above can be matched to one line here.
     */
    private static final class Account implements PassportProvider {
        public String getUserId() { return "1001"; }
        public boolean isLogin() { return true; }
        public String getUserToken() { return "cookie"; }
        public String getClientType() { return "bridge-client"; }
        public String getDfp() { return "dfp"; }
        public String getUserIcon() { return ""; }
        public String getUserName() { return "name"; }
        public String getUserPhone() { return "13800000000"; }
        public boolean isDebug() { return false; }
        public String getUserType() { return "2"; }
        public void openPage(Context context, LaunchOptions options) { }
        public void changePhone(Activity activity) { }
        public String getDeviceId() { return "device"; }
        public void bindPhone(Activity activity) { }
        public void loginUser(Activity activity, boolean isQidianFinance) { }
        public void toRegisterPage(Context context, String phone, String from) { }
        public String getAppVersion() { return "2.7.1"; }
        public String getAgentType() { return "281"; }
        public String getPtid() { return "ptid"; }
        public String getPublicKey() { return "key"; }
        public int getSdkType() { return 12; }
    }
}
