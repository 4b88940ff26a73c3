package com.iqiyi.daemonservice.nativeprocess;

import android.content.Context;

/**
 * A native process watcher of the app's processes; the context is the app's.
 */
public class NativeDaemonBase {
    protected final Context context;

    public NativeDaemonBase(Context context) {
        this.context = context;
    }
}
