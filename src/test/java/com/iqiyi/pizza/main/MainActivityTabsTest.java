package com.iqiyi.pizza.main;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.iqiyi.pizza.ViewIds;
import com.iqiyi.pizza.data.local.PrefSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The main screen opens on Home with its four tabs; tabs that need an account and "+" ask a logged-out user to log in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTabsTest {

    private static final String LOGIN = "org.velreren.android.video.ui.account.PhoneAccountActivity";

    @Before
    public void followTheApp() {
        com.iqiyi.pizza.start.FreshProcess.followTheApp();
    }

    /** The next started activity that is the login page, skipping others the screen starts (e.g. the location request). */
    private static Intent nextLogin(ShadowActivity shadow) {
        for (Intent i; (i = shadow.getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && LOGIN.equals(i.getComponent().getClassName())) return i;
        }
        return null;
    }

    @Test
    public void opensOnHomeAndAsksForLoginBeforeProfileAndCreate() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = main.findViewById(ViewIds.vp_main_fragment);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(MainActivity.Companion.getTAB_HOME(), pager.getCurrentItem());
        ShadowActivity shadow = shadowOf(main);
        nextLogin(shadow);

        main.findViewById(ViewIds.tv_tab_profile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = nextLogin(shadow);
        assertNotNull(login);
        assertEquals(1, login.getIntExtra("actionid", 0));
        assertEquals(MainActivity.Companion.getTAB_HOME(), pager.getCurrentItem());

        main.findViewById(ViewIds.iv_tab_create).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(nextLogin(shadow));
    }

    /** The welfare guide stays hidden on the first start (the red packet's), plays on the next, and not again that month. */
    @Test
    public void theWelfareGuidePlaysOnTheSecondStartAndOnceAMonth() {
        // A fresh install's values: the preferences outlive one test in this JVM.
        PrefSettings.INSTANCE.setWELFARE_SHOW_RED_PACKET(true);
        PrefSettings.INSTANCE.setWELFARE_LAST_GUIDE_TIME(0L);
        int[] shown = new int[3];
        for (int i = 0; i < 3; i++) {
            ActivityController<MainActivity> start = Robolectric.buildActivity(MainActivity.class).setup();
            shown[i] = start.get().findViewById(ViewIds.lav_welfare_guide).getVisibility();
            start.pause().stop().destroy();
        }
        assertEquals(View.GONE, shown[0]);
        assertEquals(View.VISIBLE, shown[1]);
        assertEquals(View.GONE, shown[2]);
    }
}
