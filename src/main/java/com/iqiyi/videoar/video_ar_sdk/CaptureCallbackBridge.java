/*
 * Forwards each encoder status string to the owning VideoRecorder's RecordListener. It reads the
 * listener field at call time, so setting it to null stops forwarding.
 */
package com.iqiyi.videoar.video_ar_sdk;

import com.iqiyi.videoar.video_ar_sdk.capture.VideoEncoderCore;

class CaptureCallbackBridge
implements VideoEncoderCore.CaptureInfoListener {
    final VideoRecorder owner;

    CaptureCallbackBridge(VideoRecorder videoRecorder) {
        this.owner = videoRecorder;
    }

    @Override
    public void onCaptureInfo(String status) {
        if (this.owner.listener != null) {
            this.owner.listener.onStatus(status);
        }
    }
}
