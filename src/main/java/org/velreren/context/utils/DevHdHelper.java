package org.velreren.context.utils;

import android.os.Build;

/**
 * The device's hardware, as its build names it.
 */
public class DevHdHelper {

    public static String getHardwareInfo() {
        return Build.HARDWARE;
    }
}
