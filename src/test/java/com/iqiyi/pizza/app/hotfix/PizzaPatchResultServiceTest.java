/*
 * Feeds a PatchResult to Tinker's AbstractResultService.runResultService, takes back the service
 * intent it started, builds PizzaPatchResultService from that intent, and runs onHandleIntent
 * directly by reflection. Each test writes a small file in the app's files directory as the raw
 * patch. It then checks whether that file still exists and what TinkerConsole logged. @Config runs
 * the tests on a plain Application.
 */
package com.iqiyi.pizza.app.hotfix;

import android.app.Application;
import android.content.Intent;

import com.tencent.tinker.lib.service.AbstractResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.velreren.qyhotfix.debug.TinkerConsole;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tinker hands the merge result to the result service that HotfixManager installs
 * (PizzaPatchResultService), which deletes the raw patch after a merge, or keeps it and logs why not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PizzaPatchResultServiceTest {

    private static PizzaPatchResultService handOver(Application app, PatchResult result) throws Exception {
        // runResultService only starts the service. Under Robolectric that start is recorded, not
        // run, so the intent is read back from the shadow application.
        AbstractResultService.runResultService(app, result, PizzaPatchResultService.class.getName());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PizzaPatchResultService.class.getName(), started.getComponent().getClassName());
        PizzaPatchResultService service = Robolectric.buildService(PizzaPatchResultService.class, started).create().get();
        // IntentService runs onHandleIntent on its worker thread; the test runs it in place.
        Method handle = AbstractResultService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        // getDeclaredMethod finds onHandleIntent on AbstractResultService whatever its access, and
        // setAccessible lets invoke call it from this package.
        handle.setAccessible(true);
        handle.invoke(service, started);
        return service;
    }

    private static File rawPatch(Application app) throws Exception {
        // The content is two bytes; the tests only check whether the file still exists afterwards.
        File raw = new File(app.getFilesDir(), "patch_signed.apk");
        try (FileOutputStream out = new FileOutputStream(raw)) {
            out.write(new byte[]{'P', 'K'});
        }
        return raw;
    }

    @Test
    public void aMergedPatchHasItsRawFileDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File raw = rawPatch(app);
        PatchResult result = new PatchResult();
        result.isSuccess = true;
        result.rawPatchFilePath = raw.getAbsolutePath();

        handOver(app, result);

        assertFalse(raw.exists());
        assertTrue(TinkerConsole.getLog().contains("Pizza patch merge finish!"));
    }

    @Test
    public void aFailedMergeKeepsTheRawFileAndLogsTheStoredError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File raw = rawPatch(app);
        // The error text is stored before the hand-over so that the service has it to log under
        // its header.
        com.velreren.qyhotfix.debug.TinkerDebug.putTinkerMergeErrorMsg(app, "dex diff failed");
        PatchResult result = new PatchResult();
        result.isSuccess = false;
        result.rawPatchFilePath = raw.getAbsolutePath();

        handOver(app, result);

        assertTrue(raw.exists());
        assertTrue(TinkerConsole.getLog().contains("Patch merge error message:\ndex diff failed"));
    }
}
