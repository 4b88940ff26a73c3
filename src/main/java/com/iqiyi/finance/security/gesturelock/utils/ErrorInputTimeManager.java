/*
 * Process-wide singleton that times the error-input window through one DetectDelegate. Its
 * start-time and gap keys carry the current user's UID as a suffix. The gap key matches the one
 * written by GestureLockLocalStorageDelegate.saveMaxErrorTime.
 */
package com.iqiyi.finance.security.gesturelock.utils;

import android.content.Context;

import com.iqiyi.basefinance.api.utils.PayBaseInfoUtils;

public class ErrorInputTimeManager {

    private DetectDelegate detectDelegate;

    private ErrorInputTimeManager(){
        detectDelegate = new DetectDelegate();
    }

    private static class InstanceHolder{
        /**
         * Created lazily on first getInstance call by the holder-class idiom; class initialization
         * makes this thread-safe.
         */
        private static final ErrorInputTimeManager INSTANCE = new ErrorInputTimeManager();
    }
    public static ErrorInputTimeManager getInstance(){
        return InstanceHolder.INSTANCE;
    }

    public void setContext(Context context){
        detectDelegate.setContext(context);
    }

    public void setTimeGap(int unvalidTime) {
        detectDelegate.setTimeGap(unvalidTime, "max_error_time_key" + PayBaseInfoUtils.getUID());
    }

    public void startDetection() {
        detectDelegate.startDetection("record_error_input_detection_time_key" + PayBaseInfoUtils.getUID());
    }

    public void resetDetectTime() {
        detectDelegate.resetDetectTime("record_error_input_detection_time_key" + PayBaseInfoUtils.getUID());
    }
    public String getDetectionResult() {
       // The UID is read on every call, so keys follow whichever user is current at that moment.
       return detectDelegate.getDetectionResult("record_error_input_detection_time_key" + PayBaseInfoUtils.getUID(), "max_error_time_key" + PayBaseInfoUtils.getUID());
    }

}
