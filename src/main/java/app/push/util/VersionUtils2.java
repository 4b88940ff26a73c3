/*
 * Returns true when the device's running API level is lower than versionCode.
 */
package app.push.util;

import android.os.Build;

public class VersionUtils2 {
    public static boolean isSdkBelow(int versionCode) {
        return Build.VERSION.SDK_INT < versionCode;
    }
}
