/* A stand-in for the native video player SDK (com.norvabex.player), not the real library: it decodes nothing. */
package com.norvabex.player.nativemediaplayer.sensor;

import android.content.Context;

import java.util.concurrent.CopyOnWriteArraySet;

/** Reads no device sensor: it only keeps the listeners that are started. */
public class Sensor {
    private static final Sensor instance = new Sensor();
    private final CopyOnWriteArraySet<ISensorDataListener> listeners = new CopyOnWriteArraySet<>();

    public static Sensor getInstance() {
        return instance;
    }

    public void initialize(Context context) {
    }

    public void startListener(ISensorDataListener listener) {
        listeners.add(listener);
    }

    public void stopListener(ISensorDataListener listener) {
        listeners.remove(listener);
    }

    public void Release() {
        listeners.clear();
    }
}
