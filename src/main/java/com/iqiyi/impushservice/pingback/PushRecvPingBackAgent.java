/*
 * Records push-service events (host list, connection, message, click) as pingback records on
 * background threads. Each public async method starts a thread that builds a PingBackRecord from
 * the event code, a token, the platform from prefs and two binary push-type values from
 * PushTypeUtils. saveRecord then keeps the record's JSON in prefs, and sendRecord adds app, device
 * and time fields before writing it to PushPingBackStore. Uploading happens later in the store's
 * batches. Click events also ask the store to check for a batch upload first.
 */
package com.iqiyi.impushservice.pingback;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.iqiyi.commom.KPush;
import com.iqiyi.commom.log.LogUtils;
import com.iqiyi.commom.manager.StandardTimeManager;
import com.iqiyi.commom.sharepreference.QiyiPrefUtils;
import com.iqiyi.commom.utils.DataUtil;
import com.iqiyi.hcim.core.im.HCSDK;
import com.iqiyi.pushservice.PushType;
import com.iqiyi.pushservice.PushTypeUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class PushRecvPingBackAgent {

    public static final String TAG = "PushRecvPingBackAgent";

    /**
     * Event codes, written to the "a" field of each record.
     */
    public static final int LIST_SUCCESS = 100;
    public static final int LIST_FAIL = 101;
    public static final int CONNECTION_SUCCESS = 102;
    public static final int CONNECTION_FAIL = 103;
    public static final int MSG_SUCCESS = 105;
    public static final int MSG_FAIL = 106;
    public static final int CLICK_EVENT = 104;

    /**
     * -1 means unset. While it is unset, currentPushType recomputes the value from KPush on every
     * call.
     */
    private static int cachedPushType = -1;

    /**
     * 返回列表的埋点
     *
     * @param context    上下文环境
     * @param eventCode  埋点类型
     * @param resultJson 返回结果
     */
    private static void recordEvent(Context context, int eventCode, String token, String resultJson) {
        try {
            int platform = QiyiPrefUtils.getPlatform(context);
            PushRecvPingBackAgent.PingBackRecord record = new PushRecvPingBackAgent.PingBackRecord();
            record.eventCode = eventCode;
            record.token = token;
            record.platform = platform;
            // Both push-type values come from current state: upCount from the cache or KPush, and
            // downCount from prefs. Any exception is logged and the event is lost.
            record.upCount = currentPushType();
            record.downCount = contextPushType(context);
            record.response = resultJson;
            saveRecord(context, record);
        } catch (Exception ignore) {
            LogUtils.loge(TAG, ignore.getMessage());
        }
    }

    private static void recordEventWithType(Context context, int eventCode, String token, int contextPushType, String resultJson) {
        try {
            int platform = QiyiPrefUtils.getPlatform(context);

            // -1 means the caller supplied no push type, so the value saved in prefs is used
            // instead.
            if (contextPushType == -1) {
                contextPushType = contextPushType(context);
            }

            PushRecvPingBackAgent.PingBackRecord record = new PushRecvPingBackAgent.PingBackRecord();
            record.eventCode = eventCode;
            record.token = token;
            record.platform = platform;
            record.upCount = currentPushType();
            record.downCount = contextPushType;
            record.response = resultJson;
            saveRecord(context, record);
        } catch (Exception ignore) {
            LogUtils.loge(TAG, ignore.getMessage());
        }
    }

    /**
     * Builds the same record as recordEventWithType, except the token is the IM token read from
     * prefs rather than passed in.
     */
    private static void recordEventWithImToken(Context context, int eventCode, int contextPushType, String resultJson) {
        try {
            int platform = QiyiPrefUtils.getPlatform(context);

            if (contextPushType == -1) {
                contextPushType = contextPushType(context);
            }

            PushRecvPingBackAgent.PingBackRecord record = new PushRecvPingBackAgent.PingBackRecord();
            record.eventCode = eventCode;
            record.token = QiyiPrefUtils.getImToken(context);
            record.platform = platform;
            record.upCount = currentPushType();
            record.downCount = contextPushType;
            record.response = resultJson;
            saveRecord(context, record);
        } catch (Exception ignore) {
            LogUtils.loge(TAG, ignore.getMessage());
        }
    }

    /**
     * Builds the same record as recordEventWithImToken; it serves the message delivery path.
     */
    private static void recordMessageEvent(Context context, int eventCode, int contextPushType, String resultJson) {
        try {
            int platform = QiyiPrefUtils.getPlatform(context);

            if (contextPushType == -1) {
                contextPushType = contextPushType(context);
            }

            String imToken = QiyiPrefUtils.getImToken(context);
            PushRecvPingBackAgent.PingBackRecord record = new PushRecvPingBackAgent.PingBackRecord();
            record.eventCode = eventCode;
            record.token = imToken;
            record.platform = platform;
            record.upCount = currentPushType();
            record.downCount = contextPushType;
            record.response = resultJson;
            saveRecord(context, record);
        } catch (Exception ignore) {
            LogUtils.loge(TAG, ignore.getMessage());
        }
    }

    /**
     * Stores the new record's JSON in prefs unless equals matches the previously loaded record. In
     * every case the record is then queued for upload through sendRecord.
     */
    private static void saveRecord(Context context, PushRecvPingBackAgent.PingBackRecord record) {
        PushRecvPingBackAgent.PingBackRecord last = loadRecord(context);
        if (!record.equals(last)) {
            JSONObject json = record.toJson();
            String jsonString = json.toString();
            QiyiPrefUtils.setPingback(context, jsonString);
        }

        sendRecord(context, record);
    }

    /**
     * Returns null when the stored text is not valid JSON, or when fromJson finds no nonzero "a"
     * code.
     */
    private static PushRecvPingBackAgent.PingBackRecord loadRecord(Context context) {
        PushRecvPingBackAgent.PingBackRecord last = null;
        try {
            String lastValue = QiyiPrefUtils.getPingback(context);
            JSONObject lastJson = new JSONObject(lastValue);
            last = PushRecvPingBackAgent.PingBackRecord.fromJson(lastJson);
        } catch (JSONException e) {
            LogUtils.loge(TAG, e.getMessage());
        }
        return last;
    }

    /**
     * Extends a fresh toJson copy with fields the prefs copy lacks: app version (empty instead of
     * null), SDK version, app id, device model, business, time and OS level. The record is then
     * handed to the file store.
     */
    private static void sendRecord(Context context, PushRecvPingBackAgent.PingBackRecord record) {
        JSONObject json = record.toJson();
        try {
            json.put("v", DataUtil.getNotNullString(QiyiPrefUtils.getAppVer(context)));
            json.put("kv", "v3.1.4");
            json.put("appid", String.valueOf(QiyiPrefUtils.getAppId(context)));
            json.put("dev", Build.MODEL);
            json.put("b", HCSDK.INSTANCE.getConfig().getBusiness());
            // StandardTimeManager gives milliseconds, and toSeconds truncates them; for example,
            // 12,345 ms becomes 12.
            json.put("d", TimeUnit.MILLISECONDS.toSeconds(StandardTimeManager.getStandardTime(context)));
            json.put("ov", String.valueOf(Build.VERSION.SDK_INT));
            json.put("db", Build.MANUFACTURER);

            LogUtils.logd(TAG, "sendSinglePingBack start save --> " + record.describe());
            // The store appends this JSON and may start a batch upload once 10 records are
            // buffered.
            PushPingBackStore.INSTANCE.write(json.toString());
        } catch (JSONException e) {
            LogUtils.loge(TAG, "sendPingBack error msg -->" + e.getMessage());
        }
    }

    /**
     * Holds one event. upCount and downCount carry the binary push-type values, not counts.
     */
    private static class PingBackRecord {
        int eventCode;
        int upCount;
        int downCount;
        String response;
        String token;
        int platform;

        /**
         * Zero ints and empty strings are left out, and ints are written as strings. For example,
         * eventCode 102 with platform 0 yields "a":"102" and no "pf" key.
         */
        private JSONObject toJson() {
            JSONObject result = new JSONObject();
            try {
                if (eventCode != 0) {
                    result.put("a", String.valueOf(eventCode));
                }
                if (upCount != 0) {
                    result.put("up", String.valueOf(upCount));
                }
                if (downCount != 0) {
                    result.put("dn", String.valueOf(downCount));
                }
                if (!TextUtils.isEmpty(response)) {
                    result.put("resp", response);
                }
                if (!TextUtils.isEmpty(token)) {
                    result.put("du", token);
                }
                if (platform != 0) {
                    result.put("pf", String.valueOf(platform));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * Returns null unless "a" is a nonzero number; optInt also reads the string form that
         * toJson writes. Absent keys leave the field at its default.
         */
        private static PushRecvPingBackAgent.PingBackRecord fromJson(JSONObject json) {
            PushRecvPingBackAgent.PingBackRecord record = null;
            if (json.optInt("a") != 0) {
                record = new PushRecvPingBackAgent.PingBackRecord();

                if (json.has("up")) {
                    record.upCount = json.optInt("up");
                }
                if (json.has("dn")) {
                    record.downCount = json.optInt("dn");
                }
                if (json.has("resp")) {
                    record.response = json.optString("resp");
                }
                if (json.has("du")) {
                    record.token = json.optString("du");
                }
                if (json.has("pf")) {
                    record.platform = json.optInt("pf");
                }
            }
            return record;
        }


        /**
         * Produces log text such as "[102]  PushType 3 --- ok" for eventCode 102, downCount 3 and
         * response "ok".
         */
        private String describe() {
            return String.format("[%s]  PushType %d --- %s",
                    eventCode, downCount, response);
        }
    }

    public static void sendHostListStatisticsAsync(final Context context,
                                                   final int eventCode,
                                                   final String token,
                                                   final String resultJson) {
        // Each call starts a new thread, so the prefs reads and writes and the store append stay
        // off the caller's thread.
        new Thread() {
            @Override
            public void run() {
                WeakReference<Context> weakReference = new WeakReference<>(context);
                Context context = weakReference.get();
                recordEvent(context, eventCode, token, resultJson);
            }
        }.start();
    }

    public static void sendConnectionStatisticsAsync(final Context context,
                                                     final int eventCode,
                                                     String token,
                                                     PushType pushType,
                                                     final String resultJson) {
        // Converts the single PushType to its binary int before delegating to the int overload.
        sendConnectionStatisticsAsync(context, eventCode, token, PushTypeUtils.getTypeBinary(pushType), resultJson);
    }

    public static void sendConnectionStatisticsAsync(final Context context,
                                                     final int eventCode,
                                                     String token,
                                                     List<PushType> pushTypes,
                                                     final String resultJson) {
        // Combines all listed types into one binary value before delegating to the int overload.
        sendConnectionStatisticsAsync(context, eventCode, token, PushTypeUtils.getAllTypesBinary(pushTypes), resultJson);
    }

    /**
     * Pass -1 as contextPushType to fall back to the push types saved in prefs.
     */
    public static void sendConnectionStatisticsAsync(final Context context,
                                                     final int eventCode,
                                                     final String token,
                                                     final int contextPushType,
                                                     final String resultJson) {
        LogUtils.logd(TAG, "sendConnectionStatistics start");
        new Thread() {
            @Override
            public void run() {
                WeakReference<Context> weakReference = new WeakReference<>(context);
                Context context = weakReference.get();
                recordEventWithType(context, eventCode, token, contextPushType, resultJson);
            }
        }.start();
    }

    public static void sendClickStatisticsAsync(final Context context,
                                                 final int eventCode,
                                                 PushType pushType,
                                                 final String resultJson) {
        sendClickStatisticsInternal(context, eventCode, PushTypeUtils.getTypeBinary(pushType), resultJson);
    }

    public static void sendClickStatisticsAsync(final Context context,
                                                 final int eventCode,
                                                 final String resultJson) {
        // -1 makes recordEventWithImToken use the push types saved in prefs.
        sendClickStatisticsInternal(context, eventCode, -1, resultJson);
    }

    private static void sendClickStatisticsInternal(final Context context,
                                                    final int eventCode,
                                                    final int contextPushType,
                                                    final String resultJson) {
        LogUtils.logd(TAG, "sendClickStatisitics start");

        // This check runs on the caller's thread before the click is recorded. It only queues an
        // upload if the store's 24-hour or 10-record condition holds.
        PushPingBackStore.INSTANCE.batchUpload();

        new Thread() {
            @Override
            public void run() {
                WeakReference<Context> weakReference = new WeakReference<>(context);
                Context context = weakReference.get();
                recordEventWithImToken(context, eventCode, contextPushType, resultJson);
            }
        }.start();
    }

    public static void sendMessagePingBackAsync(final Context context,
                                                 final int eventCode,
                                                 final PushType pushType,
                                                 final String resultJson) {
        LogUtils.logd(TAG, "sendMessageStatisitics start");
        new Thread() {
            @Override
            public void run() {
                WeakReference<Context> weakReference = new WeakReference<>(context);
                Context context = weakReference.get();
                // Unlike the click path, the PushType is converted to its binary value inside the
                // new thread.
                recordMessageEvent(context, eventCode, PushTypeUtils.getTypeBinary(pushType), resultJson);
            }
        }.start();
    }

    /**
     * Returns cachedPushType when it is set; otherwise returns the combined binary value of
     * KPush's current push types.
     */
    private static int currentPushType() {
        if (cachedPushType != -1) {
            return cachedPushType;
        }
        return PushTypeUtils.getAllTypesBinary(KPush.INSTANCE.getPushType());
    }

    /**
     * Combined binary value of the push types saved in prefs for this context.
     */
    private static int contextPushType(Context context) {
        return PushTypeUtils.getAllTypesBinary(QiyiPrefUtils.getPushType(context));
    }
}
