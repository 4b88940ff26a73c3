/*
 * Reports the running device's Android API level for version checks.
 */
package com.iqiyi.share.sdk.videoedit.utils;

import android.os.Build;

public class EditDeviceUtils {

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }
}
