/*
 * Decides whether a configured number of minutes has elapsed since a recorded start time. Both the
 * start time and the gap are kept in SharedPreferences under keys supplied by the caller.
 * setContext must be called first; without a context, nothing is read or stored here.
 */
package com.iqiyi.finance.security.gesturelock.utils;

import android.content.Context;
import android.util.Log;

import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.basefinance.util.BaseCoreUtil;
import com.iqiyi.basefinance.util.SharedPreferencesUtil;

public class DetectDelegate {

    /**
     * 时间间隔(毫秒)
     */
    private long timeGap;

    /**
     * 最新一次读取的时间(毫秒)
     */
    private long lastTime;

    /**
     * 上下文
     */
    private Context context;

    /**
     * Every preference read and write in this class depends on this context.
     */
    public void setContext(Context context) {
        this.context = context;
    }


    /**
     * The gap is given in minutes and kept in memory as milliseconds, while the raw minute count
     * is stored as a string. For example, 5 becomes 300000 ms and "5" is stored.
     */
    public void setTimeGap(int timeGap, String storageKey) {
        this.timeGap = timeGap * 60L * 1000;
        if(context!=null){
            SharedPreferencesUtil.saveSync(context, storageKey, String.valueOf(timeGap));
        }
    }

    /**
     * 保存记录时间到本地
     */
    private void saveRecordTime(String storageKey, long time) {
        DbLog.d("TESTDEBUG", "resetRecordTime");
        SharedPreferencesUtil.saveLongSync(context, storageKey, time);
    }

    /**
     * 开始计时，记录当前时间
     */
    public void startDetection(String storageKey) {
        DbLog.d("TESTDEBUG", "startDetection");
        if (context != null) {
            DbLog.d("TESTDEBUG", "startDetectionm WeakContext ");
            saveRecordTime(storageKey, System.currentTimeMillis());
            // The time is read back from storage after saving, so lastTime matches what
            // getDetectionResult will later read.
            lastTime = SharedPreferencesUtil.getLong(context, storageKey, 0L);
            DbLog.d("TESTDEBUG", "startDetectionm lastTime: " + lastTime);
        } else {
            DbLog.d("TESTDEBUG", "mWeakContext error");
        }
    }

    /**
     * 重置计时时间
     */
    public void resetDetectTime(String storageKey) {
        // A stored 0 makes the next getDetectionResult report "detect_exceed", as long as a gap is
        // set.
        saveRecordTime(storageKey, 0L);
    }

    /**
     * 获取计时结果
     *
     * @param timeStorageKey 每次读取的时间
     * @param gapStorageKey 保存的时间间隔
     * @return "detect_exceed" 超出规定时间，"detect_in_scope" 在规定时间内，"detect_params_error" 时间间隔未设置
     */
    public String getDetectionResult(String timeStorageKey, String gapStorageKey) {
        Log.d("TESTDEBUG", "getDetectionResult");
        String result;
        // Without a context, the lastTime left in memory from an earlier call is used.
        if (context != null) {
            Log.d("TESTDEBUG", "mWeakContext!=null&&mWeakContext.get()!=null");
            lastTime = SharedPreferencesUtil.getLong(context, timeStorageKey, 0L);
            Log.d("TESTDEBUG", "mWeakContext!=null&&mWeakContext.get()!=null lastTime: " + lastTime);
        }
        // A gap is loaded from storage only while the in-memory gap is still 0. A non-numeric
        // stored string makes Integer.valueOf throw NumberFormatException.
        if (timeGap == 0) {
            if (context != null) {
                if (!BaseCoreUtil.isEmpty(SharedPreferencesUtil.get(context, gapStorageKey, ""))) {
                    this.timeGap = Integer.valueOf(SharedPreferencesUtil.get(context, gapStorageKey, "")) * 60L * 1000;
                    Log.d("TESTDEBUG", "timeGap: " + timeGap);
                }
            }
        }
        if (timeGap == 0) {
            result = "detect_params_error";
            Log.d("TESTDEBUG", "timeGap: WGestureLockConstants.GestureDetectorResult.DETECT_PARAMS_ERROR");
        } else if (lastTime == 0) {
            Log.d("TESTDEBUG", "WGestureLockConstants.GestureDetectorResult.DETECT_EXCEED " + lastTime);
            result = "detect_exceed";
        } else {
            long diff = System.currentTimeMillis() - lastTime;
            DbLog.d("TESTDEBUG", "diff: " + diff);
            DbLog.d("TESTDEBUG", "timeGap: " + timeGap);
            // Example: with a 5-minute gap (300000 ms) and a start 10 minutes ago, the diff is
            // 600000 ms, which is greater than the gap, so the result is "detect_exceed". A diff
            // exactly equal to the gap still counts as in scope.
            result = diff > timeGap ? "detect_exceed" : "detect_in_scope";
            DbLog.d("TESTDEBUG", "result: " + result);
        }
        return result;
    }

}
