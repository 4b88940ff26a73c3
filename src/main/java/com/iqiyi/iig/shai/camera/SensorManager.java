/*
 * Keeps the latest accelerometer readings in a process-wide instance, filled by a listener that
 * openSensor registers and closeSensor detaches. The working flag gates the getters, so they
 * report 0 while no listener is registered. CameraManager reads these values to derive rotation.
 */
package com.iqiyi.iig.shai.camera;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public class SensorManager {
    private static final SensorManager instance = new SensorManager();

    public static SensorManager getInstance() {
        return instance;
    }

    private SensorManager() {
    }

    private android.hardware.SensorManager systemSensorManager;
    private float sensorX = 0;
    private float sensorY = 0;
    private float sensorZ = 0;
    private int rotation = 0;
    private boolean working = false;

    public boolean isWorking() {
        return working;
    }

    /**
     * Runs on sensor callbacks; only accelerometer events update the stored axes, and events from
     * other sensor types are ignored.
     */
    private SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                float varX = event.values[0];
                float varY = event.values[1];
                float varZ = event.values[2];

                sensorX = varX;
                sensorY = varY;
                sensorZ = varZ;
                int rotation = 0;
                final float g = 6.0F;
                if (Math.abs(varX) > g || Math.abs(varY) > g) {
                    if (Math.abs(varX) > Math.abs(varY)) {
                        rotation = varX > 0 ? 0 : 2;
                    } else {
                        rotation = varY > 0 ? 1 : 3;
                    }
                }
                // Steps the quarter turn back by one, wrapping 0 to 3 through XOR: 1 becomes 0, 2
                // becomes 1, 3 becomes 2, and 0 becomes 3.
                int shifted = rotation - 1;
                if (shifted < 0) {
                    shifted = (rotation ^ 3);
                }
                SensorManager.this.rotation = shifted;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public void openSensor(Context context) {
        // The system service is looked up once and reused, so the context is only needed on the
        // first call.
        if (systemSensorManager == null) {
            systemSensorManager = (android.hardware.SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        }
        systemSensorManager.registerListener(sensorListener, systemSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), android.hardware.SensorManager.SENSOR_DELAY_NORMAL);
        working = true;
    }

    public void closeSensor() {
        // Calling closeSensor before any openSensor does nothing and leaves working false.
        if (systemSensorManager != null) {
            systemSensorManager.unregisterListener(sensorListener);
            working = false;
        }
    }


    public float getSensorX() {
        return working ? sensorX : 0;
    }

    public float getSensorY() {
        return working ? sensorY : 0;
    }

    public float getSensorZ() {
        return working ? sensorZ : 0;
    }
}
