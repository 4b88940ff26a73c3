/*
 * Reports whether the device API level is below the given level.
 */
package com.iqiyi.commom.utils;

import android.os.Build;

public class VersionUtils
{
    public static boolean lessThan(int level)
    {
        return Build.VERSION.SDK_INT < level;
    }
}
