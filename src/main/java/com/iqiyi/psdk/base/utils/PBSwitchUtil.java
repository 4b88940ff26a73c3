/*
 * Builds the passport download directory path under the app's internal files directory and
 * supplies the fixed switch-info name.
 */
package com.iqiyi.psdk.base.utils;

import android.content.Context;

import java.io.File;

public class PBSwitchUtil {
    private static final String DOWNLOAD_FOLDER_NAME = "passport";

    public static String getDownloadFilePath(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator
                + DOWNLOAD_FOLDER_NAME;
    }

    public static String getPassportSwitchName() {
        return "psdk_switch_info";
    }
}
