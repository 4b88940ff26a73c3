/*
 * Holds the latest accelerometer readings and a rotation step in package-visible fields, which
 * OrientationSensorListener writes. While enabled is false, each gravity getter returns 0 instead
 * of the stored value.
 */
package camera.orientation;

import android.hardware.SensorEventListener;

public class OrientationSensor {
    private static final OrientationSensor instance = new OrientationSensor();

    float gravityX = 0.0f;
    float gravityY = 0.0f;
    float gravityZ = 0.0f;
    /**
     * Written by the listener already shifted down one step, so it differs from the step
     * CameraOrientation computes from the same gravity.
     */
    int rotation = 0; // 0-3
    /**
     * Built with this instance, so events it receives update this object's fields.
     */
    private SensorEventListener listener = new OrientationSensorListener(this);
    private boolean enabled = false;

    private OrientationSensor() {
    }

    public float getGravityZ() {
        if (!enabled) {
            return 0.0f;
        } else {
            return gravityZ;
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public float getGravityX() {
        if (!enabled) {
            return 0.0f;
        } else {
            return gravityX;
        }
    }

    public float getGravityY() {
        if (!enabled) {
            return 0.0f;
        } else {
            return gravityY;
        }
    }

    public static OrientationSensor getInstance() {
        return instance;
    }
}
