/* A stand-in for the native video player SDK (com.norvabex.player), not the real library: it decodes nothing. */
package com.norvabex.player.nativemediaplayer.sensor;

public interface ISensorDataListener {
    void onSensorDataChanged(SensorData data);
}
