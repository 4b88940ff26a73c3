/*
 * Drives the settings activity through its rows. Each test taps a row in the fragment now in the
 * setting_content container, then checks the fragment swapped in, the intent started, the dialog
 * shown or the state saved. Setup builds the activity and drains the main looper, and teardown
 * takes the same controller through pause, stop and destroy. Every tap drains the looper
 * afterwards. waitUntil covers work that ends off the main thread, such as network loads and cache
 * clearing.
 */
package com.iqiyi.pizza.profile.setting;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.pizza.R;
import com.iqiyi.pizza.web.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import com.iqiyi.passportsdk.model.UserInfo;
import passport.core.PassportApi2;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings page, opened as the profile page opens it. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Kept so close() can take the same activity through the rest of its lifecycle after each
     * test.
     */
    private ActivityController<SettingActivity> controller;
    private SettingActivity activity;

    @Before
    public void open() {
        com.iqiyi.pizza.start.FreshProcess.followTheApp();
        controller = Robolectric.buildActivity(SettingActivity.class).setup();
        activity = controller.get();
        // Runs work posted during setup, so each test starts with the first settings fragment in
        // place.
        idle();
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper while the app's background work (network, disk) goes on, until done. */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds, each advancing the looper's clock by 100 ms and sleeping 25 ms of
        // real time, so a condition gets about 5 seconds of real time and 20 seconds of looper
        // time.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
        // Checked once more after the loop, so a condition that never holds fails the test here
        // instead of letting it carry on.
        assertTrue(done.getAsBoolean());
    }

    private Fragment shown() {
        // Rows and back presses swap the fragment, so each call looks it up afresh.
        return activity.getSupportFragmentManager().findFragmentById(R.id.setting_content);
    }

    private void tap(int id) {
        shown().getView().findViewById(id).performClick();
        // Draining the looper lets the click's fragment transaction or posted work finish before
        // the caller looks at the result.
        idle();
    }

    private Intent nextStarted() {
        // Each call takes the next intent off the shadow's queue, so two calls in a row return two
        // different starts.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void pushPreferenceChosenIsSavedAndShownNextTime() throws Exception {
        tap(R.id.setting_cl_push);
        assertTrue(shown() instanceof SettingPushFragment);
        SettingViewController settings = activity.getViewModel().getController(SettingViewController.class);
        // The push page loads its preferences in the background, and its rows only hold real
        // states once the notice has arrived.
        waitUntil(() -> settings.getNotice() != null);
        idle();
        View comment = shown().getView().findViewById(R.id.nl_comment_push);
        // The starting state is read rather than assumed, so the test holds whether the preference
        // starts on or off.
        boolean before = comment.<android.widget.CompoundButton>findViewById(R.id.tb_selector).isChecked();
        comment.findViewById(R.id.tb_selector).performClick();

        // Leaving the push page is what saves the choice, and the wait below is for that save's
        // status to report SUCCESS.
        activity.onBackPressed();
        idle();
        waitUntil(() -> settings.getStateLiveData().getValue() != null
                && settings.getStateLiveData().getValue().getStatus() == com.iqiyi.pizza.data.model.Status.SUCCESS);

        tap(R.id.setting_cl_push);
        SettingViewController again = activity.getViewModel().getController(SettingViewController.class);
        // Clearing the kept notice before reloading makes the wait below see the freshly loaded
        // value, not the one left from the first visit.
        again.setNotice(null);
        again.loadNotice();
        waitUntil(() -> again.getNotice() != null);
        idle();
        View row = shown().getView().findViewById(R.id.nl_comment_push);
        // The toggle now reads the inverse of its first state, e.g. off if it started on, which
        // shows the saved choice came back on reload.
        assertEquals(!before, row.<android.widget.CompoundButton>findViewById(R.id.tb_selector).isChecked());
    }

    @Test
    public void clearingTheCacheEmptiesTheCacheFolders() throws Exception {
        File junk = new File(activity.getCacheDir(), "junk.bin");
        // A file is put into the cache folder first, so the test can see that clearing removes it.
        assertTrue(junk.createNewFile());
        tap(R.id.setting_clear_layout);
        TextView state = activity.findViewById(R.id.tv_cache_state);
        // The cache_toast view shows as soon as the row is tapped, while clearing is still going
        // on.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cache_toast).getVisibility());
        // The state text stays on the loading string until clearing ends, so the wait ends when it
        // changes.
        waitUntil(() -> !activity.getString(R.string.profile_setting_cache_loading).contentEquals(state.getText()));
        assertEquals(activity.getString(R.string.profile_setting_cache_finish), state.getText().toString());
        assertFalse(junk.exists());
    }

    @Test
    public void aboutPageRatesOpensTheLicenceAndChecksForUpdates() throws Exception {
        tap(R.id.setting_about_layout);
        assertTrue(shown() instanceof AboutFragment);
        assertEquals(activity.getString(R.string.profile_setting_about),
                ((TextView) activity.findViewById(R.id.tv_setting_title)).getText().toString());

        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addDataScheme("market");
        market.addCategory(Intent.CATEGORY_DEFAULT);
        // An activity that handles market: view intents is registered, so the rate row's intent
        // resolves to something.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(new ComponentName("market.app", "market.app.Details"));
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(new ComponentName("market.app", "market.app.Details"), market);
        tap(R.id.setting_score_layout);
        Intent rate = nextStarted();
        // The rate link names this app's own package.
        assertEquals(Uri.parse("market://details?id=" + activity.getPackageName()), rate.getData());

        tap(R.id.setting_license_layout);
        assertEquals(LicenseActivity.class.getName(), nextStarted().getComponent().getClassName());

        tap(R.id.setting_update_layout);
        // The update check answers in the background, so the test waits for a dialog that has a
        // version view.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_version) != null);
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_version)).getText().toString().contains("2.8.0"));
    }

    @Test
    public void backFromTheAboutPageShowsTheSettingsTitle() {
        tap(R.id.setting_about_layout);
        activity.onBackPressed();
        idle();
        // Back from the about page returns to the main settings fragment and puts its title back.
        assertTrue(shown() instanceof SettingFragment);
        assertEquals(activity.getString(R.string.profile_setting),
                ((TextView) activity.findViewById(R.id.tv_setting_title)).getText().toString());
    }

    @Test
    public void feedbackOpensTheHelpPageInTheWebView() {
        tap(R.id.setting_feedback_layout);
        Intent web = nextStarted();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // Only the scheme of the help page's URL is checked.
        assertTrue(web.getStringExtra("com.iqiyi.pizza.extra.WEB_URL").startsWith("https://"));
    }

    @Test
    public void feedbackOfASignedInUserCarriesTheirNickname() throws Exception {
        // A new process has not logged in to the app's server yet: the first request does it.
        com.iqiyi.pizza.repository.PizzaManager.INSTANCE.setSyncing(false);
        com.iqiyi.pizza.profile.SignedIn.as(1001L, "Mia");
        // Opening the push page makes the first request, which signs the process in. Waiting for
        // its notice makes sure that has happened before feedback builds its parameters.
        tap(R.id.setting_cl_push);
        SettingViewController settings = activity.getViewModel().getController(SettingViewController.class);
        waitUntil(() -> settings.getNotice() != null);
        activity.onBackPressed();
        idle();
        tap(R.id.setting_feedback_layout);
        assertTrue(nextStarted().getStringExtra("com.iqiyi.pizza.extra.WEB_PARAMS").contains("nickname=Mia"));
    }

    @Test
    public void privacyRowOpensThePrivacyPage() {
        tap(R.id.setting_privacy_layout);
        assertEquals(SettingPrivacyActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void logoutAfterConfirmingLeavesTheAccountAndTheSettings() throws Exception {
        UserInfo user = new UserInfo();
        // A user with LOGIN status and a login response is installed in the passport API, so the
        // test starts signed in.
        user.setUserStatus(UserInfo.USER_STATUS.LOGIN);
        UserInfo.LoginResponse response = new UserInfo.LoginResponse();
        response.setUserId("1000001");
        response.cookie_qencry = "cookie-1";
        user.setLoginResponse(response);
        PassportApi2.setCurrentUser(user);
        assertTrue(PassportApi2.isLogin());

        tap(R.id.setting_exit_layout);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The exit row only asks for confirmation; logging out happens on the positive button.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Logout finishes the settings activity, and the wait ends once that has happened.
        waitUntil(activity::isFinishing);
        assertFalse(PassportApi2.isLogin());
    }

    @Test
    public void deleteAccountOpensTheAccountCancellationPage() {
        // The account deletion row is on the about page, so that page is opened first.
        tap(R.id.setting_about_layout);
        tap(R.id.setting_logoff_layout);
        // The cancellation page is started for a result, so it is taken from the for-result queue.
        Intent logoff = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PhoneAccountActivity.class.getName(), logoff.getComponent().getClassName());
        // A read of 0, the default here, would show the actionid extra missing.
        assertEquals(37, logoff.getIntExtra("actionid", 0));
    }

    /** The app's toasts carry their text in a view of their own. */
    private static String toastText() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }
}
