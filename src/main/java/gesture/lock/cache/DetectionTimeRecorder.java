/*
 * Measures whether a stored moment still lies within a configured window, keeping both in
 * SharedPreferences under keys the caller passes in. startDetection stamps the current time under
 * a record key and clearRecordTime stamps 0. getDetectionResult compares the time since the stamp
 * with a gap stored as minutes and returns detect_params_error, detect_in_scope or detect_exceed.
 * setContext must come first, and lastTime and timeGapMillis carry over between calls.
 */
package gesture.lock.cache;

import android.content.Context;
import android.util.Log;

import app.log.Logger2;
import com.iqiyi.basefinance.util.SharedPreferencesUtil;
import com.iqiyi.basefinance.util.BaseCoreUtil;

/**
 * 检测时间的记录器
 */
public class DetectionTimeRecorder {
    //检测输入时间差
    private long timeGapMillis;
    //上次输入的时间
    private long lastTime;
    /**
     * Null until setContext is called; while it is null, startDetection writes nothing and
     * getDetectionResult uses the lastTime and gap from its last read.
     */
    private Context context;

    public DetectionTimeRecorder() {
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 开始检测
     *
     * @param recordKey 记录输入时间的key
     */
    public void startDetection(String recordKey) {
        Logger2.log("TESTDEBUG", "startDetection");
        // The current time is saved synchronously and then read back into lastTime, so a result
        // asked for right afterwards is measured from this moment.
        if (context != null) {
            Logger2.log("TESTDEBUG", "startDetectionm WeakContext ");
            // 开始检测的时间点
            resetRecordTime(recordKey, System.currentTimeMillis());

            // 上次进行错误密码的时间点
            lastTime = SharedPreferencesUtil.getLong(context, recordKey, 0L);
            Logger2.log("TESTDEBUG", "startDetectionm lastTime: " + lastTime);
        } else {
            Logger2.log("TESTDEBUG", "mWeakContext error");
        }
    }

    /**
     * 重置错误密码输入的时间
     */
    private void resetRecordTime(String recordKey, long recordTime) {
        Logger2.log("TESTDEBUG", "resetRecordTime");
        SharedPreferencesUtil.saveLongSync(context, recordKey, recordTime);
    }


    /**
     * 重置错误密码输入的时间 --清零
     */
    public void clearRecordTime(String recordKey) {
        // A stored 0 makes getDetectionResult return detect_exceed until startDetection stamps a
        // new time.
        resetRecordTime(recordKey, 0);
    }

    /**
     * 进行时间差判断
     */
    public String getDetectionResult(String recordKey, String timeGapKey) {
        Log.d("TESTDEBUG", "getDetectionResult");
        if (context != null) {
            Log.d("TESTDEBUG", "mWeakContext!=null&&mWeakContext.get()!=null");
            lastTime = SharedPreferencesUtil.getLong(context, recordKey, 0L);
            Log.d("TESTDEBUG", "mWeakContext!=null&&mWeakContext.get()!=null lastTime: " + lastTime);
        }
        // The gap is re-read on every call while a context is set; without one, the last value read
        // is used.
        if (context != null) {
            // Reset first so that an empty stored gap leaves 0, which yields detect_params_error
            // rather than an earlier gap.
            timeGapMillis = 0;
            // The gap is stored as text in minutes: "5" becomes 5 * 60000 = 300000 ms. Text that
            // is not an integer makes Integer.valueOf throw NumberFormatException.
            if (context != null && !BaseCoreUtil.isEmpty(SharedPreferencesUtil.get(context, timeGapKey, ""))) {
                // 存储的时间差以分钟为单位
                timeGapMillis = Integer.valueOf(SharedPreferencesUtil.get(context, timeGapKey, "")) * (60 * 1000L);
                Log.d("TESTDEBUG", "timeGap: " + timeGapMillis);
            }
        }
        if (timeGapMillis == 0) {
            Log.d("TESTDEBUG", "timeGap: WGestureLockConstants.GestureDetectorResult.DETECT_PARAMS_ERROR");
            return "detect_params_error";
        }
        if (lastTime == 0) {
            Log.d("TESTDEBUG", "WGestureLockConstants.GestureDetectorResult.DETECT_EXCEED " + lastTime);
            return "detect_exceed";
        }
        long diff = System.currentTimeMillis() - lastTime;
        Logger2.log("TESTDEBUG", "diff: " + diff);
        Logger2.log("TESTDEBUG", "timeGap: " + timeGapMillis);
        String result;
        // The bound is inclusive. With a 300000 ms gap, a stamp exactly 300000 ms old gives
        // detect_in_scope and one 300001 ms old gives detect_exceed.
        if (diff <= timeGapMillis) {
            result = "detect_in_scope";
        } else {
            result = "detect_exceed";
        }
        Logger2.log("TESTDEBUG", "result: " + result);
        return result;
    }
}
