package com.iqiyi.pizza.splash;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.iqiyi.pizza.ViewIds;
import com.iqiyi.pizza.main.MainActivity;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app starts (PizzaApp, Tinker's application, runs PizzaAppLike) and the launcher opens the splash, which leads to the main screen (2 s fallback, skip). */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SplashActivityTest {

    @Before
    public void followTheApp() {
        com.iqiyi.pizza.start.FreshProcess.followTheApp();
    }

    private static SplashActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    private static void assertMainStarted(SplashActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** Runs first: later runs in this process find the advert that an earlier one cached and show it. */
    @Test
    public void fallbackOpensMainAfterTwoSecondsWithNoData() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof com.iqiyi.pizza.app.PizzaApp);
        assertSame(RuntimeEnvironment.getApplication(), com.iqiyi.pizza.app.PizzaAppLike.Companion.getInstance().getApplication());
        SplashActivity splash = launch();
        // No home data arrives: the preload from the API stand-in would race the fallback, so the
        // splash's data-ready receiver hears nothing in this run.
        Field receiver = SplashActivity.class.getDeclaredField("dataReadyReceiver");
        receiver.setAccessible(true);
        LocalBroadcastManager.getInstance(splash.getApplication()).unregisterReceiver((BroadcastReceiver) receiver.get(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertMainStarted(splash);
    }

    @Test
    public void skipOpensMainAtOnce() {
        SplashActivity splash = launch();
        splash.findViewById(ViewIds.tv_skip).performClick();
        assertMainStarted(splash);
        // The timeout was dropped with the skip: it starts nothing more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash).peekNextStartedActivity());
    }
}
