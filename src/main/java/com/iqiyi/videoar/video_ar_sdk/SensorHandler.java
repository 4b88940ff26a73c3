/*
 * Sensor listener for the camera controller: it stores each sample, derives a 0..3
 * device-orientation quadrant, adjusts it for camera facing and mounting, and reports changes as
 * camera_changed events. It also compares each sample with the previous one and calls the state
 * listener's onReady when the device moves. rotationSteps, frameCount, the offsets and
 * transformMatrix are fields shared with the controller.
 */
package com.iqiyi.videoar.video_ar_sdk;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Converts raw accelerometer samples into rotation and stabilization events for the camera pipeline.
 */
class SensorHandler implements SensorEventListener {

    final CameraController controller;

    SensorHandler(CameraController controller) {
        this.controller = controller;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Only samples of type 1 are used; other sensors are ignored.
        if (event.sensor.getType() == 1) {
            float f1 = event.values[0];
            float f2 = event.values[1];
            float f3 = event.values[2];
            this.controller.offsetX = f1;
            this.controller.offsetY = f2;
            this.controller.offsetZ = f3;
            int i = 0;
            // The quadrant comes from the dominant axis once either axis exceeds 6: x>0 gives 0,
            // x<0 gives 2, y>0 gives 1, y<0 gives 3; a device lying near flat gives 0.
            if ((Math.abs(f1) > 6.0F) || (Math.abs(f2) > 6.0F)) {
                if (Math.abs(f1) > Math.abs(f2)) {
                    if (f1 > 0.0F)
                        i = 0;
                    else
                        i = 2;
                } else if (f2 > 0.0F)
                    i = 1;
                else
                    i = 3;
            }

            // Wraps i-1 into 0..3: i=0 gives 0^3=3, i=2 gives 1.
            int steps = i - 1;
            if (steps < 0)
                steps = i ^ 3;
            this.controller.rotationSteps = steps;

            // When facing is not 1, quadrants 0 and 2 swap.
            if ((this.controller.cameraInfo.facing != 1) && (i == 0))
                i = 2;
            else if ((this.controller.cameraInfo.facing != 1) && (i == 2))
                i = 0;

            // XOR with 2 turns the quadrant half a turn (0 to 2, 1 to 3), applied to odd quadrants
            // at orientation 270 and to even ones at 90.
            if (((this.controller.cameraInfo.orientation == 270) && ((i & 0x1) == 1)) || ((this.controller.cameraInfo.orientation == 90) && ((i & 0x1) == 0)))
                i ^= 2;

            // The event fires only on a change, so steady readings send nothing.
            if (this.controller.frameCount != i) {
                this.controller.frameCount = i;
                if (this.controller.eventListener != null)
                    this.controller.eventListener.onEvent("{\"module\":\"camera\", \"event\":\"camera_changed\"}");
            }


            // Holds the previous sample; the first sample is compared against the zero vector, so
            // its distance is the length of the whole reading.
            if (this.controller.transformMatrix == null)
                this.controller.transformMatrix = new float[3];
            double d1 = (f1 - this.controller.transformMatrix[0]) * (f1 - this.controller.transformMatrix[0]) + (f2 - this.controller.transformMatrix[1]) * (f2 - this.controller.transformMatrix[1]) + (f3 - this.controller.transformMatrix[2]) * (f3 - this.controller.transformMatrix[2]);
            double d2 = Math.sqrt(d1);
            // Euclidean distance between consecutive samples; e.g. a jump from (0, 9.8, 0) to
            // (0.6, 9.8, 0.6) is about 0.85 and triggers onReady.
            if ((d2 > 0.8D) && (this.controller.stateListener != null)) {
                this.controller.stateListener.onReady();
            }
            this.controller.transformMatrix[0] = f1;
            this.controller.transformMatrix[1] = f2;
            this.controller.transformMatrix[2] = f3;
        }
    }
}
