/*
 * Robolectric test of the appeal by ID-number tail. It logs in a new phone and opens
 * PhoneAccountActivity with actionid 50. The key_bundle carries youth_page_type 2 and appeal JSON
 * that asks for a 6-character tail. For each bad tail it types the tail, taps submit, runs the
 * main looper, and then expects the refusal toast and no loading bar.
 */
package app.passport.youthappeal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.PhoneAccountActivityTest;

import app.passport.core.res.IdRes;
import app.passport.core.res.PsdkStringRes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The appeal by the tail of the ID number (youth_page_type 2): a tail of another length than the
 * appeal asks for, or with a letter among its leading digits, is refused on the page and not sent.
 */
@RunWith(RobolectricTestRunner.class)
public class YouthAppealPageTest {

    @Before
    public void followTheApp() {
        PhoneAccountActivityTest.followTheAppOnWifi();
    }

    @Test
    public void aMalformedTailIsRefusedWithoutARequest() throws Exception {
        PhoneAccountActivityTest.logInAsANewPhone(PhoneAccountActivityTest.newPhone());
        Bundle keyBundle = new Bundle();
        keyBundle.putInt("youth_page_type", 2);
        // id_no_suffix_len 6 sets the tail length checked below. "12345" fails on length. "1a34x6"
        // has six characters but a letter in its second place.
        keyBundle.putString("youth_json_data", new JSONObject().put("process_id", "p1")
                .put("real_name", "Li Hua").put("id_no_suffix_len", 6).toString());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneAccountActivity.class);
        intent.putExtra("actionid", 50);
        intent.putExtra("key_bundle", keyBundle);
        PhoneAccountActivity activity = Robolectric.buildActivity(PhoneAccountActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        YouthAppealPage page = (YouthAppealPage) PhoneAccountActivityTest.shown(activity, YouthAppealPage.class);
        assertEquals(View.VISIBLE, page.getView().findViewById(IdRes.psdk_ll_identity_tail_layout).getVisibility());

        String refusal = activity.getString(PsdkStringRes.psdk_please_enter_corrent_tail_identity);
        for (String tail : new String[]{"12345", "1a34x6"}) {
            // Clears earlier toasts so the toast found below belongs to this tail.
            ShadowToast.reset();
            page.tailIdentityInput.setText(tail);
            page.tailSubmitButton.performClick();
            // Runs the work the submit click posted.
            shadowOf(Looper.getMainLooper()).idle();
            // The tail is passed as the assertion message, so a failure names the input that was
            // not refused.
            assertNotNull(tail, PhoneAccountActivityTest.find(ShadowToast.getLatestToast().getView(), refusal));
            // The private mLoadingBar, read by reflection, stays null when no request was started
            // for the refused tail.
            assertNull(tail, ReflectionHelpers.getField(activity, "mLoadingBar"));
        }
    }
}
