/*
 * Delayed loop-thread task that sets the monitor's flag back to true, so the next foreground
 * return counts as a new session.
 */
package com.qualafen.crashreporter.core.monitor;

class SessionResetTask implements Runnable {

    final AppSessionMonitor monitor;

    SessionResetTask(AppSessionMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void run() {
        monitor.foreground = true;
    }
}
