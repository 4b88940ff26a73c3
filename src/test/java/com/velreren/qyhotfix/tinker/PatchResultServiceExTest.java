/*
 * Checks how PatchResultServiceEx handles a merge result. On success, the raw patch file is
 * deleted and the process is ended only once the screen-off broadcast arrives. On failure, the
 * file stays, the stored merge error goes to the console log, and the process lives. Robolectric's
 * ShadowProcess records the kill instead of ending the test run.
 */
package com.velreren.qyhotfix.tinker;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.tencent.tinker.lib.service.PatchResult;
import com.velreren.qyhotfix.debug.TinkerConsole;
import com.velreren.qyhotfix.debug.TinkerDebug;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The hot-fix result service that PatchManager hands to Tinker when the host names none
 * handles the result of a patch merge.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PatchResultServiceExTest {

    @Test
    public void successDeletesTheRawPatchAndEndsTheProcessOnlyWhenTheScreenGoesOff() throws Exception {
        // setupService creates the service and runs onCreate, so its context has a files directory
        // where the raw patch can be created.
        PatchResultServiceEx service = Robolectric.setupService(PatchResultServiceEx.class);
        Context context = service.getApplicationContext();
        File raw = new File(context.getFilesDir(), "patch123.zip");
        assertTrue(raw.createNewFile());
        PatchResult result = new PatchResult();
        result.isSuccess = true;
        result.rawPatchFilePath = raw.getAbsolutePath();

        service.onPatchResult(result);

        assertFalse(raw.exists());
        // Right after the result the process is still alive; ending it waits for the screen to go
        // off.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Idling lets the screen-off broadcast be delivered before the kill is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void failureKeepsTheRawPatchAndShowsTheStoredMergeError() throws Exception {
        PatchResultServiceEx service = Robolectric.setupService(PatchResultServiceEx.class);
        Context context = service.getApplicationContext();
        File raw = new File(context.getFilesDir(), "patch456.zip");
        assertTrue(raw.createNewFile());
        // Stored before the result, so the log must show it under the header line Patch merge
        // error message:.
        TinkerDebug.putTinkerMergeErrorMsg(context, "dex merge failed");
        PatchResult result = new PatchResult();
        result.isSuccess = false;
        result.rawPatchFilePath = raw.getAbsolutePath();

        service.onPatchResult(result);

        assertTrue(raw.exists());
        assertTrue(TinkerConsole.getLog().contains("Patch merge error message:\ndex merge failed"));
        // A failed merge must not end the process, even without a screen-off broadcast.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }
}
