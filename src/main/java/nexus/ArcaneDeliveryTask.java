/*
 * Delivers one arcane to a listener, isolating the listener's failures from whatever runs the
 * task.
 */
package nexus;

import com.iqiyi.hcim.connector.Arcane;
import com.iqiyi.hcim.connector.ArcaneListener;
import com.iqiyi.hcim.utils.L;

/**
 * Hands one arcane the reader parsed to the connection's arcane listener.
 */
class ArcaneDeliveryTask implements Runnable {
    private final NexusReader nexusReader;
    private final ArcaneListener listener;
    private final Arcane arcane;

    ArcaneDeliveryTask(NexusReader nexusReader, ArcaneListener listener, Arcane arcane) {
        this.nexusReader = nexusReader;
        this.listener = listener;
        this.arcane = arcane;
    }

    @Override
    public void run() {
        // A missing listener drops the arcane silently.
        if (listener == null) {
            return;
        }
        // A listener exception is logged and swallowed here, so it never escapes run into the
        // executing thread.
        try {
            listener.onArcaneReceive(arcane);
        } catch (Exception e) {
            L.e("ArcaneDeliveryTask", e);
        }
    }
}
