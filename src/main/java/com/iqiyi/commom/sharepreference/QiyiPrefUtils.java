/*
 * Keeps the push client's persisted state in the shared preference file that PPPrefHelper opens,
 * with each accessor reading or writing one fixed key. Every accessor checks the context first:
 * for a null context it logs, and a getter returns its own fallback value while a setter does
 * nothing. Most accessors are static synchronized, so within one process they serialize on the
 * class lock. setSyncStandardTimeDeviation is the one write that also updates a second key,
 * stamping the sync update time. Composite values are stored as strings: push types as a JSON
 * array, and hosts as a colon-separated triple.
 */
package com.iqiyi.commom.sharepreference;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.commom.log.LogUtils;
import com.iqiyi.commom.utils.DataUtil;
import com.iqiyi.pushservice.PushType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state lives in SharedPreferences. The only field is the pingback key constant, so the static
 * methods share nothing but the preference file and the class lock.
 */
public class QiyiPrefUtils {
    /**
     * Preference key under which setPingback stores the custom parameter string and getPingback
     * reads it.
     */
    private static final String PING_BACK = "push_pingback";

    public QiyiPrefUtils() {
    }

    /**
     * Returns "" both for a null context and when no token was saved, so callers cannot tell the
     * two apart. The token is stored under the key "IM_Push_DeviceId".
     */
    public static synchronized String getImToken(Context context) {
        if (context == null) {
            LogUtils.logd("QiyiPrefUtils", "getImToken error context = null");
            return "";
        } else {
            return PPPrefHelper.getString(context, "IM_Push_DeviceId", "");
        }
    }

    /**
     * Empty or null tokens are dropped with a log line, so a previously saved token is never
     * cleared through this setter.
     */
    public static synchronized void setImToken(Context context, String token) {
        if (context == null) {
            LogUtils.logd("QiyiPrefUtils", "setImToken error context = null");
        } else if (TextUtils.isEmpty(token)) {
            LogUtils.logd("QiyiPrefUtils", "setImToken error deviceId = null");
        } else {
            PPPrefHelper.putString(context, "IM_Push_DeviceId", token);
        }
    }

    /**
     * -1 means no app id, both for a null context and for a missing key. setAppId refuses negative
     * ids, so -1 is never written by it.
     */
    public static synchronized int getAppId(Context context) {
        if (context == null) {
            LogUtils.logd("QiyiPrefUtils", "getAppId error context = null");
            return -1;
        } else {
            return PPPrefHelper.getInt(context, "appId", -1);
        }
    }

    /**
     * Zero is accepted and only negative values are rejected. For example, setAppId(ctx, -5) logs
     * and leaves the old id in place.
     */
    public static synchronized void setAppId(Context context, int appId) {
        if (context == null || appId < 0) {
            LogUtils.logd("QiyiPrefUtils", "setAppId error context = null appId = " + appId);
        } else {
            PPPrefHelper.putInt(context, "appId", appId);
        }
    }

    public static synchronized long getMsgId(Context context) {
        if (context == null) {
            LogUtils.logd("QiyiPrefUtils", "getMsgId error context = null");
            return 0;
        } else {
            return PPPrefHelper.getLong(context, "msgid", 0);
        }

    }

    /**
     * No range check: any long, including 0 or a negative value, overwrites the stored message id.
     */
    public static synchronized void setMsgId(Context context, long msgId) {
        if (context == null) {
            LogUtils.logd("QiyiPrefUtils", "setMsgId error context = null");
        } else {
            PPPrefHelper.putLong(context, "msgid", msgId);
        }
    }

    public static synchronized String getAppVer(Context context){
        if (context == null) {
            LogUtils.logd("QiyiPrefUtils", "getAppVer error context = null");
            return "";
        } else {
            return PPPrefHelper.getString(context, "appVer", "");
        }
    }

    public static synchronized void setAppVer(Context context, String appVer) {
        if (context == null) {
            LogUtils.logd("QiyiPrefUtils", "setAppVer error context = null");
        } else if (TextUtils.isEmpty(appVer)) {
            LogUtils.logd("QiyiPrefUtils", "setAppVer error appVer = null");
        } else {
            PPPrefHelper.putString(context, "appVer", appVer);
        }
    }

    public static synchronized String getQiyiDeviceId(Context context){
        if (context == null) {
            LogUtils.logd("QiyiPrefUtils", "getQiyiDeviceId error context = null");
            return "";
        } else {
            return PPPrefHelper.getString(context, "qyvid", "");
        }
    }

    public static synchronized void setQiyiDeviceId(Context context, String deviceId) {
        if (context == null) {
            LogUtils.logd("QiyiPrefUtils", "setQiyiDeviceId error context = null");
        } else if (TextUtils.isEmpty(deviceId)) {
            LogUtils.logd("QiyiPrefUtils", "setQiyiDeviceId error deviceId = null");
        } else {
            PPPrefHelper.putString(context, "qyvid", deviceId);
        }
    }

    public static synchronized String getPackageName(Context context){
        if (context == null) {
            LogUtils.logd("QiyiPrefUtils", "getPackageName error context = null");
            return "";
        } else {
            return PPPrefHelper.getString(context, "package_name", "");
        }
    }

    /**
     * Unlike setImToken, there is no emptiness check here. The value passes through
     * DataUtil.getNotNullString and is written as whatever that call returns.
     */
    public static synchronized void setPackageName(Context context, String packageName) {
        if (context == null) {
            LogUtils.logd("QiyiPrefUtils", "setPackageName error context = null");
        } else {
            packageName= DataUtil.getNotNullString(packageName);
            PPPrefHelper.putString(context, "package_name", packageName);
        }
    }

    public static synchronized String getSaveMessageId(Context context){
        if (context == null) {
            LogUtils.logd("QiyiPrefUtils", "getSaveMessageId error context = null");
            return "";
        } else {
            return PPPrefHelper.getString(context, "save_message_id", "");
        }
    }

    /**
     * Same pattern as setPackageName: whenever the context is non-null, the normalized value
     * overwrites "save_message_id".
     */
    public static synchronized void setSaveMessageId(Context context, String saveMessageId) {
        if (context == null) {
            LogUtils.logd("QiyiPrefUtils", "setSaveMessageId error context = null");
        } else {
            saveMessageId = DataUtil.getNotNullString(saveMessageId);
            PPPrefHelper.putString(context, "save_message_id", saveMessageId);
        }
    }

    /**
     * A null context returns true, while an unset key returns false, so a caller with no context
     * is treated as allowed.
     */
    public static synchronized boolean getAllowQiyiPushService(Context context){
        if (context == null) {
            LogUtils.logd("QiyiPrefUtils", "getAllowQiyiPushService error context = null");
            return true;
        } else {
            return PPPrefHelper.getBoolean(context, "allow_qiyi_push", false);
        }
    }

    public static synchronized void setAllowQiyiPushService(Context context, boolean allow) {
        if (context == null) {
            LogUtils.logd("QiyiPrefUtils", "setAllowQiyiPushService error context = null");
        } else {
            PPPrefHelper.putBoolean(context, "allow_qiyi_push", allow);
        }
    }

    public static synchronized long getSyncStandardUpdateTime(Context context){
        if (context == null) {
            LogUtils.logd("QiyiPrefUtils", "getSyncStandardUpdateTime error context = null");
            return 0;
        } else {
            return PPPrefHelper.getLong(context, "sync_standard_update_time", 0);
        }
    }

    /**
     * Private, so the update time is only written as a side effect of
     * setSyncStandardTimeDeviation, which keeps the two keys in step.
     */
    private static synchronized void setSyncStandardUpdateTime(Context context, long syncStandardUpdateTime) {
        if (context == null) {
            LogUtils.logd("QiyiPrefUtils", "setSyncStandardUpdateTime error context = null");
        } else {
            PPPrefHelper.putLong(context, "sync_standard_update_time", syncStandardUpdateTime);
        }
    }

    /**
     * Returns 0 when no deviation has been saved. getSyncStandardUpdateTime gives the wall-clock
     * time it was last set, or 0 if it never was.
     */
    public static synchronized long getSyncStandardTimeDeviation(Context context){
        if (context == null) {
            LogUtils.logd("QiyiPrefUtils", "getSyncStandardTimeDeviation error context = null");
            return 0;
        } else {
            return PPPrefHelper.getLong(context, "sync_standard_time_deviation", 0);
        }
    }

    public static synchronized void setSyncStandardTimeDeviation(Context context, long syncStandardTimeDeviation) {
        if (context == null) {
            LogUtils.logd("QiyiPrefUtils", "setSyncStandardTimeDeviation error context = null");
        } else {
            PPPrefHelper.putLong(context, "sync_standard_time_deviation", syncStandardTimeDeviation);
            // This nested call to another static synchronized method re-enters the class lock
            // already held, so it cannot deadlock. The stamp is System.currentTimeMillis() at the
            // moment of saving.
            setSyncStandardUpdateTime(context, System.currentTimeMillis());
        }
    }

    public static synchronized int getPlatform(Context context) {
        if (context == null) {
            LogUtils.logd("QiyiPrefUtils", "getPlatform error context = null");
            return 0;
        } else {
            return PPPrefHelper.getInt(context, "platform", 0);
        }
    }

    /**
     * Platform values must be positive, because 0 is the unset value that getPlatform returns. So
     * setPlatform(ctx, 0) logs and keeps the old value.
     */
    public static synchronized void setPlatform(Context context, int platform) {
        if (context == null || platform <= 0) {
            LogUtils.logd("QiyiPrefUtils", "setPlatform error context = null platform = " + platform);
        } else {
            PPPrefHelper.putInt(context, "platform", platform);
        }
    }

    /**
     * Returns null for a null context but "" for a missing key, so callers must handle both.
     */
    public synchronized static String getPingback(Context context) {
        if (context == null) {
            LogUtils.logd("QiyiPrefUtils", "getPingBack error context == null");
            return null;
        } else {
            return PPPrefHelper.getString(context, PING_BACK, "");
        }
    }

    /**
     * Empty strings are rejected, so this setter cannot clear a saved pingback.
     */
    public synchronized static void setPingback(Context context, String customizedParams) {
        if (context == null) {
            LogUtils.logd("QiyiPrefUtils", "setPingBack error context == null");
        } else if (customizedParams == null || TextUtils.isEmpty(customizedParams)) {
            LogUtils.logd("QiyiPrefUtils", "setPingback error pingback == null");
        } else {
            PPPrefHelper.putString(context, PING_BACK, customizedParams);
        }
    }

    /**
     * Not synchronized. A null or empty list leaves the stored array untouched rather than
     * clearing it.
     */
    public static void setPushType(Context context,List<PushType> pushTypeList){
        if(context == null){
            LogUtils.logd("QiyiPrefUtils","setPushType error context = null");
            return;
        }
        if(pushTypeList != null && pushTypeList.size() != 0){
            JSONArray array = new JSONArray();
            for(PushType pushType : pushTypeList){
                // Each element is stored as the PushType's toString() text. getPushType later
                // parses every element back as a JSONObject, so that text must be a JSON object
                // for the round trip to work.
                array.put(pushType.toString());
            }
            PPPrefHelper.putString(context,"push_type",array.toString());
        }
    }

    public static List<PushType> getPushType(Context context) {
        if(context == null) {
            LogUtils.logd("QiyiPrefUtils","getPushType error context = null");
            return null;
        }
        String pushTypeListString = PPPrefHelper.getString(context, "push_type", "");
        // Stays null when nothing is stored. It is an empty list only if the stored array itself
        // has no elements.
        List<PushType> result = null;
        if(!TextUtils.isEmpty(pushTypeListString)){
            result = new ArrayList<>();
            try{
                JSONArray array = new JSONArray(pushTypeListString);
                for(int i= 0;i<array.length();i++){
                    JSONObject object =new JSONObject(array.getString(i));
                    PushType pushType = PushType.valueOfJson(object);
                    result.add(pushType);
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
        return result;
    }

    public static void setNotificationEnable(Context context, boolean enable) {
        if (context == null) {
            LogUtils.logd("QiyiPrefUtils", "setNotificationEnable error context = null");
        } else {
            PPPrefHelper.putBoolean(context, "notification_enable", enable);
        }
    }

    /**
     * Defaults to true both for a null context and for a missing key.
     */
    public static boolean getNotificationEnable(Context context) {
        if (context == null) {
            LogUtils.logd("QiyiPrefUtils", "getPlatform error context = null");
            return true;
        } else {
            return PPPrefHelper.getBoolean(context, "notification_enable", true);
        }
    }

    /**
     * "sns" is the fallback for a null context and for a missing key.
     */
    public static synchronized String getBusiness(Context context) {
        if (context == null) {
            LogUtils.logd("QiyiPrefUtils", "getBusiness error context = null");
            return "sns";
        } else {
            return PPPrefHelper.getString(context, "kepler_im_business", "sns");
        }
    }

    /**
     * Null or empty business names are refused, so getBusiness returns "sns" only while the key
     * has never been written.
     */
    public static synchronized void setBusiness(Context context, String business) {
        if(context == null || TextUtils.isEmpty(business)) {
            LogUtils.logd("QiyiPrefUtils", "setBusiness error context = null business = " + business);
        } else {
            PPPrefHelper.putString(context, "kepler_im_business", business);
        }
    }

    /**
     * Decodes the string written by setHost: it splits on ':', requires at least three parts, and
     * removes every '_' from each part. For "_a.com:_c.com:_" this gives api=a.com,
     * connector=c.com and history "". It returns null for a null context, a missing key, or fewer
     * than three parts, and ignores any parts after the third.
     */
    public static synchronized HashMap getHost(Context context) {
        if(context == null) {
            LogUtils.logd("QiyiPrefUtils", "getHost error context = null");
            return null;
        } else {
            HashMap hostMap = null;
            String hosts = PPPrefHelper.getString(context, "kepler_hosts", "");
            if(!TextUtils.isEmpty(hosts)) {
                String[] keyStrings = hosts.split(":");
                if (keyStrings != null && keyStrings.length != 0 && keyStrings.length >= 3) {
                    hostMap = new HashMap();
                    hostMap.put("api", keyStrings[0].replace("_", ""));
                    hostMap.put("connector", keyStrings[1].replace("_", ""));
                    hostMap.put("history", keyStrings[2].replace("_", ""));
                    return hostMap;
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }
    }

    /**
     * Encodes the map as "_api:_connector:_history", prefixing each slot with '_' so that a
     * missing key still leaves a non-empty segment. This matters because String.split in getHost
     * drops trailing empty strings and would otherwise lose slots. Values round-trip only if they
     * contain no ':' or '_': a value "h:80" would shift the later slots, and underscores are
     * stripped on read.
     */
    public static synchronized void setHost(Context context, Map<String, String> hostMap) {
        if(context != null && hostMap != null && !hostMap.isEmpty()) {
            String value = "";
            if (hostMap.containsKey("api")) {
                value = value + "_" + hostMap.get("api");
            } else {
                value = value + "_";
            }

            value = value + ":";
            if (hostMap.containsKey("connector")) {
                value = value + "_" + hostMap.get("connector");
            } else {
                value = value + "_";
            }

            value = value + ":";
            if (hostMap.containsKey("history")) {
                value = value + "_" + hostMap.get("history");
            } else {
                value = value + "_";
            }

            PPPrefHelper.putString(context, "kepler_hosts", value);
        } else {
            LogUtils.logd("QiyiPrefUtils", "setBusiness error context = null or hostMap is null");
        }
    }
}
