/*
 * Chooses which push channel the device should use and asks a negotiation server to confirm it.
 * Local probes (shouldUseHuaweiPush, shouldUseOppoPush, isMIUI, shouldUseVivoPush) pick a
 * preferred code, with "1" as the fallback. negotiatePushChannel reads QOnePushClient's push
 * params, sends a signed GET through negotiatePushApp, and parses push_app and dual_channel from
 * the reply before handing them to PushTaskManager.startPush. The isMIUI and shouldUseHuaweiPush
 * results are kept in PushPrefHelper preferences, and the OS version and IMEI are cached in static
 * fields. The remaining helpers read app, device and manifest data.
 */
package com.iqiyi.pushsdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.coloros.mcssdk.PushManager;
import com.iqiyi.pushsdk.callback.ResponseCallback;
import com.iqiyi.pushsdk.token.PushMsgRegisterDeviceToken;
import com.vivo.push.PushClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Negotiation module
 */
public class PushSdkSelectUtils {

    /**
     * Bit-flag codes sent as the pushType query value by getNegotiatePushType; each is a distinct
     * power of two (1, 2, 4, 8, 16).
     */
    public static final int PUSH_SDK_BAIDU = 1;

    public static final int PUSH_SDK_IQIYI = 1 << 1;

    public static final int PUSH_SDK_XIAOMI = 1 << 2;

    public static final int PUSH_SDK_HUAWEI = 1 << 3;

    public static final int PUSH_SDK_OPPO = 1 << 4;

    /**
     * Plain decimal path codes returned by getCurrentDevicePushType; PushTaskManager.startPush
     * compares the negotiated push_app against the same values.
     */
    public static final String ONLY_BAIDU_PUSH_PATH = "0";

    public static final String ONLY_IQIYI_PUSH_PATH = "1";

    public static final String ONLY_XIAOMI_PUSH_PATH = "4";

    public static final String ONLY_HUAWEI_PUSH_PATH = "5";

    public static final String ONLY_OPPO_PUSH_PATH = "6";

    public static final String ONLY_VIVO_PUSH_PATH = "8";

    /**
     * cached os version
     */
    private static String cachedOsVersion = null;

    /**
     * cached IMEI
     */
    private static String cachedImei = "";

    /**
     * cached client version
     */
    private static String cachedClientVersion = null;

    /**
     * get current device push type
     * @param context The application context
     * @return The current device push type
     */
    public static String getCurrentDevicePushType(Context context){
        String devicePushType;
        // The checks run in a fixed order and the first match wins: shouldUseHuaweiPush, then
        // shouldUseOppoPush, then isMIUI, then shouldUseVivoPush, else "1". A device that passes
        // both the OPPO check and isMIUI gets "6" here.
        devicePushType = shouldUseHuaweiPush(context) ? ONLY_HUAWEI_PUSH_PATH :
                (shouldUseOppoPush(context) ? ONLY_OPPO_PUSH_PATH :
                (isMIUI(context) ? ONLY_XIAOMI_PUSH_PATH :
                (shouldUseVivoPush(context) ? ONLY_VIVO_PUSH_PATH : ONLY_IQIYI_PUSH_PATH)));
        return devicePushType;
    }

    /**
     * get prefer push sdk type
     * @param context The application context
     * @return The prefer push sdk type
     */
    public static String getPreferPushType(Context context){
        String preferPushType;
        // Same result as getCurrentDevicePushType; negotiatePushChannel passes it as the fallback
        // push_app for when the server reply can't be parsed.
        preferPushType = getCurrentDevicePushType(context);
        return preferPushType;
    }

    /**
     * get push sdk version
     * @param context The application context
     * @return push sdk version
     */
    public static String getNegotiatePushType(Context context){
        // Starts at PUSH_SDK_IQIYI (2) and is replaced by the first matching probe. The order
        // differs from getCurrentDevicePushType because isMIUI is tested before shouldUseOppoPush
        // here.
        int negotiatePushType = PUSH_SDK_IQIYI;
        if (shouldUseHuaweiPush(context)){
            negotiatePushType = PUSH_SDK_HUAWEI;
        }else if (isMIUI(context)){
            negotiatePushType = PUSH_SDK_XIAOMI;
        }else if (shouldUseOppoPush(context)){
            negotiatePushType = PUSH_SDK_OPPO;
        }else if (shouldUseVivoPush(context)){
            // 8 << 3 evaluates to 64, so the server receives "64" in this case rather than one of
            // the PUSH_SDK_* values.
            negotiatePushType = 8 << 3;
        }
        return String.valueOf(negotiatePushType);
    }

    public static void negotiatePushChannel(final Context context){
        // Does nothing when QOnePushClient has no push params, so those must be set before
        // negotiation.
        if (QOnePushClient.getPushParams() != null){
            int appId = QOnePushClient.getPushParams().getApp_id();
            String signKey = QOnePushClient.getPushParams().getToken_sign_key();
            String deviceId = QOnePushClient.getPushParams().getDevice_id();
            String app_ver = QOnePushClient.getPushParams().getApp_ver();
            // The fallback push type is computed from QOnePushClient.getContext(), not from the
            // context argument.
            PushSdkSelectUtils.negotiatePushApp(
                    context,
                    String.valueOf(appId),
                    signKey,
                    deviceId,
                    PushSdkSelectUtils.getPreferPushType(QOnePushClient.getContext()),
                    app_ver,
                    new ResponseCallback() {
                        @Override
                        public void callback(Context context, String s, boolean dualChannel) {
                            // Runs on OkHttp's callback thread; s is the negotiated push_app as a
                            // decimal string, such as "5".
                            Log.d("PushTaskManager", " negotiatePushApp successfully , s: " + s + " , dualChannel: " + dualChannel);
                            QOnePushClient.setDualChannel(dualChannel ? 1 : 0);
                            PushTaskManager.getInstance().startPush(context, s, dualChannel);
                        }

                        @Override
                        public void callbackError(Context context, String reason) {
                            // Errors are only logged and no channel is started.
                            Log.d("PushTaskManager", "some error has occured reason: " + reason);
                        }
                    });
        }
    }

    public static void negotiatePushApp(
            final Context context,
            final String appId,
            final String tokenSignKey,
            final String deviceId,
            final String defaultPushApp,
            final String appVersion,
            final ResponseCallback callback
    ) {
        // The worker thread only builds the request and enqueues it. The network call and both
        // callbacks run on OkHttp's dispatcher threads, so results always arrive asynchronously.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                String brand = Build.BRAND;
                // The PUSH_SDK_* flag as a string, for example "8" on a device where
                // shouldUseHuaweiPush is true.
                String pushType = PushSdkSelectUtils.getNegotiatePushType(context);
                String ua = Build.MODEL;

                /**
                 * token sign map
                 */
                Map<String,String> map = new HashMap<>();
                // The map holds the same seven name/value pairs the URL carries, so the signature
                // covers exactly the query parameters that are sent.
                map.put("appId",appId);
                map.put("pushType",pushType);
                map.put("brand",brand);
                map.put("deviceId",deviceId);
                map.put("extraPushApp","1");
                map.put("ua",StringUtils.decoding(ua));
                map.put("appVersion", appVersion);

                // The signature is computed from the map and tokenSignKey, and it is appended
                // after all other parameters.
                String sign = PushMsgRegisterDeviceToken.sign(map,tokenSignKey);

                // The debug flag selects a plain-HTTP test host; otherwise the HTTPS gateway is
                // used.
                StringBuilder builder = new StringBuilder(QOnePushClient.isDebug() ? "http://203.0.113.50/channel-neg-mobile/api/v1/channel/pushApp" :
                        "https://push-gateway.example/channel-neg-mobile/api/v1/channel/pushApp");
                // The parameter order matches the map entries. ua goes through
                // StringUtils.decoding both here and in the map, so the signed value and the sent
                // value agree.
                builder.append("?").append("appId").append("=").append(appId).append("&")
                        .append("pushType").append("=").append(pushType).append("&")
                        .append("brand").append("=").append(brand).append("&")
                        .append("deviceId").append("=").append(deviceId).append("&")
                        .append("extraPushApp").append("=").append("1").append("&")
                        .append("ua").append("=").append(StringUtils.decoding(ua)).append("&")
                        .append("appVersion").append("=").append(appVersion).append("&")
                        .append("sign").append("=")
                        .append(sign);

                Request request = new Request.Builder()
                        .url(builder.toString())
                        .build();
                // A new OkHttpClient is built for each negotiation.
                OkHttpClient client = new OkHttpClient();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // On failure the stack trace is printed and callbackError is invoked
                        // with the exception message.
                        e.printStackTrace();
                        if (callback != null){
                            // e.getMessage() can be null, so callbacks must accept a null reason.
                            callback.callbackError(context, e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The whole body is read once as a string; the two parsers below each
                        // re-parse it and each applies its own fallback.
                        String s = response.body().string();
                        // For example, {"data":{"push_app":5,"dual_channel":true}} gives pushApp 5
                        // and dualChannel true. A body without data falls back to defaultPushApp
                        // and false.
                        int pushApp = PushSdkSelectUtils.parsePushApp(s, defaultPushApp);
                        boolean dualChannel = PushSdkSelectUtils.parseDualChannel(s);
                        Log.d("PushSdkUtils", "negotiatePushApp, response push app is: " + pushApp + ", response dual channel is: " + dualChannel);
                        if (callback != null){
                            // pushApp is passed on as its decimal string, matching the
                            // ONLY_*_PUSH_PATH codes.
                            callback.callback(context, String.valueOf(pushApp), dualChannel);
                        }
                    }
                });
            }
        });
        t.start();
    }

    /**
     * parse push app json data
     * @param s The json body
     * @param defaultPushApp Default push app
     * @return The push app json data
     */
    public static int parsePushApp(String s, String defaultPushApp) {
        int result;
        try {
            JSONObject jsonObject = new JSONObject(s);

            // optString returns the string form of a nested object as well as a JSON string
            // holding one, so both shapes parse below. A missing data key gives an empty string,
            // which fails to parse.
            String s1 = jsonObject.optString("data");
            JSONObject tmpJsonObject = new JSONObject(s1);
            result = tmpJsonObject.getInt("push_app");
        } catch (Exception e){
            e.printStackTrace();
            // Any parse failure, including a missing data or push_app key, returns defaultPushApp
            // as an int, or 1 when it is null. For example, defaultPushApp "6" yields 6.
            result = Integer.parseInt(defaultPushApp == null ? "1" : defaultPushApp);
        }
        return result;
    }

    /**
     * Reads the dual_channel flag from the data object of the negotiation response
     * @param s The json body
     * @return The dual channel flag, false if it can't be parsed
     */
    public static boolean parseDualChannel(String s){
        boolean result;
        try {
            JSONObject jsonObject = new JSONObject(s);
            String s1 = jsonObject.optString("data");
            JSONObject tmpJsonObject = new JSONObject(s1);
            // getBoolean accepts a boolean or the strings "true"/"false"; anything else throws,
            // and the result becomes false.
            result = tmpJsonObject.getBoolean("dual_channel");
        } catch (Exception e){
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Determine if OPPO push capability is compatible
     * @param context The application context
     * @return If it is compatible, return true, otherwise false
     */
    public static boolean shouldUseOppoPush(Context context) {

        // Delegates entirely to PushManager.isSupportPush from the com.coloros.mcssdk library; the
        // result is not cached.
        return PushManager.isSupportPush(context);
    }

    /**
     * Determine if Vivo push capability is compatible
     * @param context The application context
     * @return If it is compatible, return true, otherwise false
     */
    public static boolean shouldUseVivoPush(Context context) {

        // Delegates to PushClient.isSupport from the com.vivo.push library; the result is not
        // cached.
        return PushClient.getInstance(context).isSupport();
    }

    public static boolean shouldUseIqiyiPush(Context context){

        // Returns QOnePushClient's default-channel setting and does not probe the device.
        return QOnePushClient.getPushDefaultQiyiChannel();
    }

    /**
     * Determine whether the device runs MIUI
     * @param context The application context
     * @return If it is, return true, otherwise false
     */
    public static boolean isMIUI(Context context) {
        // Only a stored true returns early. A stored false falls through, probes again and
        // overwrites the preference.
        if(PushPrefHelper.getSharedPreferences(context).contains("KEY_SHOW_USE_MIUI_PUSH")){
            if(PushPrefHelper.getBoolean(context,"KEY_SHOW_USE_MIUI_PUSH",false)){
                return true;
            }
        }
        Properties prop = new Properties();
        FileInputStream fileInputStream = null;
        boolean isMiui = false;
        try {
            // First probe: load the system build.prop and treat the presence of any of the three
            // ro.miui keys as a match.
            fileInputStream = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
            prop.load(fileInputStream);
            isMiui = prop.getProperty("ro.miui.ui.version.code", null) != null
                    || prop.getProperty("ro.miui.ui.version.name", null) != null
                    || prop.getProperty("ro.miui.internal.storage", null) != null;
            // The result is cached, true or false, under the same key that is checked above.
            PushPrefHelper.putBoolean(context,"KEY_SHOW_USE_MIUI_PUSH",isMiui);
        } catch (IOException e) {
            // build.prop can't be read, ask getprop instead
            Process process = null;
            try {
                // Fallback for when build.prop can't be read: run getprop and treat any non-empty
                // first line of its output as a match.
                process = Runtime.getRuntime().exec("getprop ro.miui.ui.version.code");
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String resultStr = bufferedReader.readLine();
                if (resultStr == null || resultStr.length() <= 0) {
                    Log.e("PushSdkUtils","miui.ui.version.code is null");
                } else {
                    Log.i("PushSdkUtils","miui.ui.version.code:" + resultStr);
                    isMiui = true;
                }
                // Cached even when false, as in the build.prop branch.
                PushPrefHelper.putBoolean(context,"KEY_SHOW_USE_MIUI_PUSH",isMiui);
            } catch (Exception exception) {
                Log.e("PushSdkUtils","error occurs!");
                exception.printStackTrace();
            } catch (Throwable throwable) {
                // other failures keep the result found so far
            } finally {
                // Closes the process output and destroys the process whether or not reading
                // succeeded.
                if (process != null) {
                    try {
                        process.getInputStream().close();
                    } catch (IOException ioException) {
                        ioException.printStackTrace();
                    }
                    process.destroy();
                }
            }
        } catch (Throwable throwable) {
            // other failures keep the result found so far
        } finally {
            // fileInputStream stays null when opening failed, so only a stream that was opened
            // gets closed.
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Returns false when both probes fail or throw.
        return isMiui;
    }

    /**
     * 判断是否使用华为推送，结果会被缓存
     * @return  如果EMUI版本不低于4.1，返回true
     */
    public static boolean shouldUseHuaweiPush(Context context){
        // Uses the same caching as isMIUI: a stored true returns at once; otherwise the version is
        // read again and the preference is rewritten.
        boolean isHuawei = true;
        if(PushPrefHelper.getSharedPreferences(context).contains("KEY_SHOW_USE_HUAWEI_PUSH")){
            if(PushPrefHelper.getBoolean(context,"KEY_SHOW_USE_HUAWEI_PUSH",false)){
                return true;
            }
        }
        float emui = getEmuiVersion();
        // 4.1 is the lowest accepted version. getEmuiVersion returns -1 or 0 when there is no
        // usable version, and both values fall into the false branch.
        if (emui >= 4.1f) {
            PushPrefHelper.putBoolean(context,"KEY_SHOW_USE_HUAWEI_PUSH",true);
            isHuawei = true;

        }else {
            PushPrefHelper.putBoolean(context,"KEY_SHOW_USE_HUAWEI_PUSH",false);
            isHuawei = false;
        }
        return isHuawei;
    }

    /**
     * 获取EMUI版本号，无法读取时返回-1
     */
    public static float getEmuiVersion() {
        // Stays -1 when the property can't be read or is empty.
        float emuiVersion = -1;

        Class<?>[] clsArray = new Class<?>[]{String.class};
        Object[] objArray = new Object[]{"ro.build.version.emui"};
        Class<?> SystemProperties;
        try {
            // SystemProperties is reached by reflection. get(String) is static, so the receiver
            // passed to invoke is ignored.
            SystemProperties = Class.forName("android.os.SystemProperties");
            Method get = SystemProperties.getDeclaredMethod("get", clsArray);
            String version = (String) get.invoke(SystemProperties, objArray);
            Log.d("PushSdkUtils","get EMUI version is:" + version);
            if (!TextUtils.isEmpty(version)) {
                if (version.contains("EmotionUI")) {
                    // A value containing EmotionUI but no digits ends at 0.
                    emuiVersion = 0f;
                }
                // Keeps only digits and dots, then uses at most the first two parts. For example,
                // "EmotionUI_4.1" becomes "4.1" and gives 4.1, while "EmotionUI_8.0.0" becomes
                // "8.0.0" and gives 8.0.
                version = version.replaceAll("[^.\\d]", "");
                if (version != null && version.length() > 0) {
                    String[] versionSp = version.split("\\.");
                    if (versionSp != null && versionSp.length > 0) {
                        if(versionSp.length == 1){
                            emuiVersion = Float.parseFloat(versionSp[0]);
                        }
                        else{
                            emuiVersion = Float.parseFloat(versionSp[0] + "." + versionSp [1]);
                        }
                    }
                }
            }
        } catch (ClassNotFoundException e1) {
            Log.d("PushSdkUtils"," getEmuiVersion wrong, ClassNotFoundException");
        } catch (LinkageError e1) {
            Log.d("PushSdkUtils"," getEmuiVersion wrong, LinkageError");
        } catch (NoSuchMethodException e1) {
            Log.d("PushSdkUtils"," getEmuiVersion wrong, NoSuchMethodException");
        } catch (NullPointerException e) {
            Log.d("PushSdkUtils"," getEmuiVersion wrong, NullPointerException");
        } catch (NumberFormatException e) {
            Log.d("PushSdkUtils"," getEmuiVersion wrong, NumberFormatException");
        } catch (Exception e){
            Log.d("PushSdkUtils"," getEmuiVersion wrong");
        }

        // Exceptions above are only logged, so the result is the last value set before the
        // failure: -1, or 0 when EmotionUI was seen.
        return emuiVersion;
    }

    /**
     * Gets the app Id
     * @param context The application context
     * @return The app Id
     */
    public static String getAppId(Context context) {
        // The package name is used as the id.
        String appId = context.getPackageName();
        return appId;
    }

    /**
     * Gets the app version name
     * @param context The application context
     * @return  The app version name
     */
    public static String getVersionName(Context context) {
        String localVersion = "";
        try {
            // A null context yields "" instead of throwing.
            if (context == null){
                return "";
            }
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            // Lookup failures leave the result as ""; versionName itself may be null.
            localVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }
        return localVersion;
    }

    /**
     * Gets the app version name
     * Only the first use is obtained, then it is not updated.
     * If the version name needs to be obtained in time, call #getVersionName
     * @param context The application context
     * @return The app version name
     */
    public static String getClientVersion(Context context) {
        // Uses cachedClientVersion when it is non-empty; otherwise reads the version fresh through
        // getVersionName.
        return cachedClientVersion != null && !cachedClientVersion.isEmpty() ? cachedClientVersion : getVersionName(context);
    }

    /**
     * 获取设备名称
     */
    public static String getDeviceName() {
        // Joined with a hyphen: manufacturer "M" and model "X1" give "M-X1".
        String name = Build.MANUFACTURER + "-" + Build.MODEL;
        return name;
    }

    /**
     * Gets the system version information
     * @return The system version information
     */
    public static String getOSVersionInfo() {
        // Filled from Build.VERSION.RELEASE on first use and then reused; an empty value is read
        // again on the next call.
        if (cachedOsVersion == null || cachedOsVersion.isEmpty()) {
            cachedOsVersion = android.os.Build.VERSION.RELEASE;
        }
        return cachedOsVersion;
    }

    /**
     * Determines whether you have a permission
     *
     * @param permission The permission that needs to be determined
     * @return If have permission, return true, otherwise false
     */
    public static boolean hasSelfPermission(Context context, String permission) {
        boolean hasPermission = false;
        try {
            // Checks the calling process's own pid and uid; any exception counts as not granted.
            if (context.checkPermission(permission,
                    android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED) {

                hasPermission = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("PushSdkUtils","hasSelfPermission " + permission + ", hasPermission =" + hasPermission);
        return hasPermission;
    }

    /**
     * Obtain the device id
     * @param context The application context
     * @return The equipment id
     */
    public static String getDeviceId(Context context) {
        String deviceId = null;
        // Returns null when the context is null or READ_PHONE_STATE is not granted.
        if (context != null
                && hasSelfPermission(context.getApplicationContext(), Manifest.permission.READ_PHONE_STATE)) {
            TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
        }
        return deviceId;
    }

    /**
     * Gets the device IMEI
     * @param context The application context
     * @return The device IMEI
     */
    public static String getIMEI(Context context) {
        // cachedImei starts as "". A null or empty result from getDeviceId is not treated as
        // final, so each call retries until an id is found.
        if (cachedImei == null || cachedImei.isEmpty()) {
            cachedImei = getDeviceId(context);
        }
        return cachedImei;
    }

    /**
     * 获取key对应的value
     * @param key key
     * @return value
     */
    public static String getMetaDataValue(Context context, String key) {
        // Returns "" when the package lookup fails or there is no metaData; Bundle.getString
        // returns null for a missing key or a non-string value.
        String value = "";
        PackageManager pm = context.getPackageManager();
        ApplicationInfo appInfo = null;
        try {
            appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                value = appInfo.metaData.getString(key);
            }

        } catch (PackageManager.NameNotFoundException e) {
            Log.e("PushSdkUtils", "vivoPush NameNotFoundException:" + e.getMessage());
        }
        return value;
    }
}
