package com.iqiyi.iig.shai.detect;

import android.content.Context;

/**
 * Java side of the native detector (libqyar_human_analysis), which DetectionManager loads before
 * any of these is called.
 */
class DetectionModule {
    static native void nativeOpen(Context context);

    static native void nativeClose();

    static native boolean nativeDetect(byte[] frame, String param);

    static native String nativeGetDetectResult();

    static native String nativeCommand(String command, String param);
}
