/*
 * Starts MainActivity as a later launch and checks that the advert popup appears and that its
 * picture opens an app link. The before-hook resets process state through FreshProcess. The test
 * writes preferences so that no first-launch, privacy or update step comes first. popup searches
 * the whole fragment tree, because the dialog may sit under a child manager.
 */
package com.iqiyi.pizza.home;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.iqiyi.pizza.R;
import com.iqiyi.pizza.Waits;
import com.iqiyi.pizza.app.AdvertDialogFragment;
import com.iqiyi.pizza.app.download.AdvertsManager;
import com.iqiyi.pizza.data.local.PrefSettings;
import com.iqiyi.pizza.link.AppLinkActivity;
import com.iqiyi.pizza.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * On a later start (policy agreed, no update due) the home page pops the server's current
 * advert up once the startup chain has run, and a tap opens its link.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeAdvertPopupTest {

    @org.junit.Before
    public void followTheApp() {
        com.iqiyi.pizza.start.FreshProcess.followTheApp();
    }

    /**
     * Searches fm and, depth first, the child manager of each added fragment, and returns the
     * first AdvertDialogFragment found or null; child managers of fragments that are not added are
     * skipped.
     */
    public static AdvertDialogFragment popup(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof AdvertDialogFragment) return (AdvertDialogFragment) f;
            AdvertDialogFragment inner = f.isAdded() ? popup(f.getChildFragmentManager()) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    @Test
    public void laterStartPopsTheAdvertUpAndItsTapOpensTheLink() {
        // Together these preferences make the start look like a repeat launch: the policy is
        // agreed, the update check was just made, and a first-launch id is already stored.
        PrefSettings.INSTANCE.setPRIVACY_POLICY_VERSION("1");
        PrefSettings.INSTANCE.setPRIVACY_POLICY_AGREED(true);
        PrefSettings.INSTANCE.setAPP_UPDATE_LAST_CHECK_TIME(System.currentTimeMillis());
        PrefSettings.INSTANCE.setCHRISTMAS_FIRST_LAUNCH_UUID("an earlier session");
        AdvertsManager.INSTANCE.unregister(); // the splash's advert request
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        Waits.until("the advert popup", () -> popup(main.getSupportFragmentManager()) != null);
        AdvertDialogFragment dialog = popup(main.getSupportFragmentManager());
        // The popup can be present before its view is created, so the click waits for the view.
        Waits.until("its picture", () -> dialog.getView() != null);
        dialog.getView().findViewById(R.id.iv_activity_picture).performClick();
        Intent link;
        // Other activities may be started first, so recorded intents are taken off one by one
        // until the AppLinkActivity one appears.
        do {
            link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!AppLinkActivity.class.getName().equals(link.getComponent().getClassName()));
        // The link's query carries the advert's target type and id, compared as strings.
        assertEquals("5", link.getData().getQueryParameter("type"));
        assertEquals("4001", link.getData().getQueryParameter("id"));
    }
}
