/* A stand-in for the native process keeper's client (the daemon SDK that forks a watcher process, not served by any registry): a device-level keeper is not rebuilt here, so attaching keeps the configuration and starts no watcher. */
package com.iqiyi.daemonservice.nativesupercls;

import android.content.Context;

public class DaemonClient {
    private final DaemonNameCfgs configs;

    public DaemonClient(DaemonNameCfgs configs) {
        this.configs = configs;
    }

    public void onAttachBaseContext(Context context) {
    }
}
