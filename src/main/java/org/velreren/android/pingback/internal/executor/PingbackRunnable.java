/*
 * Base for tasks that carry a batch of pingbacks, so a rejecting pool's handler can read the batch
 * back from the task.
 */
package org.velreren.android.pingback.internal.executor;

import java.util.Collections;
import java.util.List;

import org.velreren.android.pingback.Pingback;

/**
 * Pingback runnable. Holds the list of pingbacks it works on.
 */
public abstract class PingbackRunnable implements Runnable {
    final protected List<Pingback> pingbacks;

    public PingbackRunnable(List<Pingback> pingbacks) {
        this.pingbacks = pingbacks;
    }

    public List<Pingback> getPingbacks() {
        return pingbacks;
    }

    public PingbackRunnable(Pingback pingback) {
        if (pingback != null) {
            // A single pingback becomes an immutable one-item list; a null one leaves the list
            // null, which the save path treats as nothing to store.
            this.pingbacks = Collections.singletonList(pingback);
        } else {
            this.pingbacks = null;
        }
    }
}
