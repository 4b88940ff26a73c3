/*
 * Holds thread-monitor constants: an on/off switch and a stack-printing switch, both false, plus
 * the log tag.
 */
package org.velreren.basecore.thread;

import com.iqiyi.video.download.filedownload.utils.DlLog;

public class ThreadMonitorManager {
    public static final boolean THREAD_MONITOR_SWITCH = false;
    public static final boolean PRINT_THREAD_STACK = false;
    public static final String TAG = "ThreadMonitor";


    public static void init() {
        if (DlLog.isDebug()) {
        }
    }
}
