/*
 * Tells whether the running app's package name equals QIYI_PAKAGE_NAME. A null context counts as
 * that app, so callers then take the host branch.
 */
package com.iqiyi.basefinance.api;

import android.content.Context;

public class AppInfoUtils {
    public static boolean isQiYiApp(Context context) {
        String str;
        if(context == null) {
            return true;
        } else {
            str = context.getApplicationInfo().packageName;
            return CommonBusinessConstants.QIYI_PAKAGE_NAME.equals(str);
        }
    }

}
