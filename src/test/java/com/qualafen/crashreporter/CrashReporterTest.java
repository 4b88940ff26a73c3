/*
 * Sends one uncaught exception through the crash reporter and checks where it lands: the host's
 * callback, the launch crash count, the default handler installed before init, and the tombstone
 * file. setUp installs a recording default handler before CrashReporter.init, so the exception can
 * be passed on to it. tearDown restores the previous handler so other tests are not affected.
 */
package com.qualafen.crashreporter;

import android.content.Context;

import com.qualafen.crashreporter.core.XCrashWrapper;
import com.qualafen.crashreporter.generic.CrashReportParamsBuilder;
import com.qualafen.crashreporter.generic.ICrashCallback;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The crash reporter the app starts (CrashReporter over XCrashWrapper and xCrash): an uncaught
 * Java exception reaches the host's callback as a report, counts as a launch crash, and the
 * pending tombstone carries the loaded patch version.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CrashReporterTest {
    /**
     * Holds the default handler from before the test, which tearDown puts back.
     */
    private Thread.UncaughtExceptionHandler saved;
    /**
     * Collects each exception that reaches the handler set in setUp.
     */
    private final List<Throwable> passedOn = new ArrayList<>();

    @Before
    public void setUp() {
        saved = Thread.getDefaultUncaughtExceptionHandler();
        // Installed before init, so it is the existing default handler when the reporter starts.
        // The assert after the report checks that it still receives the exception.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                passedOn.add(e);
            }
        });
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(saved);
    }

    @Test
    public void anUncaughtJavaExceptionIsReportedToTheHostAndKeptWithThePatchVersion() throws Exception {
        final List<JSONObject> reports = new ArrayList<>();
        final List<Integer> types = new ArrayList<>();
        Context context = RuntimeEnvironment.getApplication();
        // Sets a crash limit, log size and version. The callback records each report and its type,
        // returns no app data, and returns true from disableUploadCrash.
        CrashReporter.getInstance().init(context, new CrashReportParamsBuilder()
                .setCrashLimit(10)
                .setLogSize(500)
                .setV("2.7.1")
                .setCallback(new ICrashCallback() {
                    @Override
                    public void onCrash(JSONObject json, int type, String message) {
                        reports.add(json);
                        types.add(type);
                    }

                    @Override
                    public JSONObject getAppData(String processName, boolean isCrashing, int type) {
                        return null;
                    }

                    @Override
                    public boolean disableUploadCrash() {
                        return true;
                    }
                })
                .build());
        // Set after init and before the crash, and expected to appear in the tombstone.
        CrashReporter.getInstance().setPatchVersion("7");

        RuntimeException crash = new IllegalStateException("boom in feed");
        // Calls the now-installed default handler directly on the test thread, as the runtime
        // would for an uncaught exception, without the thread ending.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        assertEquals(1, reports.size());
        // Exactly one report must arrive, with type 3 and the exception's message inside CrashMsg.
        assertEquals(Integer.valueOf(3), types.get(0));
        assertTrue(reports.get(0).getString("CrashMsg").contains("boom in feed"));
        assertEquals(1, XCrashWrapper.getInstance().getLaunchCrashCount().javaLaunchCrash);
        // The app's own handler still gets the exception after the report.
        assertEquals(crash, passedOn.get(0));

        // The file is read whole: the \A delimiter matches only at the start of input, so next()
        // returns all of it.
        String tombstone = XCrashWrapper.getInstance().getLastCrashFileName(true);
        String text = new Scanner(new File(tombstone), "UTF-8").useDelimiter("\\A").next();
        // The patch version must appear as a line url__pchv: followed by a line holding 7.
        assertTrue(text.contains("url__pchv:\n7\n"));
    }
}
