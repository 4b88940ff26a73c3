/*
 * Runs in Tinker's result service after a patch merge ends. It logs the result to TinkerConsole
 * and kills the patch service process. On success it deletes the raw patch file and waits for the
 * screen to turn off before killing the current process. On failure it logs the merge error
 * message that PatchReporterEx stored through TinkerDebug, or a retry prompt when that message is
 * empty. ScreenState registers a receiver that fires once, on screen off.
 */
package com.velreren.qyhotfix.tinker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.velreren.qyhotfix.debug.TinkerConsole;
import com.velreren.qyhotfix.debug.TinkerDebug;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.TinkerServiceInternals;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;

import java.io.File;

public class PatchResultServiceEx extends DefaultTinkerResultService {

    private static final String TAG = "Tinker.QYPatchResult";

    @Override
    public void onPatchResult(final PatchResult result) {
        // For a null result it only logs; the patch service process is not killed.
        if (result == null) {
            TinkerLog.e(TAG, "QYPatchResultService received null result!!!!");
            return;
        }
        TinkerConsole.putLog("Patch merge finish! Patch result :\n" + result.toString());

        //first, we want to kill the recover process
        TinkerServiceInternals.killTinkerPatchServiceProcess(getApplicationContext());

        boolean success = result.isSuccess;

        if (success) {
            //delete raw file
            File file = new File(result.rawPatchFilePath);
            if (file.exists()) {
                TinkerLog.i(TAG, "save delete raw patch file");
                SharePatchFileUtil.safeDeleteFile(file);
            }


            TinkerLog.i(TAG, "tinker wait screen to restart process");
            // The ScreenState object is not kept; the registered receiver holds the callback, so
            // the process is killed only after a screen-off broadcast arrives.
            new ScreenState(getApplicationContext(), new ScreenState.IOnScreenOff() {
                @Override
                public void onScreenOff() {
                    restartProcess();
                }
            });
        } else {
            // An empty stored message means no failure callback left any text during the merge.
            if (TextUtils.isEmpty(TinkerDebug.getTinkerMergeErrorMsg(getApplicationContext()))) {
                TinkerConsole.putLog("Patch merge failed! retry to merge patch?");
            } else {
                TinkerConsole.putLog("Patch merge error message:\n" + TinkerDebug.getTinkerMergeErrorMsg(getApplicationContext()));
            }
        }
    }

    /**
     * 结束当前进程
     */
    private void restartProcess() {
        TinkerLog.i(TAG, "app is background now, i can kill quietly");
        // This kills the process that this service is running in.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 辅助类，监听屏幕灭屏事件
     */
    static class ScreenState {
        interface IOnScreenOff {
            void onScreenOff();
        }

        ScreenState(final Context context, final IOnScreenOff onScreenOffInterface) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);

            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = null;
                    // A null intent becomes "", so neither the log nor the action check ever sees
                    // null.
                    if (intent == null) {
                        action = "";
                    } else {
                        action = intent.getAction();
                    }
                    TinkerLog.i(TAG, "ScreenReceiver action [%s] ", action);
                    if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                        // The receiver is unregistered before the callback runs, so the restart
                        // fires at most once even if the screen turns off again.
                        context.unregisterReceiver(this);
                        if (onScreenOffInterface != null) {
                            onScreenOffInterface.onScreenOff();
                        }
                    }
                }
            }, filter);
        }
    }
}
