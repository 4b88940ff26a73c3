/*
 * Turns a statistics object into a pingback URL and hands it to a callback. constructAndDeliver
 * builds on the caller's thread, or queues the build on MessageDelivery's single executor when
 * called from the main thread. buildDeliveryUrl reads the class's MessageAnnotation for base URL,
 * type name and encode flag, and copies the object's fields into a map. It then adds a
 * type-specific set of device, user and version parameters chosen by addParamsByType, and joins
 * everything with appendParamsToUrl. The add*Params methods share helpers for the cached passport
 * value, area mode and login status code, and several of them use Deliver's gray version in place
 * of the client version when one is set.
 */
package org.velreren.android.corejar.deliver;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;
import com.velreren.share.utils.NetWorkTypeUtils;
import com.velreren.baselib.utils.StringUtils;
import com.velreren.baselib.utils.device.DeviceUtil;
import com.velreren.baselib.utils.device.LocaleUtils;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.android.corejar.deliver.anno.HideAnnotation;
import org.velreren.android.corejar.deliver.anno.MessageAnnotation;
import org.velreren.android.corejar.deliver.miui.MIUIUtils;
import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;
import org.velreren.context.constants.AppConstants;
import org.velreren.context.utils.PlatformUtil;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;

public class DeliverHelper {
    public static String appConstant = AppConstants.DEFAULT_VALUE;

    /**
     * Receives the finished URL on whichever thread built it: the caller's own thread when off
     * main, otherwise the MessageDelivery executor thread.
     */
    public static interface ConstructUrlCallback {
        public void onUrlConstructed(String url);
    }

    /**
     * A null object returns at once without calling the callback. Only IllegalAccessException and
     * ClassCastException are caught and logged, both on the inline path and inside the queued
     * task. On the main-thread path this returns before the URL exists, so callers must act in the
     * callback rather than after the call.
     */
    public static void constructAndDeliver(final Context context, final Object object, final ConstructUrlCallback callback) {
        if (object == null) {
            return;
        }
        try {
            // A call made from the executor thread, as the dragon pingback after deliver is, runs
            // inline instead of queuing behind the task that is already running.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                buildDeliveryUrl(context, object, callback);
            } else {
                MessageDelivery.getInstance().singleExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            buildDeliveryUrl(context, object, callback);
                        } catch (IllegalAccessException e) {
                            ExceptionUtils.logException(e);
                        } catch (ClassCastException e) {
                            ExceptionUtils.logException(e);
                        }
                    }
                });
            }
        } catch (IllegalAccessException e) {
            ExceptionUtils.logException(e);
        } catch (ClassCastException e) {
            ExceptionUtils.logException(e);
        }
    }

    /**
     * Without MessageAnnotation, url and name stay "" and isEncode stays true, as with the
     * annotation's defaults, so the default QoS parameter set is used and every field is encoded.
     */
    private static void buildDeliveryUrl(Context context, Object object, ConstructUrlCallback callback) throws IllegalAccessException {
        String url = "";
        String name = "";
        boolean isEncode = true;
        if (object.getClass().isAnnotationPresent(MessageAnnotation.class)) {
            MessageAnnotation annotation = object.getClass().getAnnotation(MessageAnnotation.class);
            if (annotation != null) {
                isEncode = annotation.isEncode();
                url = annotation.requestUrl();
                name = annotation.name();
                DebugLog.d("MessageDelivery", "requestUrl =", url);
                DebugLog.d("MessageDelivery", "name =", name);
            }
        }

        HashMap<String, String> map = new HashMap<String, String>();

        putObjectFieldsToMap(object, isEncode, map);

        // Type parameters go in after the object's fields, so a field whose name matches a key
        // such as v or p is overwritten by the common value.
        addParamsByType(name, context, map);

        String request_url = appendParamsToUrl(url, map);

        DebugLog.d("MessageDelivery", "object构建投递地址:", request_url);

        // With a null callback the URL is still built and logged, then dropped.
        if (callback != null) {
            callback.onUrlConstructed(request_url);
        }
    }

    /**
     * A null map or context leaves the map untouched. The three platform parts fill pf, p and p1
     * by index, so getPlatformVersionParts must return at least three entries. v takes Deliver's
     * gray version when it is non-empty, else the client version. os gains an underscore and the
     * MIUI incremental version on MIUI devices.
     */
    public static void addDragonPublicParams(Context context, HashMap<String, String> map) {
        if (map == null || context == null) {
            return;
        }
        DebugLog.log("MessageDelivery", (Object) "addDragonPublicParams");
        String[] platform_info = PlatformUtil.getPlatformVersionParts(context);
        map.put("pf", platform_info[0]);
        map.put("p", platform_info[1]);
        map.put("p1", platform_info[2]);

        map.put("u", QyContext.getQiyiId(context));
        map.put("pu", getCacheDataValue());
        map.put("mkey", QyContext.getAppKey());
        if (TextUtils.isEmpty(Deliver.getInstance().getGrayVersion())) {
            map.put("v", QyContext.getClientVersion(context));
            DebugLog.log("MessageDelivery", (Object) "灰度版本号为 = null");
        } else {
            map.put("v", Deliver.getInstance().getGrayVersion());
            DebugLog.d("MessageDelivery", "灰度版本号为 = ", Deliver.getInstance().getGrayVersion());
        }
        if (MIUIUtils.isMiui()) {
            map.put("os", DeviceUtil.getOSVersionInfo() + '_' + MIUIUtils.getIncrementalVersion());
        } else {
            map.put("os", DeviceUtil.getOSVersionInfo());
        }

        // Model and brand are encoded here because appendParamsToUrl appends values exactly as
        // they are.
        map.put("ua", StringUtils.encoding(DeviceUtil.getMobileModel()));
        map.put("net", NetWorkTypeUtils.getNetWorkTypeWithCache(context));

        map.put("qyidv2", QyContext.getQiyiIdV2(context));
        map.put("brand", StringUtils.encoding(Build.BRAND));
        map.put("mod", getAreaMode(context));
    }

    /**
     * Same keys as addQosPublicParams, except that p is the fixed "22" instead of the platform
     * name.
     */
    public static void addPushAppstoreParams(Context context, HashMap<String, String> map) {
        if (map == null || context == null) {
            return;
        }
        DebugLog.log("MessageDelivery", (Object) "addPushAppstoreParams");
        map.put("qyid", QyContext.getQiyiId(context));
        map.put("p", "22");
        map.put("k", QyContext.getAppKey());
        if (TextUtils.isEmpty(Deliver.getInstance().getGrayVersion())) {
            map.put("v", QyContext.getClientVersion(context));
            DebugLog.log("MessageDelivery", (Object) "灰度版本号为 = null");
        } else {
            map.put("v", Deliver.getInstance().getGrayVersion());
            DebugLog.d("MessageDelivery", "灰度版本号为 = ", Deliver.getInstance().getGrayVersion());
        }
        if (MIUIUtils.isMiui()) {
            map.put("ov", DeviceUtil.getOSVersionInfo() + '_' + MIUIUtils.getIncrementalVersion());
        } else {
            map.put("ov", DeviceUtil.getOSVersionInfo());
        }

        map.put("ua", StringUtils.encoding(DeviceUtil.getMobileModel()));
        map.put("net", NetWorkTypeUtils.getNetWorkTypeWithCache(context));

        map.put("qyidv2", QyContext.getQiyiIdV2(context));
        map.put("ppid", getCacheDataValue());
    }

    /**
     * Default set for mdb_qos and for any unmatched type name. Keys follow the qos naming (qyid,
     * k, ov, ppid) rather than the dragon naming (u, mkey, os, pu).
     */
    public static void addQosPublicParams(Context context, HashMap<String, String> map) {
        if (map == null || context == null) {
            return;
        }
        DebugLog.log("MessageDelivery", (Object) "addQosPublicParams");
        map.put("p", PlatformUtil.getPlatformName(context));
        map.put("qyid", QyContext.getQiyiId(context));
        map.put("ppid", getCacheDataValue());
        map.put("k", QyContext.getAppKey());

        if (TextUtils.isEmpty(Deliver.getInstance().getGrayVersion())) {
            map.put("v", QyContext.getClientVersion(context));
        } else {
            map.put("v", Deliver.getInstance().getGrayVersion());
            DebugLog.d("MessageDelivery", "灰度版本号为 = ", Deliver.getInstance().getGrayVersion());
        }
        if (MIUIUtils.isMiui()) {
            map.put("ov", DeviceUtil.getOSVersionInfo() + '_' + MIUIUtils.getIncrementalVersion());
        } else {
            map.put("ov", DeviceUtil.getOSVersionInfo());
        }

        map.put("ua", StringUtils.encoding(DeviceUtil.getMobileModel()));
        map.put("net", NetWorkTypeUtils.getNetWorkTypeWithCache(context));

        map.put("qyidv2", QyContext.getQiyiIdV2(context));
    }

    /**
     * Expects a non-null map and context, as there is no early return here. p1 comes from the
     * application context rather than the passed one, and v is always the client version, never
     * the gray version.
     */
    public static void addPluginReaderParams(Context context, HashMap<String, String> map) {
        map.put("u", QyContext.getQiyiId(context));
        map.put("p1", PlatformUtil.getPlatformVersion(QyContext.getAppContext()));
        map.put("pu", getCacheDataValue());
        map.put("v", QyContext.getClientVersion(context));
        map.put("mkey", QyContext.getAppKey());
    }

    /**
     * tickcnt is the wall-clock time in milliseconds at the moment the map is filled.
     */
    public static void addTrafficParams(Context context, HashMap<String, String> map) {
        if (map == null || context == null) {
            return;
        }
        map.put("p1", PlatformUtil.getPlatformVersion(QyContext.getAppContext()));
        map.put("u", QyContext.getQiyiId(context));
        map.put("pu", getCacheDataValue());
        map.put("v", QyContext.getClientVersion(context));
        map.put("net_type", NetWorkTypeUtils.getNetWorkTypeWithCache(context));
        map.put("tickcnt", String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Uses its own key names ua_model and net_work, and plain os without the MIUI suffix.
     */
    public static void addFileDownloadParams(Context context, HashMap<String, String> map) {
        if (map == null || context == null) {
            return;
        }
        map.put("p1", PlatformUtil.getPlatformVersion(QyContext.getAppContext()));
        map.put("v", QyContext.getClientVersion(context));
        map.put("u", QyContext.getQiyiId(context));
        map.put("pu", getCacheDataValue());
        map.put("os", DeviceUtil.getOSVersionInfo());
        map.put("ua_model", StringUtils.encoding(DeviceUtil.getMobileModel()));
        map.put("net_work", NetWorkTypeUtils.getNetWorkTypeWithCache(context));
    }

    /**
     * t, p2 and the empty ybid and v are fixed values. deviceid is the IMEI, and ua_model is the
     * encoded user-agent string rather than the model name.
     */
    public static void addYbQosParams(Context context, HashMap<String, String> map) {
        if (map == null || context == null) {
            return;
        }
        map.put("t", "11");
        String[] platform_info = PlatformUtil.getPlatformVersionParts(context);
        map.put("pf", platform_info[0]);
        map.put("p", platform_info[1]);
        map.put("p1", platform_info[2]);
        map.put("p2", "3900");

        map.put("ybid", "");
        map.put("deviceid", QyContext.getIMEI(context));
        map.put("pu", getCacheDataValue());
        map.put("v", "");
        map.put("ua_model", StringUtils.encoding(DeviceUtil.getUserAgentInfo()));
        map.put("qyidv2", QyContext.getQiyiIdV2(context));
    }

    /**
     * Picks the parameter set by exact, case-sensitive match on the annotation name. dragon_qos
     * and share_qos share one set. mdb_qos and anything unmatched, including the empty name of an
     * unannotated class, fall back to addQosPublicParams.
     */
    private static void addParamsByType(String name, Context context, HashMap<String, String> map) {
        if (name.equals("dragon_qos")) {
            addDragonPublicParams(context, map);
        } else if (name.equals("dragon_crash_qos")) {
            addDragonCrashParams(context, map);
        } else if (name.equals("download_qos")) {
            addDownloadQosParams(context, map);
        } else if (name.equals("traffic")) {
            addTrafficParams(context, map);
        } else if (name.equals("file_download")) {
            addFileDownloadParams(context, map);
        } else if (name.equals("pingback_qos")) {
            addPingbackParams(context, map);
        } else if (name.equals("mdb_qos")) {
            addQosPublicParams(context, map);
        } else if (name.equals("share_qos")) {
            addDragonPublicParams(context, map);
        } else if (name.equals("yb_qos")) {
            addYbQosParams(context, map);
        } else if (name.equals("ybpush_qos") || name.equals("ybcontroller_qos")) {
            // Both yb names share one builder: ybpush_qos gives action "3" and ybcontroller_qos
            // gives "4".
            addPassportPingbackParams(context, map, name.equals("ybpush_qos"));
        } else if ("push_app_store_activity".equals(name)) {
            addPushAppstoreParams(context, map);
        } else if ("plugin_reader".equals(name)) {
            addPluginReaderParams(context, map);
        } else { // 默认构建Pingback地址
            addQosPublicParams(context, map);
        }
    }

    /**
     * Like addDragonPublicParams but without the platform split, gray version, MIUI suffix, brand
     * or mod. Only p1 is set from the platform, and v is always the client version.
     */
    public static void addDownloadQosParams(Context context, HashMap<String, String> map) {
        if (map == null || context == null) {
            return;
        }

        map.put("p1", PlatformUtil.getPlatformVersion(QyContext.getAppContext()));
        map.put("u", QyContext.getQiyiId(context));
        map.put("pu", getCacheDataValue());
        map.put("v", QyContext.getClientVersion(context));
        map.put("os", DeviceUtil.getOSVersionInfo());
        map.put("ua", StringUtils.encoding(DeviceUtil.getMobileModel()));
        map.put("mkey", QyContext.getAppKey());
        map.put("net", NetWorkTypeUtils.getNetWorkTypeWithCache(context));
        map.put("qyidv2", QyContext.getQiyiIdV2(context));
    }

    /**
     * Same keys as addDragonPublicParams except v, brand and mod, which are left out.
     */
    public static void addDragonCrashParams(Context context, HashMap<String, String> map) {
        if (map == null || context == null) {
            return;
        }
        DebugLog.log("MessageDelivery", (Object) "addDragonPublicParams");
        String[] platform_info = PlatformUtil.getPlatformVersionParts(context);
        map.put("pf", platform_info[0]);
        map.put("p", platform_info[1]);
        map.put("p1", platform_info[2]);

        map.put("u", QyContext.getQiyiId(context));
        map.put("pu", getCacheDataValue());
        map.put("mkey", QyContext.getAppKey());
        if (MIUIUtils.isMiui()) {
            map.put("os", DeviceUtil.getOSVersionInfo() + '_' + MIUIUtils.getIncrementalVersion());
        } else {
            map.put("os", DeviceUtil.getOSVersionInfo());
        }

        map.put("ua", StringUtils.encoding(DeviceUtil.getMobileModel()));
        map.put("net", NetWorkTypeUtils.getNetWorkTypeWithCache(context));

        map.put("qyidv2", QyContext.getQiyiIdV2(context));
    }

    /**
     * True whenever LocaleUtils.isTraditional is false; getAreaMode uses this to pick the _s or _t
     * suffix.
     */
    public static boolean isSimplifiedChinese(Context context) {
        return !LocaleUtils.isTraditional(context);
    }

    /**
     * A null user info from the passport module is read as LOGOUT.
     */
    public static UserInfo.USER_STATUS getUserStatus() {
        ICommunication communication = ModuleManager.getInstance().getPassportModule();
        UserInfo userInfo = (UserInfo) communication.getDataFromModule(PassportExBean.obtain(101));
        if (userInfo != null) {
            return userInfo.getUserStatus();
        }
        return UserInfo.USER_STATUS.LOGOUT;
    }

    /**
     * Walks only the object's own declared fields, not inherited ones. Every field without
     * HideAnnotation lands in the map under its field name. Non-String or null values become "",
     * so a numeric field is sent empty. With isEncode, the field named d goes through encodingUTF8
     * and every other field through encoding.
     */
    private static void putObjectFieldsToMap(Object object, boolean isEncode, HashMap<String, String> map)
            throws IllegalAccessException {
        Field[] fields = object.getClass().getDeclaredFields();
        StringBuilder logBuilder = null;
        if (DebugLog.isDebug()) {
            logBuilder = new StringBuilder("[");
        }
        for(int i = 0, length = fields.length; i < length; i++) {
            // setAccessible lets private fields be read; without it get throws
            // IllegalAccessException, which constructAndDeliver catches.
            fields[i].setAccessible(true);

            if (!fields[i].isAnnotationPresent(HideAnnotation.class)) {
                final String value;
                if (fields[i].get(object) instanceof String) {
                    value = (String) fields[i].get(object);
                } else {
                    value = null;
                }

                String str = (value != null) ? value : "";

                // Only non-null String fields are logged, and only when DebugLog.isDebug created
                // logBuilder.
                if (value != null && logBuilder != null) {
                    logBuilder.append(" , " + fields[i].getName() + " = " + str);
                }
                if (isEncode) {
                    if ("d".equals(fields[i].getName())) {
                        str = StringUtils.encodingUTF8(str);
                    } else {
                        str = StringUtils.encoding(str);
                    }
                }
                map.put(fields[i].getName(), str);
            }
        }

        if (logBuilder != null) {
            DebugLog.log("MessageDelivery", (Object) logBuilder.append("]").toString());
        }
    }

    /**
     * All four flags are fetched before the checks run in priority order. Logged out gives "-1";
     * then the flags requested with 108, 111, 113 and 112 give "3", "2", "0" and "4"; none of them
     * gives "1". Example: a logged-in user with both 111 and 112 true gets "2", because the 111
     * check comes first.
     */
    public static String getLoginStatusCode() {
        ICommunication communication = ModuleManager.getInstance().getPassportModule();
        boolean isVip = (Boolean) communication.getDataFromModule(PassportExBean.obtain(111));
        boolean isSVIP = (Boolean) communication.getDataFromModule(PassportExBean.obtain(112));
        boolean isOVlong = (Boolean) communication.getDataFromModule(PassportExBean.obtain(108));
        boolean isVipSwitchOn = (Boolean) communication.getDataFromModule(PassportExBean.obtain(113));
        String logStatusCode = "";
        if (getUserStatus() == UserInfo.USER_STATUS.LOGOUT) {
            logStatusCode = "-1";
        } else if (isOVlong) {
            logStatusCode = "3";
        } else if (isVip) {
            logStatusCode = "2";
        } else if (isVipSwitchOn) {
            logStatusCode = "0";
        } else if (isSVIP) {
            logStatusCode = "4";
        } else {
            logStatusCode = "1";
        }
        return logStatusCode;
    }

    /**
     * v is always the client version here; a non-empty gray version is added separately as grayv.
     * stime and rn are both current millisecond times taken by separate calls, so they can differ
     * by a tick.
     */
    public static void addPingbackParams(Context context, HashMap<String, String> map) {
        if (map == null || context == null) {
            return;
        }
        map.put("p1", PlatformUtil.getPlatformVersion(QyContext.getAppContext()));
        map.put("u", QyContext.getQiyiId(context));
        map.put("pu", getCacheDataValue());
        map.put("hu", getLoginStatusCode());
        map.put("v", QyContext.getClientVersion(context));
        if (!TextUtils.isEmpty(Deliver.getInstance().getGrayVersion())) {
            map.put("grayv", Deliver.getInstance().getGrayVersion());
        }
        map.put("mkey", QyContext.getAppKey());
        map.put("stime", "" + System.currentTimeMillis());
        map.put("qyidv2", QyContext.getQiyiIdV2(context));
        map.put("mod", getAreaMode(context));
        map.put("rn", String.valueOf(new Date().getTime()));

        // de carries the IMEI obtained through MessageDelivery.getQyContextValue.
        map.put("de", MessageDelivery.getInstance().getQyContextValue());
        map.put("net_work", NetWorkTypeUtils.getNetWorkTypeWithCache(context));
    }

    /**
     * Expects a non-null map and context, as there is no early return. isYbPushWake only switches
     * action between "3" and "4". Here u is the open UDID rather than the id the other sets use.
     */
    public static void addPassportPingbackParams(Context context, HashMap<String, String> map, boolean isYbPushWake) {
        map.put("p1", PlatformUtil.getPlatformVersion(QyContext.getAppContext()));
        map.put("t", "2ndscreen_050909");
        map.put("action", isYbPushWake ? "3" : "4");
        map.put("u", QyContext.getOpenUdid(context));
        map.put("pu", getCacheDataValue());
        map.put("v", QyContext.getClientVersion(context));
        map.put("imei", QyContext.getIMEI(context));
        map.put("qyidv2", QyContext.getQiyiIdV2(context));
        map.put("ua_model", StringUtils.encoding(DeviceUtil.getUserAgentInfo()));
    }

    /**
     * Values are appended as given with no encoding, and null or empty values become "". HashMap
     * iteration leaves the parameter order unspecified. Example: "host/a" with {x=1} gives
     * "host/a?x=1", while "host/a?k=2" gives "host/a?k=2&x=1". A null map returns requestUrl
     * unchanged.
     */
    public static String appendParamsToUrl(String requestUrl, HashMap<String, String> params) {
        if (null != params) {
            StringBuilder builder = new StringBuilder(requestUrl);
            if (requestUrl.contains("?"))
                builder.append('&');
            else
                builder.append('?');
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey().toString();
                String value = TextUtils.isEmpty(entry.getValue()) ? "" : entry.getValue().toString();
                builder.append(key);
                builder.append('=');
                builder.append(value);
                builder.append('&');
            }
            // Drops the trailing '&' after the last pair. With an empty map it drops the lone '?'
            // or '&' instead, returning the URL unchanged.
            builder.deleteCharAt(builder.length() - 1);
            return builder.toString();
        }
        return requestUrl;
    }

    /**
     * Reads AREA_MODE_TAIWAN with default -1, and only the value 1 selects the tw prefix, so an
     * unset preference gives cn. The suffix is _s for simplified and _t otherwise; for example, 1
     * with a traditional locale gives tw_t.
     */
    public static String getAreaMode(Context context) {
        if (SharedPreferencesFactory.get(context, "AREA_MODE_TAIWAN", -1) == 1) {
            return isSimplifiedChinese(context) ? "tw_s" : "tw_t";
        } else {
            return isSimplifiedChinese(context) ? "cn_s" : "cn_t";
        }
    }

    /**
     * Returns the passport value MessageDelivery last cached, which may be null. The call also
     * creates the singleton and attempts receiver registration if that has not yet succeeded.
     */
    public static String getCacheDataValue() {
        return MessageDelivery.getInstance().cacheData.getValue();
    }
}
