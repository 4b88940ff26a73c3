/*
 * Stores and reads push settings under fixed keys in one shared preferences file through
 * SharedPrefs. The settings are app id, tokens, device and message ids, platform, push types,
 * hosts, business, app version and several flags. Every accessor first checks the context: on null
 * it logs a debug line, and a setter writes nothing while a getter returns a fixed fallback. Most
 * methods are static synchronized, but getNotificationEnable, setNotificationEnable, getPushTypes
 * and setPushTypes are not. Structured values are flattened to strings: push types become a JSON
 * array and hosts become a colon-separated triple.
 */
package app.prefs;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.pushservice.PushType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import push.log.PushLogger;
import app.push.util.JsonUtils2;

/**
 * 持久化属性工具类
 */
public class PushPrefs {
    private static final String TAG = "QiyiPrefUtils";

    /**
     * Negative ids are rejected and not written, so -1 stays free for getAppId to mean that
     * nothing was stored; zero is accepted.
     */
    public static synchronized void setAppId(Context context, int appId) {
        if (context == null || appId < 0) {
            PushLogger.logTaggedDebug(TAG, "setAppId error context = null appId = " + appId);
            return;
        }

        SharedPrefs.putInt2(context, "appId", appId);
    }

    public static synchronized int getAppId(Context context) {
        if (context == null) {
            PushLogger.logTaggedDebug(TAG, "getAppId error context = null");
            return -1;
        }

        return SharedPrefs.getInt2(context, "appId", -1);
    }

    /**
     * A null or empty token is ignored, so this method never clears a stored token. The value goes
     * under "IM_Push_DeviceId", which is the key getImToken reads back.
     */
    public static synchronized void setImToken(Context context, String token) {
        if (context == null) {
            PushLogger.logTaggedDebug(TAG, "setImToken error context = null");
            return;
        }

        if (TextUtils.isEmpty(token)) {
            PushLogger.logTaggedDebug(TAG, "setImToken error deviceId = null");
            return;
        }

        SharedPrefs.putString2(context, "IM_Push_DeviceId", token);
    }

    public static synchronized void setPingBack(Context context, String pingBack) {
        if (context == null) {
            PushLogger.logTaggedDebug(TAG, "setPingBack error context == null");
            return;
        }

        // A null or empty value is ignored, which keeps the previously stored ping back.
        if (pingBack == null || TextUtils.isEmpty(pingBack)) {
            PushLogger.logTaggedDebug(TAG, "setPingback error pingback == null");
            return;
        }

        SharedPrefs.putString2(context, "push_pingback", pingBack);
    }

    public static synchronized void setQiyiDeviceId(Context context, String deviceId) {
        if (context == null) {
            PushLogger.logTaggedDebug(TAG, "setQiyiDeviceId error context = null");
            return;
        }

        // A null or empty id leaves the previously stored "qyvid" value untouched.
        if (TextUtils.isEmpty(deviceId)) {
            PushLogger.logTaggedDebug(TAG, "setQiyiDeviceId error deviceId = null");
            return;
        }

        SharedPrefs.putString2(context, "qyvid", deviceId);
    }

    public static synchronized void setSaveMessageId(Context context, String messageId) {
        if (context == null) {
            PushLogger.logTaggedDebug(TAG, "setSaveMessageId error context = null");
            return;
        }

        // Unlike the other string setters, a null message id is not skipped: it is stored as "",
        // which clears the saved id. getSaveMessageId then returns "", just as it does when
        // nothing was ever saved.
        SharedPrefs.putString2(context, "save_message_id",
                JsonUtils2.nullToEmpty(messageId));
    }

    public static synchronized String getImToken(Context context) {
        if (context == null) {
            PushLogger.logTaggedDebug(TAG, "getImToken error context = null");
            return "";
        }

        return SharedPrefs.getString2(context, "IM_Push_DeviceId", "");
    }

    public static synchronized long getMsgId(Context context) {
        if (context == null) {
            PushLogger.logTaggedDebug(TAG, "getMsgId error context = null");
            return 0;
        }

        // Returns 0 when no message id has been stored.
        return SharedPrefs.getLong2(context, "msgid", 0);
    }

    /**
     * Defaults to true both for a null context and for a key never written, so notifications show
     * unless setNotificationEnable(false) was called.
     */
    public static boolean getNotificationEnable(Context context) {
        if (context == null) {
            PushLogger.logTaggedDebug(TAG, "getPlatform error context = null");
            // 默认是可以显示通知栏
            return true;
        }
        return SharedPrefs.getBoolean2(context, "notification_enable", true);
    }

    public static synchronized String getPingBack(Context context) {
        if (context == null) {
            PushLogger.logTaggedDebug(TAG, "getPingBack error context == null");
            return null;
        }

        return SharedPrefs.getString2(context, "push_pingback", "");
    }

    public static synchronized int getPlatform(Context context) {
        if (context == null) {
            PushLogger.logTaggedDebug(TAG, "getPlatform error context = null");
            return 0;
        }

        // 0 means no platform is set, because setPlatform only accepts positive values and so can
        // never store 0.
        return SharedPrefs.getInt2(context, "platform", 0);
    }

    /**
     * Reads back the array written by setPushTypes, returning null, not an empty list, for a null
     * context or no stored value. Each element is read as a string and parsed as a JSON object
     * before PushType.valueOfJson runs. A JSONException stops the loop, and the types parsed
     * before it are still returned.
     */
    public static List<PushType> getPushTypes(Context context) {
        if (context == null) {
            PushLogger.logTaggedDebug(TAG, "getPushType error context = null");
            return null;
        }

        String pushTypesList = SharedPrefs.getString2(context, "push_type", "");
        if (TextUtils.isEmpty(pushTypesList)) {
            return null;
        }

        List<PushType> pushTypes = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(pushTypesList);
            for (int i = 0; i < jsonArray.length(); i++) {
                PushType pushType = PushType.valueOfJson(new JSONObject(jsonArray.getString(i)));
                pushTypes.add(pushType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return pushTypes;
    }

    public static synchronized String getQiyiDeviceId(Context context) {
        if (context == null) {
            PushLogger.logTaggedDebug(TAG, "getQiyiDeviceId error context = null");
            return "";
        }

        return SharedPrefs.getString2(context, "qyvid", "");
    }

    public static synchronized String getSaveMessageId(Context context) {
        if (context == null) {
            PushLogger.logTaggedDebug(TAG, "getSaveMessageId error context = null");
            return "";
        }

        return SharedPrefs.getString2(context, "save_message_id", "");
    }

    public static synchronized long getSyncStandardTimeDeviation(Context context) {
        if (context == null) {
            PushLogger.logTaggedDebug(TAG, "getSyncStandardTimeDeviation error context = null");
            return 0;
        }

        // Reads a stored long offset, defaulting to 0 when the key is absent.
        return SharedPrefs.getLong2(context, "sync_standard_time_deviation", 0);
    }

    public static synchronized void setPlatform(Context context, int platform) {
        if (context == null || platform <= 0) {
            PushLogger.logTaggedDebug(TAG, "setPlatform error context = null platform = " + platform);
            return;
        }

        SharedPrefs.putInt2(context, "platform", platform);
    }

    public static synchronized void setMsgId(Context context, long msgId) {
        if (context == null) {
            PushLogger.logTaggedDebug(TAG, "setMsgId error context = null");
            return;
        }

        // Any long is stored as given, including 0 and negative values.
        SharedPrefs.putLong2(context, "msgid", msgId);
    }

    /**
     * Reverses setHosts by splitting the stored "_api:_connector:_history" string on ':' and
     * stripping every underscore from each part. Fewer than three parts gives null. For example,
     * "_a.com:_:_h.com" splits into "_a.com", "_" and "_h.com", which gives api "a.com", connector
     * "" and history "h.com". An underscore inside a host name is removed as well.
     */
    public synchronized static HashMap getHosts(Context context) {
        if (context == null) {
            PushLogger.logTaggedDebug(TAG, "getHost error context = null");
            return null;
        }

        String hostSets = SharedPrefs.getString2(context, "kepler_hosts", "");
        if (TextUtils.isEmpty(hostSets)) {
            return null;
        }

        String[] hosts = hostSets.split(":");
        if (hosts.length == 0 || hosts.length < 3) {
            return null;
        }

        HashMap<String, String> hostMap = new HashMap<String, String>();
        hostMap.put("api", hosts[0].replace("_", ""));
        hostMap.put("connector", hosts[1].replace("_", ""));
        hostMap.put("history", hosts[2].replace("_", ""));

        return hostMap;
    }

    public synchronized static void setBusiness(Context context, String business) {
        // An empty business is not stored, so getBusiness keeps falling back to "sns".
        if (context == null || TextUtils.isEmpty(business)) {
            PushLogger.logTaggedDebug(TAG, "setBusiness error context = null business = " + business);
            return;
        }

        SharedPrefs.putString2(context, "kepler_im_business", business);
    }

    public synchronized static String getAppVer(Context context) {
        if (context == null) {
            PushLogger.logTaggedDebug(TAG, "getAppVer error context = null");
            return "";
        }

        return SharedPrefs.getString2(context, "appVer", "");
    }

    public synchronized static String getBusiness(Context context) {
        if (context == null) {
            PushLogger.logTaggedDebug(TAG, "getBusiness error context = null");
            return "sns";
        }

        // "sns" is returned both when no business was set and for a null context.
        return SharedPrefs.getString2(context, "kepler_im_business", "sns");
    }

    public synchronized static boolean getCustomDefinePermission(Context context) {
        if (context == null) {
            PushLogger.logTaggedDebug(TAG, "getCustomDefinePermission error context = null");
            return false;
        }

        // Defaults to false until setCustomDefinePermission stores a value.
        return SharedPrefs.getBoolean2(context, "kepler_custom_permission", false);
    }

    public synchronized static void setAppVer(Context context, String appVer) {
        if (context == null) {
            PushLogger.logTaggedDebug(TAG, "setAppVer error context = null");
            return;
        }

        // A null or empty version is ignored, and getAppVer returns "" while nothing is stored.
        if (TextUtils.isEmpty(appVer)) {
            PushLogger.logTaggedDebug(TAG, "setAppVer error appVer = null");
            return;
        }

        SharedPrefs.putString2(context, "appVer", appVer);
    }

    public static void setNotificationEnable(Context context, boolean enable) {
        if (context == null) {
            PushLogger.logTaggedDebug(TAG, "setNotificationEnable error context = null");
            return;
        }

        SharedPrefs.putBoolean2(context, "notification_enable", enable);
    }

    public synchronized static void setCustomDefinePermission(Context context, boolean permission) {
        if (context == null) {
            PushLogger.logTaggedDebug(TAG, "setCustomDefinePermission error context = null");
            return;
        }

        SharedPrefs.putBoolean2(context, "kepler_custom_permission", permission);
    }

    public synchronized static boolean getAllowQiyiPushService(Context context) {
        if (context == null) {
            PushLogger.logTaggedDebug(TAG, "getAllowQiyiPushService error context = null");
            return true;
        }

        return SharedPrefs.getBoolean2(context, "allow_qiyi_push", false);
    }

    public synchronized static void setAllowQiyiPushService(Context context, boolean allow) {
        if (context == null) {
            PushLogger.logTaggedDebug(TAG, "setAllowQiyiPushService error context = null");
            return;
        }

        SharedPrefs.putBoolean2(context, "allow_qiyi_push", allow);
    }

    /**
     * A null or empty list returns without writing, so a previously stored list stays. Each type
     * is stored through its toString(), and getPushTypes parses each element back as JSON object
     * text, so that text must be a JSON object for the round trip to work.
     */
    public static void setPushTypes(Context context, List<PushType> pushTypes) {
        if (context == null) {
            PushLogger.logTaggedDebug(TAG, "setPushType error context = null");
            return;
        }

        if (pushTypes == null || pushTypes.size() == 0) {
            return;
        }

        JSONArray jsonArray = new JSONArray();
        for (PushType pushType : pushTypes) {
            jsonArray.put(pushType.toString());
        }

        SharedPrefs.putString2(context, "push_type", jsonArray.toString());
    }

    /**
     * Each of the three slots is written with a leading "_", and a missing key becomes a bare "_".
     * The prefix keeps every segment non-empty, because String.split drops trailing empty strings
     * and getHosts needs all three parts. For example, {"api":"a.com"} is stored as "_a.com:_:_".
     */
    public synchronized static void setHosts(Context context, Map<String, String> hostMap) {
        if (context == null || hostMap == null || hostMap.isEmpty()) {
            PushLogger.logTaggedDebug(TAG, "setBusiness error context = null or hostMap is null");
            return;
        }

        String hosts = (hostMap.containsKey("api") ? ("_" + hostMap.get("api")) : "_") + ":"
                + (hostMap.containsKey("connector") ? ("_" + hostMap.get("connector")) : "_") + ":"
                + (hostMap.containsKey("history") ? ("_" + hostMap.get("history")) : "_");

        SharedPrefs.putString2(context, "kepler_hosts", hosts);
    }
}
