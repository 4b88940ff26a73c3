package com.velreren.baselib.utils.app;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

/**
 * Permission checks of the base library.
 */
public class PermissionUtil {

    /** True when this process holds the permission. */
    public static boolean hasSelfPermission(Context context, String permission) {
        return context != null && context.checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }
}
