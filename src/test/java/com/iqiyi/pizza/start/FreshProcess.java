package com.iqiyi.pizza.start;

import android.content.ContextWrapper;

import com.iqiyi.pizza.app.AppContext;
import com.iqiyi.pizza.app.download.StartupDialogManager;
import com.qualafen.crashreporter.CrashReporter;
import com.squareup.leakcanary.internal.LeakCanaryInternals;

import org.greenrobot.eventbus.EventBus;
import org.velreren.android.pingback.PingbackManagerFactory;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Robolectric creates the app's Application anew for each test in one JVM, where a device starts a
 * new process: before each test this clears what the app's start installs once per process.
 */
public class FreshProcess implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        LeakCanaryInternals.installedRefWatcher = null;
        clear(EventBus.class, "defaultInstance");
        clear(PingbackManagerFactory.class, "managers");
        clear(CrashReporter.getInstance(), "params");
        // The startup dialog chain's steps, which a new process starts with unreported.
        for (String step : new String[]{"dialogShowing", "loginPending", "updatePending", "privacyPending", "onPrivacyAccepted"}) {
            clear(StartupDialogManager.INSTANCE, step);
        }
        // isFastClick's last accepted click: long before the clock, which starts again with each test.
        com.iqiyi.pizza.utils.ToolsKt.setLastClickTime(-10_000L);
    }

    /**
     * The app's AppContext wraps the Application that was current when it was first read; a test
     * calls this (in @Before) so that it wraps the one Robolectric created for this test.
     */
    public static void followTheApp() {
        try {
            Field base = ContextWrapper.class.getDeclaredField("mBase");
            base.setAccessible(true);
            base.set(AppContext.INSTANCE, RuntimeEnvironment.getApplication());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void clear(Object owner, String field) {
        try {
            Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
            Object instance = owner instanceof Class ? null : owner;
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            Object value = f.get(instance);
            if (value instanceof Map) {
                ((Map<?, ?>) value).clear();
            } else {
                f.set(instance, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
