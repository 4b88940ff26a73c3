/*
 * Runs the bank-card scan loop on the thread that creates it. It starts a BoxDetectorThread, asks
 * the CameraManager to send preview frames to that thread's handler, and reacts to the alignment
 * messages the thread sends back. A partial alignment is shown on the activity and another frame
 * is requested. A full alignment is shown and the preview is stopped. A failure requests another
 * frame. DecodeState records which of these happened last, and quitSynchronously ends both the
 * loop and the detector thread.
 */
package com.iqiyi.finance.security.bankcard.scan.ui;

import android.os.Handler;
import android.os.Message;

import com.iqiyi.pay.wallet.scan.detection.BoxAlignUtils;

import app.log.Logger2;
import app.ui.ids.ViewIds;
import com.iqiyi.finance.security.bankcard.scan.camera.CameraManager;
import com.iqiyi.finance.security.bankcard.scan.detection.BoxDetectorThread;

final class CaptureHandler extends Handler {

    private static final String tag = "g";

    private final CaptureActivity activity;
    private final BoxDetectorThread decodeThread;
    private DecodeState state;
    private CameraManager cameraManager;

    private enum DecodeState {
        PREVIEW,
        SUCCESS,
        DONE
    }

    CaptureHandler(CaptureActivity activity, CameraManager cameraManager) {
        this.activity = activity;
        this.decodeThread = new BoxDetectorThread(activity, cameraManager);
        this.decodeThread.start();
        // Starting in SUCCESS lets the restartPreviewAndDecode call below pass its guard and send
        // the first frame request.
        state = DecodeState.SUCCESS;
        this.cameraManager = cameraManager;
        cameraManager.startPreview();

        // Start ourselves capturing previews and decoding.
        restartPreviewAndDecode();
    }

    private void requestPreview() {
        if (!cameraManager.isPaused()) {
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), ViewIds.detector_previewing);
        } else {
            // While the camera is paused, this message to itself comes back 80 ms later, and
            // handleMessage then calls requestPreview again, so it polls until the pause ends.
            sendEmptyMessageDelayed(ViewIds.box_align_failed, 80);
        }
    }

    @Override
    public void handleMessage(Message message) {

        // A restart only takes effect when the last state is SUCCESS, which is after a full
        // alignment has stopped the preview.
        if (message.what == ViewIds.box_align_restart) {
            restartPreviewAndDecode();
        }

        if (message.what == ViewIds.box_align_result) {
            Logger2.debug(tag, "Got align result, not full aligned");
            state = DecodeState.PREVIEW;
            BoxAlignUtils.BoxAlignResult detectResult = (BoxAlignUtils.BoxAlignResult) message.obj;
            if (detectResult != null) {
                activity.showDetectResult(detectResult);
            }
            requestPreview();
        } else if (message.what == ViewIds.box_align_success) {
            Logger2.debug(tag, "Got align result, aligned");
            state = DecodeState.SUCCESS;
            BoxAlignUtils.BoxAlignResult detectResult = (BoxAlignUtils.BoxAlignResult) message.obj;
            if (detectResult != null) {
                activity.showDetectResult(detectResult);
            }
            // No new frame is requested here, so detection stays halted until a box_align_restart
            // message arrives.
            cameraManager.stopPreview();
        } else if (message.what == ViewIds.box_align_failed) {
            Logger2.debug(tag, "box_align_failed # requestPreviewFrame");
            state = DecodeState.PREVIEW;
            requestPreview();
        }
    }

    private void restartPreviewAndDecode() {
        if (state == DecodeState.SUCCESS) {
            Logger2.debug(tag, "restartPreviewAndDecode");
            state = DecodeState.PREVIEW;
            cameraManager.startPreview();
            requestPreview();
        }
    }

    void quitSynchronously() {
        state = DecodeState.DONE;
        cameraManager.stopPreview();
        // The quit goes to the detector thread's own handler; join then waits up to 500 ms and
        // returns sooner if the thread ends first.
        Message quit = Message.obtain(decodeThread.getHandler(), ViewIds.detector_quit);
        quit.sendToTarget();
        try {
            // Wait at most half a second
            decodeThread.join(500L);
        } catch (Exception e) {
            Logger2.error(e);
        }

        // Be absolutely sure we don't send any queued up messages
        removeMessages(ViewIds.box_align_result);
        removeMessages(ViewIds.box_align_success);
        removeMessages(ViewIds.box_align_failed);
    }
}
