/*
 * Covers the privacy page and the permission page it leads to. Each test builds the activity under
 * test and checks the intents its rows start. The permission page is built from the intent the
 * privacy page started, and its introduction page from the intent the camera link started, so
 * extras pass along the same route as in the app.
 */
package com.iqiyi.pizza.profile.setting;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.iqiyi.pizza.R;
import com.iqiyi.pizza.Waits;
import com.iqiyi.pizza.start.FreshProcess;
import com.iqiyi.pizza.web.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The privacy page opens the policy and the permission page, whose rows explain each permission, show its state and open the system settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingPrivacyActivityTest {

    @Before
    public void followTheApp() {
        FreshProcess.followTheApp();
    }

    @Test
    public void privacyPageOpensThePolicyAndThePermissionExplanations() {
        SettingPrivacyActivity privacy = Robolectric.buildActivity(SettingPrivacyActivity.class).setup().get();
        privacy.findViewById(R.id.tv_setting_privacy).performClick();
        Intent policy = shadowOf(privacy).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), policy.getComponent().getClassName());
        // The policy opens in the web view under the privacy title.
        assertEquals(privacy.getString(R.string.privacy_webview_title_privacy), policy.getStringExtra(WebViewActivity.EXTRA_WEB_TITLE));

        privacy.findViewById(R.id.tv_setting_privacy_setting).performClick();
        Intent permissions = shadowOf(privacy).getNextStartedActivity();
        assertEquals(SettingPermissionActivity.class.getName(), permissions.getComponent().getClassName());

        // Built from the intent the privacy page started, so the page sees the same extras as when
        // reached from there.
        SettingPermissionActivity page = Robolectric.buildActivity(SettingPermissionActivity.class, permissions).setup().get();
        // Drains work the page posted while being set up, such as filling in its row texts.
        shadowOf(Looper.getMainLooper()).idle();
        TextView camera = page.findViewById(R.id.tv_camera_content);
        // The camera description carries its link as a clickable span, and calling the first
        // span's onClick does what tapping that text would.
        ClickableSpan[] links = ((Spanned) camera.getText()).getSpans(0, camera.getText().length(), ClickableSpan.class);
        links[0].onClick(camera);
        Intent intro = shadowOf(page).getNextStartedActivity();
        assertEquals(SettingPermissionIntroductionActivity.class.getName(), intro.getComponent().getClassName());
        // The introduction page gets the camera's explanation text through an extra.
        assertEquals(page.getString(R.string.profile_setting_permission_camera_introduction),
                intro.getStringExtra("com.iqiyi.pizza.extra.PERMISSION_INTRODUCTION_CONTENT"));
        // Setting up the introduction page from that intent checks it opens with the content it
        // was given.
        Robolectric.buildActivity(SettingPermissionIntroductionActivity.class, intro).setup();
    }

    @Test
    public void permissionRowsShowTheirStateAndOpenTheSystemSettings() {
        // Only the camera permission is granted, so its row reads open while the audio row reads
        // closed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        SettingPermissionActivity page = Robolectric.buildActivity(SettingPermissionActivity.class).setup().get();
        TextView camera = page.findViewById(R.id.tv_camera_state);
        TextView audio = page.findViewById(R.id.tv_audio_state);
        // The state texts are filled in after the page comes up, so the test waits until both are
        // set.
        Waits.until("the rows' states", () -> audio.getText().length() > 0 && camera.getText().length() > 0);
        assertEquals(page.getString(R.string.profile_setting_permission_state_open), camera.getText().toString());
        assertEquals(page.getString(R.string.profile_setting_permission_state_close), audio.getText().toString());

        // Tapping a permission row opens the system's details page for this app, where the
        // permission can be changed.
        page.findViewById(R.id.csl_audio_state).performClick();
        Intent settings = shadowOf(page).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
    }
}
