/*
 * Drives MainActivity through its startup dialogs. The first test drains the started intents until
 * it finds PrivacyDialogActivity, builds that activity from the captured intent, taps agree, and
 * waits for the update dialog. The second presets the stored privacy and update settings so the
 * start counts as a later one, then closes the update prompt and waits for the advert popup.
 * withText finds a view by its exact text, and updatePromptShows spots the update dialog by its
 * version field. FreshProcess.followTheApp runs before each test.
 */
package com.iqiyi.pizza.app.download;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iqiyi.pizza.R;
import com.iqiyi.pizza.Waits;
import com.iqiyi.pizza.data.local.PrefSettings;
import com.iqiyi.pizza.home.HomeAdvertPopupTest;
import com.iqiyi.pizza.main.MainActivity;
import com.iqiyi.pizza.permission.PrivacyDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A first start asks for the server's privacy policy version; once the user agrees,
 * the startup chain goes on to the update prompt for the channel's newer release. On a later
 * start, closing the update prompt hands the chain on to the home page's advert popup.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupDialogManagerTest {

    @org.junit.Before
    public void followTheApp() {
        com.iqiyi.pizza.start.FreshProcess.followTheApp();
    }

    /**
     * Searches the view tree depth-first for the first TextView whose text equals text exactly,
     * and returns null when none matches.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static boolean updatePromptShows() {
        Dialog d = ShadowDialog.getLatestDialog();
        // The latest dialog counts only if it is showing and holds tv_update_version. Any other
        // dialog, or none, gives false, so the wait keeps polling.
        return d != null && d.isShowing() && d.findViewById(R.id.tv_update_version) != null;
    }

    @Test
    public void firstStartAsksForThePolicyThenOffersTheUpdate() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AtomicReference<Intent> privacy = new AtomicReference<>();
        Waits.until("the privacy dialog", () -> {
            // Drains the started-activity queue, skipping intents with no component or with
            // another class. Draining stops once the privacy intent is held, so later polls keep
            // it.
            for (Intent i; privacy.get() == null && (i = shadowOf(main).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(PrivacyDialogActivity.class.getName())) privacy.set(i);
            }
            return privacy.get() != null;
        });
        // Robolectric only records the start, so the privacy activity is built here from the
        // captured intent.
        PrivacyDialogActivity page = Robolectric.buildActivity(PrivacyDialogActivity.class, privacy.get()).setup().get();
        Waits.until("the dialog", () -> page.getDialog() != null && page.getDialog().isShowing());
        View root = page.getDialog().getWindow().getDecorView();
        String agreement = page.getString(R.string.privacy_highlight_agreement);
        String policy = page.getString(R.string.privacy_highlight_privacy);
        // The expected text is privacy_content formatted with the two highlight strings, and it
        // must match a TextView's text exactly.
        assertTrue(withText(root, page.getString(R.string.privacy_content, agreement, policy)) != null);

        withText(root, page.getString(R.string.privacy_agree)).performClick();
        // Agreeing stores both the flag and the policy version, "1".
        assertTrue(PrefSettings.INSTANCE.getPRIVACY_POLICY_AGREED());
        assertEquals("1", PrefSettings.INSTANCE.getPRIVACY_POLICY_VERSION());

        Waits.until("the update prompt", StartupDialogManagerTest::updatePromptShows);
        TextView version = ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_version);
        assertTrue(version.getText().toString().contains("2.8.0"));
    }

    @Test
    public void closingTheUpdatePromptHandsTheStartOnToTheAdvert() {
        // These settings set up a later start: policy version "1" agreed, a last update check at
        // time 0, and a first-launch id from an earlier session.
        PrefSettings.INSTANCE.setPRIVACY_POLICY_VERSION("1");
        PrefSettings.INSTANCE.setPRIVACY_POLICY_AGREED(true);
        PrefSettings.INSTANCE.setAPP_UPDATE_LAST_CHECK_TIME(0L);
        PrefSettings.INSTANCE.setCHRISTMAS_FIRST_LAUNCH_UUID("an earlier session");
        AdvertsManager.INSTANCE.unregister(); // the splash's advert request
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        Waits.until("the update prompt", StartupDialogManagerTest::updatePromptShows);
        // The advert popup must stay away while the update prompt is up; tapping iv_cancel is what
        // lets it through.
        assertEquals(null, HomeAdvertPopupTest.popup(main.getSupportFragmentManager()));
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_cancel).performClick();
        Waits.until("the advert popup", () -> HomeAdvertPopupTest.popup(main.getSupportFragmentManager()) != null);
    }
}
