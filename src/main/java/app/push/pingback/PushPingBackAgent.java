/*
 * Turns message and connection events into ping-back records, keeps the latest one in PushPrefs
 * and queues each one, with app and device details added, in PushPingbackStore. The two public
 * methods start a new thread per call, and that thread calls sendPingBack or recordConnection.
 * Those methods fill a PingBackRecord and hand it to saveRecord, which then calls uploadRecord. An
 * exception while building a record is logged and the record is dropped.
 */
package app.push.pingback;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.iqiyi.hcim.core.im.HCSDK;
import com.iqiyi.pushservice.PushType;
import com.iqiyi.pushservice.PushTypeUtils;

import app.prefs.PushPrefs;
import push.channel.PushManager2;
import push.filter.ServerTime;
import push.log.PushLogger;
import app.push.util.JsonUtils2;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class PushPingBackAgent {

    /**
     * Source of each record's upBytes; while it is -1, currentPushTypeBinary recomputes the code
     * from PushManager2 for every record.
     */
    private static int cachedPushType = -1;

    /**
     * Called from MessageStatsThread: connectState goes to status, the stored IM token to duration
     * and content to response. A downSize of -1 is replaced by the code of all push types saved in
     * PushPrefs.
     */
    static void sendPingBack(Context context, int connectState, int downSize, String content) {
        try {
            int platform = PushPrefs.getPlatform(context);
            if (downSize == -1) {
                downSize = allPushTypeBinary(context);
            }
            final PingBackRecord currentPing = new PingBackRecord();
            final String imToken = PushPrefs.getImToken(context);
            currentPing.status = connectState;
            currentPing.duration = imToken;
            currentPing.platform = platform;
            currentPing.upBytes = currentPushTypeBinary();
            currentPing.downBytes = downSize;
            currentPing.response = content;
            saveRecord(context, currentPing);
        } catch (Exception e) {
            PushLogger.logTaggedError("PushRecvPingBackAgent", e.getMessage());
        }
    }

    /**
     * Stores the record as the last ping-back unless equals matches the copy loaded from
     * PushPrefs, and runs the upload step in either case. A null loaded record never matches.
     */
    private static void saveRecord(Context context, PingBackRecord currentPing) {
        final PingBackRecord lastPing = loadLastRecord(context);
        if (!currentPing.equals(lastPing)) {
            PushPrefs.setPingBack(context, currentPing.toJson().toString());
        }
        uploadRecord(context, currentPing);
    }

    /**
     * Follows the same steps as sendPingBack with other sources: connectId goes to status, hostIp
     * to duration, port to downBytes and address to response. A port of -1 becomes the saved
     * push-type code.
     */
    static void recordConnection(Context context, int connectId, String hostIp, int port, String address) {
        try {
            int platform = PushPrefs.getPlatform(context);
            if (port == -1) {
                port = allPushTypeBinary(context);
            }
            final PingBackRecord record = new PingBackRecord();
            record.status = connectId;
            record.duration = hostIp;
            record.platform = platform;
            record.upBytes = currentPushTypeBinary();
            record.downBytes = port;
            record.response = address;
            saveRecord(context, record);
        } catch (Exception e) {
            PushLogger.logTaggedError("PushRecvPingBackAgent", e.getMessage());
        }
    }

    /**
     * 在后台线程中记录消息统计
     */
    public static void sendMessageStatistics(Context context, int state, PushType type, String description) {
        PushLogger.logTaggedDebug("PushRecvPingBackAgent", "sendMessageStatisitics start");
        // Each call starts a fresh thread and nothing orders these threads, so records from calls
        // made close together may be stored in either order.
        new MessageStatsThread(context, state, type, description).start();
    }

    /**
     * A value of -1 means nothing is cached, so the live push types are folded into one binary
     * code.
     */
    private static int currentPushTypeBinary() {
        return cachedPushType == -1 ? PushTypeUtils.getAllTypesBinary(PushManager2.INSTANCE.getPushType()) : cachedPushType;
    }

    private static int allPushTypeBinary(Context context) {
        return PushTypeUtils.getAllTypesBinary(PushPrefs.getPushTypes(context));
    }

    /**
     * Malformed saved JSON is logged and yields null, and fromJson also returns null when "a" is
     * missing or zero.
     */
    private static PingBackRecord loadLastRecord(Context context) {
        try {
            final String recordJsonStr = PushPrefs.getPingBack(context);
            final JSONObject recordJson = new JSONObject(recordJsonStr);
            return PingBackRecord.fromJson(recordJson);
        } catch (JSONException e) {
            PushLogger.logTaggedError("PushRecvPingBackAgent", e.getMessage());
            return null;
        }
    }

    /**
     * Adds version, app id, device, business and OS fields to the JSON. "d" is server time in
     * whole seconds, so 90,500 ms gives 90. A JSONException is logged and the entry is dropped.
     */
    private static void uploadRecord(Context context, PingBackRecord currentPing) {
        final JSONObject obj = currentPing.toJson();
        try {
            obj.put("v", JsonUtils2.nullToEmpty(PushPrefs.getAppVer(context)));
            obj.put("kv", "v3.1.7");
            obj.put("appid", String.valueOf(PushPrefs.getAppId(context)));
            obj.put("dev", Build.MODEL);
            obj.put("b", HCSDK.INSTANCE.getConfig().getBusiness());
            obj.put("d", TimeUnit.MILLISECONDS.toSeconds(ServerTime.getServerTime(context)));
            obj.put("ov", String.valueOf(Build.VERSION.SDK_INT));
            obj.put("db", Build.MANUFACTURER);
            PushLogger.logTaggedDebug("PushRecvPingBackAgent", "sendSinglePingBack start save --> " + currentPing.describe());
            PushPingbackStore.INSTANCE.addEntry(obj.toString());
        } catch (JSONException e) {
            PushLogger.logTaggedError("PushRecvPingBackAgent", "sendPingBack error msg -->" + e.getMessage());
        }
    }

    /**
     * duration holds the IM token or the host string, and downBytes holds the size or the port, as
     * the two builders set them.
     */
    private static class PingBackRecord {
        int status;
        String duration;
        int platform;
        int upBytes;
        int downBytes;
        String response;

        /**
         * Omits zero numbers and empty strings and writes numbers as decimal strings: status 3,
         * downBytes 5 and response "ok" give {"a":"3","dn":"5","resp":"ok"}.
         */
        private JSONObject toJson() {
            JSONObject obj = new JSONObject();
            try {
                if (status != 0) obj.put("a", String.valueOf(status));
                if (upBytes != 0) obj.put("up", String.valueOf(upBytes));
                if (downBytes != 0) obj.put("dn", String.valueOf(downBytes));
                if (!TextUtils.isEmpty(response)) obj.put("resp", response);
                if (!TextUtils.isEmpty(duration)) obj.put("du", duration);
                if (platform != 0) obj.put("pf", String.valueOf(platform));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return obj;
        }

        /**
         * With the values above it returns "[3]  PushType 5 --- ok".
         */
        private String describe() {
            return String.format("[%s]  PushType %d --- %s",
                    status, downBytes, response);
        }

        /**
         * optInt yields 0 for an absent or non-numeric "a", which leads to null. The stored
         * decimal strings parse back through optInt.
         */
        private static PingBackRecord fromJson(JSONObject record) {
            if (record.optInt("a") == 0) return null;
            PingBackRecord recordObj = new PingBackRecord();
            if (record.has("up")) recordObj.upBytes = record.optInt("up");
            if (record.has("dn")) recordObj.downBytes = record.optInt("dn");
            if (record.has("resp")) recordObj.response = record.optString("resp");
            if (record.has("du")) recordObj.duration = record.optString("du");
            if (record.has("pf")) recordObj.platform = record.optInt("pf");
            return recordObj;
        }
    }

    /**
     * 在后台线程中记录连接统计
     */
    public static void sendConnectionStatistics(Context context, int sid, String time, int port, String ota) {
        PushLogger.logTaggedDebug("PushRecvPingBackAgent", "sendConnectionStatistics start");
        // sid ends up in status, time in duration and ota in response, on a fresh thread per call.
        new ConnectionStatsThread(context, sid, time, port, ota).start();
    }
}
