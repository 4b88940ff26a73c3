/*
 * Keeps one process-wide registry of disaster listeners, keyed by string, and sends a disaster
 * signal to each of them. CoreConfig triggers notifyDisasterOccurred after DisasterRecoveryTask
 * reports the switch as on.
 */
package com.renvaza.common.recovery;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 发生故障时的状态回调
 */
public class DisasterRecoveryStatusManager {

    private static volatile DisasterRecoveryStatusManager instance = null;

    private DisasterRecoveryStatusManager() {

    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized DisasterRecoveryStatusManager getInstance() {
        if (instance == null) {
            instance = new DisasterRecoveryStatusManager();
        }
        return instance;
    }

    /**
     * Registering a second listener under an existing key replaces the first.
     */
    private Map<String, DisasterRecoveryStatusListener> listeners = new HashMap<>();

    public void notifyDisasterOccurred() {
        // Iterates over a copy, so a listener may unregister itself during its callback without
        // breaking the loop.
        for (DisasterRecoveryStatusListener listener : new ArrayList<>(listeners.values())) {
            listener.onDisasterOccurred();
        }
    }

    public void registerListener(String key, DisasterRecoveryStatusListener listener) {
        // Null or empty keys and null listeners are ignored without any log.
        if (key == null ||"".equals(key) || listener == null) {
            return;
        }
        Log.d("DisasterStatusManager", "registerListener : " + key);

        listeners.put(key, listener);
    }

    public void unRegisterListener(String key) {
        if (key == null ||"".equals(key)) {
            return;
        }
        Log.d("DisasterStatusManager", "unRegisterListener : " + key);
        listeners.remove(key);
    }

}
