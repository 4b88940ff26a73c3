/*
 * Stand-in for the push-SDK extension of the Tinker build the project used (not part of any
 * published Tinker): whether the loader loaded the push SDK's dex and native libraries at start.
 * Nothing loads a push SDK here, so both stay false.
 */
package com.tencent.tinker.loader.pushsdk;

public class PushSdkLoadResult {
    public static boolean isSdkSuccess = false;
    public static boolean isLibSuccess = false;
}
