/*
 * Holds the active camera's info for the whole process and combines it with SensorManager's
 * accelerometer readings to report facing and rotation as small integers. Callers must set the
 * camera info and open the sensor first; until both are in place, the orientation methods return
 * 0.
 */
package com.iqiyi.iig.shai.camera;

import android.hardware.Camera;

public class CameraManager {
    private static final CameraManager instance = new CameraManager();

    private Camera.CameraInfo cameraInfo = null;

    public static CameraManager getInstance() {
        return instance;
    }

    private CameraManager() {
    }

    public void setCameraInfo(Camera.CameraInfo info) {
        cameraInfo = info;
    }

    /**
     * Returns 1 for a front-facing camera, and 0 for a back-facing camera or when no info has been
     * set.
     */
    public int getisFront() {
        if (cameraInfo != null) {
            return cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? 1 : 0;
        }
        return 0;
    }

    public int getOrientation() {
        int orientation = 0;
        if (SensorManager.getInstance().isWorking() && cameraInfo != null)
            orientation = cameraInfo.orientation;
        return orientation;
    }

    public int getCameraOrientation() {
        int rotation = 0;
        if (SensorManager.getInstance().isWorking() && cameraInfo != null) {
            float sensorX = SensorManager.getInstance().getSensorX();
            float sensorY = SensorManager.getInstance().getSensorY();
            float sensorZ = SensorManager.getInstance().getSensorZ();
            final float g = 6.0F;
            // A reading above 6 on either axis picks a quarter turn from the dominant axis (0 for
            // +X, 2 for -X, 1 for +Y, 3 for -Y); weaker tilts keep 0.
            if (Math.abs(sensorX) > g || Math.abs(sensorY) > g) {
                if (Math.abs(sensorX) > Math.abs(sensorY)) {
                    rotation = sensorX > 0 ? 0 : 2;
                } else {
                    rotation = sensorY > 0 ? 1 : 3;
                }
            }
            if (cameraInfo.facing != Camera.CameraInfo.CAMERA_FACING_FRONT && rotation == 0) {
                rotation = 2;
            } else if (cameraInfo.facing != Camera.CameraInfo.CAMERA_FACING_FRONT && rotation == 2) {
                rotation = 0;
            }
            // Example: a front camera with orientation 270 and sensorY 9 gives rotation 1, which
            // is odd, so XOR with 2 turns it into 3.
            if ((cameraInfo.orientation == 270 && (rotation & 1) == 1) || (cameraInfo.orientation == 90 && (rotation & 1) == 0)) {
                rotation = (rotation ^ 2);
            }
        }
        return rotation;
    }
}
