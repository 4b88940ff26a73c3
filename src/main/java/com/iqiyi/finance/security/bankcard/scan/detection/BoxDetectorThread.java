/*
 * Runs a background thread with its own Looper and a DetectorHandler built from the activity and
 * camera manager, so detection messages are handled off the UI thread. The one-count latch lets
 * other threads ask for the handler before run has created it.
 */
package com.iqiyi.finance.security.bankcard.scan.detection;

import android.os.Handler;
import android.os.Looper;

import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.finance.security.bankcard.scan.camera.CameraManager;
import com.iqiyi.finance.security.bankcard.scan.ui.CaptureActivity;

import java.util.concurrent.CountDownLatch;

/**
 * Thread which makes detection.
 */
public class BoxDetectorThread extends Thread {

    private final CaptureActivity activity;
    private final CameraManager cameraManager;
    private Handler handler;
    private final CountDownLatch frameLatch;

    public BoxDetectorThread(CaptureActivity activity,
                             CameraManager cameraManager) {
        this.activity = activity;
        this.cameraManager = cameraManager;
        frameLatch = new CountDownLatch(1);
    }

    public Handler getHandler() {
        try {
            // Waits until run has built the handler, so start must be called first; if
            // interrupted, the exception is only logged and the handler may still be null.
            frameLatch.await();
        } catch (Exception e) {
            DbLog.e(e);
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new DetectorHandler(activity, cameraManager);
        frameLatch.countDown();
        Looper.loop();
    }

}
