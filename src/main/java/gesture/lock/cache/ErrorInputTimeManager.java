/*
 * A single process-wide DetectionTimeRecorder that times wrong gesture input. The record key
 * "record_error_input_detection_time_key" and the gap key "max_error_time_key" each get the
 * current user id appended on every call, so each user has separate entries. setContext must be
 * called before the start and result calls take effect.
 */
package gesture.lock.cache;

import android.content.Context;

import app.payinfo.PayBaseInfoUtils;

public class ErrorInputTimeManager {
    private DetectionTimeRecorder detector;

    public static ErrorInputTimeManager getInstance() {
        return ErrorInputTimeManager.ErrorInputTimeManagerHolder.INSTANCE;
    }

    private ErrorInputTimeManager() {
        detector = new DetectionTimeRecorder();
    }

    public void setContext(Context context) {
        detector.setContext(context);
    }

    public void startErrorDetection() {
        detector.startDetection("record_error_input_detection_time_key" + PayBaseInfoUtils.getUserId());
    }

    public void resetErrorRecord() {
        detector.clearRecordTime("record_error_input_detection_time_key" + PayBaseInfoUtils.getUserId());
    }

    public String getErrorDetectionResult() {
        return detector.getDetectionResult("record_error_input_detection_time_key" + PayBaseInfoUtils.getUserId(), "max_error_time_key" + PayBaseInfoUtils.getUserId());
    }


    /**
     * The JVM creates INSTANCE once, when getInstance first touches this holder class.
     */
    private static class ErrorInputTimeManagerHolder {
        private static final ErrorInputTimeManager INSTANCE = new ErrorInputTimeManager();
    }
}
