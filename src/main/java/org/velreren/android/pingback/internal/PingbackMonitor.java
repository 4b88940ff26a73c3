/*
 * A lazily created singleton that passes pingback pipeline events on to a list of IPingbackMonitor
 * instances; its constructor adds QosMonitor. Each event method loops over the list and calls the
 * matching monitor method, sometimes under another name: onSending becomes beforeSend,
 * onSendFailure becomes onSendFailed, onDropped becomes onPingbackDiscarded, onRetry becomes
 * onPingbackRetry and onTriggered becomes onPingbackHandled. Monitors are called synchronously on
 * the caller's thread, in list order. An exception from one monitor stops the loop for the
 * monitors after it.
 */
package org.velreren.android.pingback.internal;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.internal.monitor.IPingbackMonitor;
import org.velreren.android.pingback.internal.qos.QosMonitor;

/**
 * Passes the scheduler's and sender's events on to every IPingbackMonitor (QosMonitor).
 */
public final class PingbackMonitor {
    /**
     * Volatile for the double-checked locking in getInstance. Without it, another thread could see
     * the reference before the constructor has added QosMonitor.
     */
    private static volatile PingbackMonitor instance;
    /**
     * Copy-on-write, so each event loop iterates over a snapshot and needs no lock.
     */
    private final List<IPingbackMonitor> monitors = new CopyOnWriteArrayList<>();

    public static PingbackMonitor getInstance() {
        if (instance == null) {
            synchronized (PingbackMonitor.class) {
                if (instance == null) {
                    instance = new PingbackMonitor();
                }
            }
        }
        return instance;
    }

    private PingbackMonitor() {
        monitors.add(QosMonitor.getInstance());
    }

    public void start() {
        for (IPingbackMonitor monitor : monitors) {
            monitor.start();
        }
    }

    public void onPingbackAdded(Pingback pingback) {
        for (IPingbackMonitor monitor : monitors) {
            monitor.onPingbackAdded(pingback);
        }
    }

    public void onSending(List<Pingback> pingbacks) {
        for (IPingbackMonitor monitor : monitors) {
            monitor.beforeSend(pingbacks);
        }
    }

    public void onSendSuccess(List<Pingback> pingbacks) {
        for (IPingbackMonitor monitor : monitors) {
            monitor.onSendSuccess(pingbacks);
        }
    }

    public void onSendFailure(List<Pingback> pingbacks) {
        for (IPingbackMonitor monitor : monitors) {
            monitor.onSendFailed(pingbacks);
        }
    }

    public void onDropped(Pingback pingback, int status) {
        for (IPingbackMonitor monitor : monitors) {
            monitor.onPingbackDiscarded(pingback, status);
        }
    }

    public void onRetry(Pingback pingback, int retryCount) {
        for (IPingbackMonitor monitor : monitors) {
            monitor.onPingbackRetry(pingback, retryCount);
        }
    }

    public void onTriggered(Pingback pingback, int event) {
        for (IPingbackMonitor monitor : monitors) {
            monitor.onPingbackHandled(pingback, event);
        }
    }
}
