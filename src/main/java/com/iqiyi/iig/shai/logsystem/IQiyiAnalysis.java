/*
 * Builds analytics records and feeds them into the upload queues. init runs once per process. It
 * loads or creates a persistent device id, stamps an event id from the current time, reads the app
 * version and package name, and starts AnalysisService. LogSession adds one session record per
 * feature to SessionQueue, and LogQos adds one timing record to QoSQueue. Both fill the shared
 * fields from the static values that init sets, so records logged before init carry empty strings
 * there.
 */
package com.iqiyi.iig.shai.logsystem;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.iqiyi.iig.shai.detect.DetectionFeature;
import com.iqiyi.iig.shai.logsystem.bean.AnalysisBaseBean;
import com.iqiyi.iig.shai.logsystem.bean.AnalysisQoSBean;
import com.iqiyi.iig.shai.logsystem.bean.AnalysisSessionBean;
import com.iqiyi.iig.shai.logsystem.queue.QoSQueue;
import com.iqiyi.iig.shai.logsystem.queue.SessionQueue;
import com.iqiyi.iig.shai.util.APKVersionCodeUtils;
import com.iqiyi.iig.shai.util.DeviceUtils;

import java.util.Set;

public class IQiyiAnalysis {
    private static final IQiyiAnalysis INSTANCE = new IQiyiAnalysis();
    private static boolean initialized = false;
    /**
     * Empty strings until init runs; fillBaseFields copies them into every record.
     */
    private static String deviceId = "",eventId="",versionName="",packageName="";


    public static IQiyiAnalysis getInstance(){
        return INSTANCE;
    }


    private IQiyiAnalysis() {

    }

    public static String getmDeviceId() {
        return deviceId;
    }

    /**
     * Replaces the id that init loaded; only records built after this call use the new value.
     */
    public static void setmDeviceId(String mDeviceId) {
        IQiyiAnalysis.deviceId = mDeviceId;
    }

    public static String getmEventID() {
        return eventId;
    }

    public static void setmEventID(String mEventID) {
        IQiyiAnalysis.eventId = mEventID;
    }


    public void init(Context context) {
        if (!initialized) {
            deviceId = loadDeviceId(context);
            // The event id is the init time in milliseconds, so it changes with each process start
            // while the device id persists.
            eventId = "" + System.currentTimeMillis();
            versionName = APKVersionCodeUtils.getVerName(context);
            packageName = context.getPackageName();
            AnalysisService.getInstance().start(context);
            initialized = true;
        }
    }

    /**
     * Reads the id from the "QYAR_LOG" preferences in private mode (0). On first use it generates
     * one and stores it with a synchronous commit, so the same id survives restarts.
     */
    private String loadDeviceId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("QYAR_LOG", 0);
        String deviceId = sharedPreferences.getString("deviceId", "");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceUtils.generateDeviceId(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("deviceId", deviceId);
            editor.commit();
        }
        return deviceId;
    }


    /**
     * A null or empty set logs nothing. Each feature gets its own record with fresh timestamps,
     * and flag true forces fr to "0" in place of the caller's value.
     */
    public void LogSession(Set<DetectionFeature> sessionInfo, String fr,boolean flag) {
        if (sessionInfo != null && sessionInfo.size() > 0) {
            for (DetectionFeature feature : sessionInfo) {
                AnalysisSessionBean sessionBean = new AnalysisSessionBean();
                fillBaseFields(sessionBean);
                sessionBean.cl = packageName;
                // Session records use type "3" and tm "0".
                sessionBean.t = "3";
                sessionBean.tm = "0";
                sessionBean.fe = feature.getName();
                if (!flag){
                    sessionBean.fr = fr;
                }
                else {
                    sessionBean.fr = "0";

                }
                SessionQueue.getInstance().insert(sessionBean);
            }


        }
    }

    /**
     * Non-positive times are dropped here; QoSQueue then merges the records for each feature into
     * a running average.
     */
    public void LogQos(DetectionFeature feature, int totalTime) {
        if (feature == null || totalTime <= 0) {
            return;
        }
        AnalysisQoSBean qoSBean = new AnalysisQoSBean();
        fillBaseFields(qoSBean);
        qoSBean.t = "9";
        qoSBean.tm = "0";
        qoSBean.currentTime = totalTime;
        qoSBean.feature = feature;
        QoSQueue.getInstance().insert(qoSBean);
    }

    /**
     * rn and stime come from two clock reads, rn in milliseconds and stime in seconds; for
     * example, 12345678 ms gives stime "12345". re is always the fixed "1024*768".
     */
    private void fillBaseFields(AnalysisBaseBean baseBean) {
        baseBean.u = deviceId;
        baseBean.rn = "" + System.currentTimeMillis();
        baseBean.v = versionName;
        baseBean.de = eventId;
        baseBean.stime = System.currentTimeMillis() / 1000 + "";
        baseBean.os = "android " + android.os.Build.VERSION.SDK_INT;
        baseBean.model = android.os.Build.MODEL+"_"+android.os.Build.BRAND;
        baseBean.re = "1024*768";

    }
}
