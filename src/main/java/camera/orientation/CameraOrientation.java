/*
 * Computes a quarter-turn rotation step from 0 to 3 for a camera image. It reads the gravity
 * values held by the OrientationSensor singleton and corrects the step for the camera's facing and
 * mounting orientation. While the sensor is disabled or cameraInfo is null, getRotation and
 * getCameraOrientation return 0, and getFacing returns 0 whenever cameraInfo is null.
 */
package camera.orientation;

import android.hardware.Camera;

public class CameraOrientation {
    private static final CameraOrientation instance = new CameraOrientation();

    private Camera.CameraInfo cameraInfo = null;

    private CameraOrientation() {
    }

    public static CameraOrientation getInstance() {
        return instance;
    }

    public int getRotation() {
        int rot = 0; // 0, 1, 2, 3 (rotation step)
        if (!OrientationSensor.getInstance().isEnabled()
                || cameraInfo == null) {
            return 0;
        }

        float cx = OrientationSensor.getInstance().getGravityX();
        float cy = OrientationSensor.getInstance().getGravityY();
        OrientationSensor.getInstance().getGravityZ();

        // A step is picked only when the x or y gravity exceeds 6 in magnitude, and the larger
        // axis wins; a device lying flat keeps step 0. For example, cx=-8 and cy=2 gives step 2.
        if (Math.abs(cx) > 6.0f || Math.abs(cy) > 6.0f) {
            if (Math.abs(cx) > Math.abs(cy)) {
                if (cx > 0.0f) {
                    rot = 0;
                } else {
                    rot = 2;
                }
            } else {
                if (cy > 0.0f) {
                    rot = 1;
                } else {
                    rot = 3;
                }
            }
        }

        // For any camera that is not front-facing, steps 0 and 2 swap and steps 1 and 3 stay as
        // they are.
        if (cameraInfo.facing != Camera.CameraInfo.CAMERA_FACING_FRONT &&
                rot == 0) {
            rot = 2;
        } else if (cameraInfo.facing != Camera.CameraInfo.CAMERA_FACING_FRONT &&
                rot == 2) {
            rot = 0;
        }

        // XOR with 2 turns the step half a turn (0↔2, 1↔3). For example, a back camera mounted at
        // 90 with cx=9 goes 0 → 2 → 0.
        if ((cameraInfo.orientation == 270 && (rot & 1) == 1)
                || (cameraInfo.orientation == 90 && (rot & 1) == 0)) {
            rot = rot ^ 2;
        }

        return rot;
    }

    public int getCameraOrientation() {
        if (OrientationSensor.getInstance().isEnabled() && cameraInfo != null) {
            return cameraInfo.orientation;
        } else {
            return 0;
        }
    }

    public int getFacing() {
        if (cameraInfo == null) {
            return 0;
        }

        // Maps facing to 1 for a front camera and 0 for any other.
        return cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? 1 : 0;
    }
}
