/*
 * Robolectric test of the youth-mode identity step. It logs in a new phone and asks
 * PsdkYouthApi.queryAppealStatus for the appeal process. It passes that answer's data object as
 * youth_json_data in key_bundle and opens PhoneAccountActivity with actionid 51. It types a real
 * name and an ID number on YouthIdentityInfoPage and taps next. It then expects YouthAppealPage to
 * open and show the same name.
 */
package app.passport.youthappeal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.iqiyi.passportsdk.register.RequestCallbackNew;
import com.iqiyi.passportsdk.youth.PsdkYouthApi;
import com.iqiyi.pizza.Waits;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.PhoneAccountActivityTest;

import java.util.concurrent.atomic.AtomicReference;

import app.passport.core.res.IdRes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The youth-mode appeal a host starts (PhoneAccountActivity, actionid 51, with the appeal
 * process of the SDK's own status check in key_bundle): the identity page verifies the real name and ID
 * number with the sign-in stand-in, then the appeal page opens for that process with the verified name.
 */
@RunWith(RobolectricTestRunner.class)
public class YouthIdentityInfoPageTest {

    @Before
    public void followTheApp() {
        PhoneAccountActivityTest.followTheAppOnWifi();
    }

    @Test
    public void theVerifiedIdentityOpensTheAppealPage() throws Exception {
        PhoneAccountActivityTest.logInAsANewPhone(PhoneAccountActivityTest.newPhone());
        // Carries the status answer from the callback to the polling lambda below.
        AtomicReference<JSONObject> status = new AtomicReference<>();
        // The failure and network-error callbacks do nothing, so on either of them status stays
        // null and the wait below does not pass.
        PsdkYouthApi.queryAppealStatus(new RequestCallbackNew<JSONObject>() {
            @Override
            public void onSuccess(JSONObject obj) {
                status.set(obj);
            }

            @Override
            public void onFailed(String code, String msg) {
            }

            @Override
            public void onNetworkError(Object obj) {
            }
        });
        Waits.until("the appeal status", () -> status.get() != null);
        Bundle keyBundle = new Bundle();
        // Only the data object of the answer goes into the bundle. org.json's getJSONObject throws
        // if the answer has no data object.
        keyBundle.putString("youth_json_data", status.get().getJSONObject("data").toString());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneAccountActivity.class);
        intent.putExtra("actionid", 51);
        intent.putExtra("key_bundle", keyBundle);
        PhoneAccountActivity activity = Robolectric.buildActivity(PhoneAccountActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        YouthIdentityInfoPage identity = (YouthIdentityInfoPage) PhoneAccountActivityTest.shown(activity, YouthIdentityInfoPage.class);

        identity.realNameInput.setText("Li Hua");
        // An 18-character ID number whose last character is a letter, typed as a whole into the
        // identity field.
        identity.identityInput.setText("11010519491231002X");
        // The next button starts the verification with the stub. The result arrives later, so the
        // page change below is waited for.
        identity.getView().findViewById(IdRes.psdk_tv_next).performClick();
        Waits.until("the appeal page", () -> PhoneAccountActivityTest.shown(activity, YouthAppealPage.class) != null);
        YouthAppealPage appeal = (YouthAppealPage) PhoneAccountActivityTest.shown(activity, YouthAppealPage.class);
        // The appeal page shows the verified name, the same one typed above.
        assertEquals("Li Hua", ((TextView) appeal.getView().findViewById(IdRes.psdk_tv_realname)).getText().toString());
    }
}
