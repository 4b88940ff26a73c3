package com.iqiyi.finance.security.bankcard.scan.detection;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iqiyi.finance.security.bankcard.scan.camera.CameraManager;
import com.iqiyi.finance.security.bankcard.scan.ui.CaptureActivity;
import com.iqiyi.pay.wallet.scan.detection.BoxAlignUtils;

import app.ui.ids.ViewIds;

/**
 * Runs on BoxDetectorThread: looks for the card box in each preview frame and reports to the
 * activity's handler: box_align_success when all four sides line up, box_align_result when only
 * some do, box_align_failed when the frame can't be read. detector_quit ends the thread's loop.
 */
final class DetectorHandler extends Handler {

    private final CaptureActivity activity;

    /** The frames come with their size, so the camera manager is not read here. */
    DetectorHandler(CaptureActivity activity, CameraManager cameraManager) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == ViewIds.detector_previewing) {
            detect((byte[]) message.obj, message.arg1, message.arg2);
        } else if (message.what == ViewIds.detector_quit) {
            Looper.myLooper().quit();
        }
    }

    private void detect(byte[] frame, int width, int height) {
        Handler handler = activity.getHandler();
        if (handler == null) {
            return;
        }
        BoxAlignUtils.BoxAlignResult result = BoxAlignUtils.align(frame, width, height);
        if (result == null) {
            Message.obtain(handler, ViewIds.box_align_failed).sendToTarget();
            return;
        }
        boolean aligned = true;
        for (boolean side : result.alignedSides) {
            aligned &= side;
        }
        Message.obtain(handler, aligned ? ViewIds.box_align_success : ViewIds.box_align_result, result).sendToTarget();
    }
}
