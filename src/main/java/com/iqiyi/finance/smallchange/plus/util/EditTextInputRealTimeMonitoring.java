/*
 * Keeps one shared instance, built lazily through a holder class, along with a one-second interval
 * constant and a public static stop flag. No method here reads the time or the flag.
 */
package com.iqiyi.finance.smallchange.plus.util;

public class EditTextInputRealTimeMonitoring {

    private long lastMonitorTime = 0;
    // 监控时间间隔(毫秒)
    public static final long INTERVALTIME = 1000;
    public static boolean isStopThread = false;

    //单例
    private static class InstanceHolder {
       /**
        * The JVM initializes the holder class on the first getInstance call, which both delays
        * creation and makes it thread-safe without locking.
        */
       static final EditTextInputRealTimeMonitoring INSTANCE = new EditTextInputRealTimeMonitoring();
    }

    public static EditTextInputRealTimeMonitoring getInstance() {
        return InstanceHolder.INSTANCE;
    }
}
