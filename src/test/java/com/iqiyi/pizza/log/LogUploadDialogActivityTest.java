/*
 * Drives the developer log upload from start to finish. A log line is written through LogFacade,
 * and the debug key handler starts LogUploadDialogActivity. The test checks the dialog's first
 * entry, confirms, and waits for the written log file to disappear. The file handle is taken
 * before the upload so its deletion can be polled afterwards.
 */
package com.iqiyi.pizza.log;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;

import com.iqiyi.pizza.Waits;
import com.iqiyi.pizza.ext.ApplicationExtensionsKt;
import com.iqiyi.pizza.repository.DebugFlagHandler;
import com.iqiyi.pizza.start.FreshProcess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Developer tools: the search box's debug key opens the log picker; over Wi-Fi the logs
 * of the checked kind are uploaded to the log server and then removed from the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class LogUploadDialogActivityTest {

    @Test
    public void checkedLogsAreUploadedAndRemoved() {
        FreshProcess.followTheApp();
        // Logs go up over Wi-Fi only.
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // This single mainInfo call must leave exactly one file in the Main folder of the external
        // log directory. A second file would fail the count of 1 below.
        LogFacade.INSTANCE.mainInfo("Test", "a line to upload");
        File mainLogs = new File(ApplicationExtensionsKt.getExternalLogDir(RuntimeEnvironment.getApplication()), "Main");
        File[] lines = mainLogs.listFiles();
        assertEquals(1, lines.length);

        // handleDebugKey returns true for a key it recognises. The activity it starts is read back
        // from the application's shadow, because no activity exists yet to start it.
        assertTrue(DebugFlagHandler.INSTANCE.handleDebugKey("pizza.debug.uploadlogs"));
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LogUploadDialogActivity.class.getName(), open.getComponent().getClassName());
        LogUploadDialogActivity picker = Robolectric.buildActivity(LogUploadDialogActivity.class, open).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 0 is clicked with a zero id. The only file watched is the Main one, so this
        // entry must be the kind that covers it.
        dialog.getListView().performItemClick(dialog.getListView().getChildAt(0), 0, 0);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The upload completes off the test thread, so this polls until the file is deleted. The
        // array was captured before the upload, so lines[0] still names the removed file.
        Waits.until("the upload", () -> !lines[0].exists());
        assertTrue(picker.isFinishing());
    }
}
