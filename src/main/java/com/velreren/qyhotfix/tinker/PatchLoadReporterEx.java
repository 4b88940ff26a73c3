/*
 * Extends Tinker's DefaultLoadReporter so that each load callback first runs the default handling
 * and then passes a short summary to TinkerReporter for the console. Two callbacks do more.
 * onLoadPatchListenerReceiveFail can schedule the same patch again on the main looper.
 * onLoadResult starts a background thread to check for a patch retry.
 */
package com.velreren.qyhotfix.tinker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velreren.qyhotfix.manager.PatchManager;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.UpgradePatchRetry;

import java.io.File;

public class PatchLoadReporterEx extends DefaultLoadReporter {

    /**
     * It is bound to the main looper in the constructor, so the delayed resubmit runs on the main
     * thread no matter which thread reported the failure.
     */
    private Handler handler;

    public PatchLoadReporterEx(Context context) {
        super(context);
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onLoadException(Throwable e, int errorCode) {
        super.onLoadException(e, errorCode);
        TinkerReporter.onLoadException(e, errorCode);
    }

    @Override
    public void onLoadFileMd5Mismatch(File file, int fileType) {
        super.onLoadFileMd5Mismatch(file, fileType);
        TinkerReporter.onLoadFileMisMatch(fileType);
    }

    @Override
    public void onLoadFileNotFound(File file, int fileType, boolean isDirectory) {
        super.onLoadFileNotFound(file, fileType, isDirectory);
        TinkerReporter.onLoadFileNotFound(fileType);
    }

    @Override
    public void onLoadInterpret(int type, Throwable e) {
        super.onLoadInterpret(type, e);
        TinkerReporter.onLoadInterpretReport(type, e);
    }

    @Override
    public void onLoadPackageCheckFail(File patchFile, int errorCode) {
        super.onLoadPackageCheckFail(patchFile, errorCode);
        TinkerReporter.onLoadPackageCheckFail(errorCode);
    }

    @Override
    public void onLoadPatchInfoCorrupted(String oldVersion, String newVersion, File patchInfoFile) {
        super.onLoadPatchInfoCorrupted(oldVersion, newVersion, patchInfoFile);
        TinkerReporter.onLoadInfoCorrupted();
    }

    @Override
    public void onLoadPatchListenerReceiveFail(final File patchFile, int errorCode) {
        super.onLoadPatchListenerReceiveFail(patchFile, errorCode);
        // Only error code -3 schedules a resubmit of the same path after 60 * 1000 = 60000 ms;
        // every code, including -3, is still reported at once below.
        if (errorCode == -3) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TinkerInstaller.onReceiveUpgradePatch(context, patchFile.getAbsolutePath());
                }
            }, 60 * 1000);
        }
        TinkerReporter.onTryApplyFail(errorCode);
    }

    @Override
    public void onLoadPatchVersionChanged(String oldVersion, String newVersion, File patchDirectoryFile, String currentPatchName) {
        super.onLoadPatchVersionChanged(oldVersion, newVersion, patchDirectoryFile, currentPatchName);
    }

    @Override
    @SuppressLint("NewThreadDirectly")
    public void onLoadResult(File patchDirectoryFile, final int loadCode, long cost) {
        super.onLoadResult(patchDirectoryFile, loadCode, cost);
        // A code of 0 counts as a successful load; the value getLastPatchVersion returns is not
        // used here.
        if (loadCode == 0) {
            PatchManager.getLastPatchVersion();
        }
        //check retry
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                UpgradePatchRetry retry = UpgradePatchRetry.getInstance(context);
                if (retry.onPatchRetryLoad()) {
                    TinkerReporter.onReportRetryPatch();
                }
            }
        });
        thread.start();

        TinkerReporter.onLoaded(context, loadCode, cost);
    }
}
