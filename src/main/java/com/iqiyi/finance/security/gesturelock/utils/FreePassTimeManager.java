/*
 * Process-wide singleton that times the free-pass window through its own DetectDelegate. It keeps
 * separate state from ErrorInputTimeManager. Keys are suffixed with the current user's UID. The
 * gap key is the same one GestureLockLocalStorageDelegate.saveUnvalidTime writes, so a value saved
 * there is picked up when no gap is held in memory.
 */
package com.iqiyi.finance.security.gesturelock.utils;

import android.content.Context;
import android.util.Log;

import com.iqiyi.basefinance.api.utils.PayBaseInfoUtils;
import com.iqiyi.basefinance.log.DbLog;

public class FreePassTimeManager {

    private static final String TAG = FreePassTimeManager.class.getSimpleName();

    private DetectDelegate detectDelegate;

    private FreePassTimeManager(){
        detectDelegate = new DetectDelegate();
    }

    private static class InstanceHolder{
        private static final FreePassTimeManager INSTANCE = new FreePassTimeManager();
    }
    public static FreePassTimeManager getInstance(){
        return InstanceHolder.INSTANCE;
    }

    public void setContext(Context context){
        detectDelegate.setContext(context);
    }

    public void setTimeGap(int unvalidTime) {
        // The argument is a number of minutes, converted to milliseconds by DetectDelegate.
        detectDelegate.setTimeGap(unvalidTime, "max_unvalid_time_key" + PayBaseInfoUtils.getUID());
    }

    public void startDetection() {
        DbLog.d(TAG, "startDetection");
        Log.d(TAG, "FreePassTimeManager startDetection");
        // Records the current time as the start of the free-pass window for the current user.
        detectDelegate.startDetection("record_free_pass_detection_time_key" + PayBaseInfoUtils.getUID());
    }

    public void resetDetectTime() {
        detectDelegate.resetDetectTime("record_free_pass_detection_time_key" + PayBaseInfoUtils.getUID());
    }
    public String getDetectionResult() {
        DbLog.d(TAG, "FreePassTimeManager getDetectionResult");
        Log.d(TAG, "FreePassTimeManager getDetectionResult");
      // Returns "detect_params_error" when no gap is set, "detect_exceed" after reset or once the
      // gap has passed, and otherwise "detect_in_scope".
      return detectDelegate.getDetectionResult("record_free_pass_detection_time_key" + PayBaseInfoUtils.getUID(), "max_unvalid_time_key" + PayBaseInfoUtils.getUID());
    }

}
