/*
 * Callbacks that a monitor receives as pingbacks are queued, sent in batches and settled; batch
 * callbacks get the whole list, and single ones get a pingback with an int status or index.
 */
package org.velreren.android.pingback.internal.monitor;

import java.util.List;

import org.velreren.android.pingback.Pingback;

/**
 * Watches pingbacks through their life: added, sent, retried, handled or discarded.
 */
public interface IPingbackMonitor {
    String getName();

    void start();

    void onPingbackAdded(Pingback pingback);

    void onPingbackDiscarded(Pingback pingback, int status);

    void beforeSend(List<Pingback> pingbacks);

    void onSendSuccess(List<Pingback> pingbacks);

    void onSendFailed(List<Pingback> pingbacks);

    void onPingbackHandled(Pingback pingback, int index);

    void onPingbackRetry(Pingback pingback, int index);
}
