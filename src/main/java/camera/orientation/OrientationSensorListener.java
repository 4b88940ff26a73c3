/*
 * Handles accelerometer events only. It copies the three axis values into the owning
 * OrientationSensor, classifies x and y into a step 0 to 3 with the same threshold rule as
 * CameraOrientation, and stores that step shifted down by one in owner.rotation. Events from other
 * sensor types are ignored.
 */
package camera.orientation;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class OrientationSensorListener implements SensorEventListener {
    final OrientationSensor owner;

    OrientationSensorListener(OrientationSensor sensor) {
        this.owner = sensor;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float gx = event.values[0];
            float gy = event.values[1];
            float gz = event.values[2];

            owner.gravityX = gx;
            owner.gravityY = gy;
            owner.gravityZ = gz;

            int rot = 0;
            // Neither axis above 6 leaves step 0, which the shift below stores as 3.
            if (Math.abs(gx) > 6.0f || Math.abs(gy) > 6.0f) {
                if (Math.abs(gx) > Math.abs(gy)) {
                    if (gx > 0.0f) {
                        rot = 0;
                    } else {
                        rot = 2;
                    }
                } else {
                    if (gy > 0.0f) {
                        rot = 1;
                    } else {
                        rot = 3;
                    }
                }
            }

            // shift the step down by one, wrapping 0 to 3
            if ((rot - 1) < 0) {
                // Reached only when rot is 0, so the XOR yields 3. For example, gy=9 gives step 1,
                // which is stored as 0.
                rot = rot ^ 3;
            } else {
                rot--;
            }

            owner.rotation = rot;
        }
    }

    /**
     * Accuracy changes have no effect on the stored values.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
