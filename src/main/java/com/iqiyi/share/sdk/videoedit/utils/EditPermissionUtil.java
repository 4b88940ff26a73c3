/*
 * Checks whether the running app process holds a given Android permission, and keeps a
 * process-wide set of string flags that callers can record and later query.
 */
package com.iqiyi.share.sdk.videoedit.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashSet;

public class EditPermissionUtil {

    public static final int PERMISSION_PHONE_STATE = 0;
    public static final int PERMISSION_CAMEAR = 1;
    public static final int PERMISSION_LOCATION = 2;
    public static final int PERMISSION_STORAGE = 3;
    public static final int PERMISSION_CONTACT = 4;
    public static final int PERMISSION_RECORD_AUDIO = 5;
    public static final int PERMISSION_SOME = 6;

    /**
     * Static, so flags last for the life of the process; adding a duplicate leaves the set
     * unchanged, and nothing here removes a flag.
     */
    private static HashSet<String> permissionFlags = new HashSet<String>();

    /**
     * Checks against this process's own pid and uid, so the answer reflects what the running app
     * holds at call time; each call logs the result.
     */
    public static boolean hasSelfPermission(Context context, String permission){
        int permissionCheck = context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
        boolean hasPermission = (permissionCheck == PackageManager.PERMISSION_GRANTED);
        EditLogUtils.d("EditPermissionUtil", "hasSelfPermission " + permission + ", hasPermission =" + hasPermission);
        return hasPermission;
    }

    public static void setPermissionFlag(String flag) {
        permissionFlags.add(flag);
    }

    public static boolean containPermissionFlag(String flag) {
        return permissionFlags.contains(flag);
    }
}
