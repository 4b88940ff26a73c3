/*
 * Wraps each camera preview frame with a JSON description of its size, sensor values and
 * orientation state, and passes both to the controller's event listener; frames are dropped when
 * no listener is set.
 */
package com.iqiyi.videoar.video_ar_sdk;

import android.hardware.Camera;

/**
 * Forwards preview frames together with their camera and sensor state as JSON.
 */
class PreviewFrameCallback implements Camera.PreviewCallback {

    final CameraController controller;

    PreviewFrameCallback(CameraController controller) {
        this.controller = controller;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (this.controller.eventListener != null) {
            // Built by hand, giving e.g. {"w":1280, "h":720, "orientation":1, "sensorX":..., ...,
            // "front":1}; the listener's boolean result is ignored.
            StringBuilder builder = new StringBuilder().append("{\"w\":");
            builder.append(this.controller.previewSize.width);
            builder.append(", \"h\":");
            builder.append(this.controller.previewSize.height);
            builder.append(", \"orientation\":");
            // The "orientation" key carries frameCount, the 0..3 quadrant computed from the sensor
            // samples.
            builder.append(this.controller.frameCount);
            builder.append(", \"sensorX\":");
            builder.append(this.controller.offsetX);
            builder.append(", \"sensorY\":");
            builder.append(this.controller.offsetY);
            builder.append(", \"sensorZ\":");
            builder.append(this.controller.offsetZ);
            builder.append(", \"displayOrientation\":");
            // displayOrientation is shifted by 90 before it is converted.
            builder.append(this.controller.toRotationIndex(this.controller.displayOrientation - 90));
            builder.append(", \"camera_orientation\":");
            builder.append(this.controller.cameraInfo.orientation);
            builder.append(", \"front\":");
            int i;
            // front is 1 when cameraFacing is 0, and 0 otherwise.
            if (this.controller.cameraFacing == 0)
                i = 1;
            else
                i = 0;
            builder.append(i).append("}");
            this.controller.eventListener.onFrameData(data, builder.toString());
        }
    }
}
