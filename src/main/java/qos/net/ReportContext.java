/*
 * Singleton that captures device id, session id, app version and package name once in init, which
 * also initializes QosUploader. The report methods then build records from these static values.
 * reportDetects turns each feature into a type "3" ErrorRecord for EventCollector. reportDetect
 * makes one type "9" DetectRecord for QosCache, whose data the uploader later sends.
 */
package qos.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.velreren.baselib.utils.app.ApkUtil;
import app.device.DeviceIdUtil;
import qos.model.DetectRecord;
import qos.model.ErrorRecord;
import qos.model.ReportRecord;
import app.cache.report.EventCollector;
import app.cache.report.QosCache;

import com.iqiyi.iig.shai.detect.DetectFeature;

import java.util.Set;

public class ReportContext {
    private static final ReportContext instance = new ReportContext();

    private static String deviceId = "";
    private static String sessionId = "";
    private static String packageName = "";
    private static String appVersion = "";
    private static boolean initialized = false;

    private ReportContext() {
    }

    public static ReportContext getInstance() {
        return instance;
    }

    /**
     * The id is read from the "QYAR_LOG" preferences. If it is absent, a new one is generated and
     * committed synchronously, so later launches reuse the same id.
     */
    private String loadDeviceId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("QYAR_LOG",
                Context.MODE_PRIVATE);
        String id = sp.getString("deviceId", "");
        if (TextUtils.isEmpty(id)) {
            id = DeviceIdUtil.getArDeviceId(context);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("deviceId", id);
            editor.commit();
        }
        return id;
    }

    public void init(Context context) {
        if (initialized) {
            return;
        }

        deviceId = loadDeviceId(context);
        // The session id is the init time in milliseconds, shared by every record this process
        // creates.
        sessionId = "" + System.currentTimeMillis();
        appVersion = ApkUtil.getVersionName(context);
        packageName = context.getPackageName();

        // The uploader is started before initialized is set, so it is skipped on any later init
        // call.
        QosUploader.getInstance().init4(context);
        initialized = true;
    }

    public void reportDetects(Set<DetectFeature> features, String frame,
                              boolean isNormal) {
        // A null or empty set returns without creating any records.
        if (features == null || features.size() <= 0) {
            return;
        }

        for (DetectFeature detect : features) {
            ErrorRecord record = new ErrorRecord();
            fillCommonFields(record);
            record.className = packageName;
            record.type = "3";
            record.timeFlag = "0";
            record.faultName = detect.getName();
            // A normal report records the frame as "0" instead of the given frame.
            if (!isNormal) {
                record.frame = frame;
            } else {
                record.frame = "0";
            }

            EventCollector.getInstance().add(record);
        }
    }

    public void reportDetect(DetectFeature detect, int sampleCount) {
        // A null feature or a non-positive sampleCount produces no record.
        if (detect == null || sampleCount <= 0) {
            return;
        }

        DetectRecord record = new DetectRecord();
        fillCommonFields(record);
        record.type = "9";
        record.timeFlag = "0";
        record.elapsedTime = sampleCount;
        record.detection = detect;
        QosCache.getInstance().add(record);
    }

    /**
     * Sets the fields common to every report; callers then set the type-specific fields after it.
     * The clock is read twice, once for milliseconds and once for whole seconds. For example, 5123
     * ms gives runTime "5123" and timestamp "5".
     */
    private void fillCommonFields(ReportRecord record) {
        record.deviceId = deviceId;
        record.runTime = "" + System.currentTimeMillis();
        record.appVersion = appVersion;
        record.sessionTime = sessionId;
        record.timestamp = "" + System.currentTimeMillis() / 1000L;
        record.osVersion = "android " + Build.VERSION.SDK_INT;
        record.model = Build.MODEL + "_" + Build.BRAND;
        record.resolution = "1024*768";
    }
}
