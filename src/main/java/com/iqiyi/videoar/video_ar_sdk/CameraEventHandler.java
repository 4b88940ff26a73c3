/*
 * Camera listener for the AR session: events are checked for a camera change and forwarded to the
 * session callback, and each preview frame goes to the detector and then drives an
 * exposure-metering loop. The loop treats the face centre as normalised 0..1 coordinates, meters
 * on a centred face, locks auto exposure after enough centred frames, and returns to continuous
 * auto once the face has been away long enough. It shares frameCounter, frameReady and faceCenter
 * with the session, and skips the loop while interestPointActive is set.
 */
package com.iqiyi.videoar.video_ar_sdk;

import com.iqiyi.iig.shai.detect.DetectionManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives camera events and per-frame pixel buffers for the AR session.
 */
class CameraEventHandler implements CameraController.CameraEventListener {

    final ARSession session;

    CameraEventHandler(ARSession session) {
        this.session = session;
    }

    @Override
    public void onEvent(String event) {
        try {
            JSONObject json = new JSONObject(event);
            if ((json.has("event")) && (json.getString("event").equals("camera_changed"))) {
                this.session.onCameraChanged();
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        // Forwarded for every event, including ones whose JSON parsing failed.
        this.session.callback.OnStats(event);
    }

    @Override
    public boolean onFrameData(byte[] frame, String frameInfo) {
        this.session.faceTrackingCount = (1 + this.session.faceTrackingCount);

        // Reset to -1 before detection; if it is still -1 afterwards, the frame counts as having
        // no face and takes the decay branch.
        this.session.faceCenter.x = -1.0F;
        this.session.faceCenter.y = -1.0F;
        boolean detected = DetectionManager.getInstance().detect(frame, frameInfo);

        // Interest Point here.
        if (!this.session.interestPointActive) {
            float x, y;

            if ((this.session.faceCenter.x > 0.3D) && (this.session.faceCenter.x < 0.7D) && (this.session.faceCenter.y > 0.2D) && (this.session.faceCenter.y < 0.8D)) {
                // The metering point is only sent until exposure has been locked.
                if (!this.session.frameReady) {
                    ARSession.Size previewSize = this.session.getScreenSize();
                    // y is flipped; e.g. a centre of (0.5, 0.25) on a 1080x1920 screen gives
                    // x=540, y=1440.
                    x = previewSize.width * this.session.faceCenter.x;
                    y = (1.0F - this.session.faceCenter.y) * previewSize.height;
                    JSONObject json = new JSONObject();
                    try {
                        json.put("x", (int) x);
                        json.put("y", (int) y);
                        json.put("width", previewSize.width);
                        json.put("height", previewSize.height);
                        json.put("exposure", true);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    this.session.command("cm_set_interest_point", json.toString());
                }

                // Adds 10 per centred frame, so from 0 it takes 20 centred frames to reach 200;
                // after earlier decrements the value can end a few above 200.
                if (this.session.frameCounter < 200) {
                    this.session.frameCounter = (10 + this.session.frameCounter);
                }

                if (this.session.frameCounter >= 200) {
                    this.session.frameReady = true;
                    this.session.cameraController.lockAutoExposure();
                }
            } else if (
                    (!(this.session.faceCenter.x > 0.0F)) ||
                            (!(this.session.faceCenter.x < 1.0F)) ||
                            (!(this.session.faceCenter.y > 0.0F)) ||
                            (!(this.session.faceCenter.y < 1.0F))) {
                // Faces inside 0..1 but off centre leave the counter alone; absent or out-of-range
                // faces lower it by 1, never below 0.
                if (this.session.frameCounter > 0) {
                    this.session.frameCounter = (-1 + this.session.frameCounter);
                }
            }

            // Hit on each off-centre frame while the counter is 0, so the command repeats on every
            // such frame.
            if (this.session.frameCounter == 0) {
                this.session.frameReady = false;
                JSONObject json = new JSONObject();
                this.session.command("cm_active_continuous_auto", json.toString());
            }
        }

        return detected;
    }
}
