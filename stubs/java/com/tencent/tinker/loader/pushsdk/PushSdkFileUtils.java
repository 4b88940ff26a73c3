/*
 * Stand-in for the push-SDK extension of the Tinker build the project used (not part of any
 * published Tinker): where the dynamically installed push SDK lives under the app's files.
 */
package com.tencent.tinker.loader.pushsdk;

import android.content.Context;

import java.io.File;

public class PushSdkFileUtils {
    private static final String SDK_DIRECTORY = "pushsdk";
    private static final String SDK_INFO = "sdk.info";
    private static final String SDK_DEX_OPT = "odex";

    public static File getSdkDirectory(Context context) {
        return new File(context.getFilesDir(), SDK_DIRECTORY);
    }

    public static File getSdkInfoFile(String sdkDirectory) {
        return new File(sdkDirectory, SDK_INFO);
    }

    public static File getSdkDexOptPath(Context context) {
        return new File(getSdkDirectory(context), SDK_DEX_OPT);
    }
}
