/*
 * A single process-wide DetectionTimeRecorder that times the free-pass window. It uses the record
 * key "record_free_pass_detection_time_key" and the gap key "max_unvalid_time_key", each with the
 * current user id appended. The stamp can also be read and written directly through
 * GestureLockStorage.getSavedTime and setFreePassTime. setContext must be called before detection
 * does anything.
 */
package gesture.lock.cache;

import android.content.Context;
import android.util.Log;

import app.log.Logger2;
import app.payinfo.PayBaseInfoUtils;

public class FreePassTimeManager {
    private static final String TAG = "e";
    private DetectionTimeRecorder detector;

    public static FreePassTimeManager getInstance() {
        return FreePassTimeManagerHolder.INSTANCE;
    }

    private FreePassTimeManager() {
        detector = new DetectionTimeRecorder();
    }

    public void setContext(Context context) {
        detector.setContext(context);
    }

    public void resetFreePassRecord() {
        detector.clearRecordTime("record_free_pass_detection_time_key" + PayBaseInfoUtils.getUserId());
    }

    public void startFreePassDetection() {
        Logger2.log(TAG, "startDetection");
        Log.d(TAG, "FreePassTimeManager startDetection");
        detector.startDetection("record_free_pass_detection_time_key" + PayBaseInfoUtils.getUserId());
    }

    public String getFreePassDetectionResult() {
        Logger2.log(TAG, "FreePassTimeManager getDetectionResult");
        Log.d(TAG, "FreePassTimeManager getDetectionResult");
        return detector.getDetectionResult("record_free_pass_detection_time_key" + PayBaseInfoUtils.getUserId(), "max_unvalid_time_key" + PayBaseInfoUtils.getUserId());
    }

    /**
     * The JVM builds INSTANCE once, when getInstance first loads this holder.
     */
    private static class FreePassTimeManagerHolder {
        private static final FreePassTimeManager INSTANCE = new FreePassTimeManager();
    }
}
