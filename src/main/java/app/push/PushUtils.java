/*
 * Detects which vendor push service the device supports and runs the negotiation that picks a
 * channel. The detection helpers probe system properties or call vendor SDK support checks in a
 * fixed order. isMiuiPush and isHuaweiPush cache their result in PushPrefs, but trust only a
 * cached true. negotiatePushApp reads PushGlobalState's config and starts a NegotiatePushTask on a
 * new thread with a ChannelStarter listener. The JSON helpers parse the reply inside
 * NegotiationCallback.
 */
package app.push;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.vivo.push.PushClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Properties;

import d.e.r.callback.PushListener;
import d.e.r.push.PushParams;
import org.json.JSONObject;

/**
 * This class provides apis for other sdk clients.
 */

public class PushUtils {

    /**
     * Calls isHuaweiPush, isOppoPush, isMiuiPush and isVivoPush in that order and returns the
     * first match's code (5, 6, 4, 8), otherwise "1". The order decides the result for a device
     * that passes more than one check.
     */
    public static String getPushType(Context context) {
        if (isHuaweiPush(context)) {
            return "5";
        } else if (isOppoPush(context)) {
            return "6";
        } else if (isMiuiPush(context)) {
            return "4";
        } else if (isVivoPush(context)) {
            return "8";
        }
        return "1";
    }

    /**
     * Uses a different order (isHuaweiPush, isMiuiPush, isOppoPush, isVivoPush) and different
     * codes: 8, 4, 16, 64, with 2 as the default. This value is sent as pushType in the
     * negotiation request.
     */
    public static String getPushTypeCode(Context context) {
        return String.valueOf(isHuaweiPush(context) ? 8 :
                isMiuiPush(context) ? 4 :
                        isOppoPush(context) ? 16 : isVivoPush(context) ? 64 : 2);
    }

    /**
     * Its result becomes the default push app used when the negotiation reply can't be parsed.
     */
    public static String getDefaultPushType(Context context) {
        return getPushType(context);
    }

    public static boolean isMiuiPush(Context context) {
        boolean isMiui = false;
        boolean show = PushPrefs.getPrefs(context)
                .contains("KEY_SHOW_USE_MIUI_PUSH");
        // only a cached positive result is trusted, otherwise detect again
        if (show && PushPrefs.getBoolean3(context,
                "KEY_SHOW_USE_MIUI_PUSH", false)) {
            return true;
        } else {
            // Reads the build.prop file under Environment.getRootDirectory(); the presence of any
            // one of the three ro.miui.* properties counts as a match.
            Properties prop = new Properties();

            FileInputStream fis = null;
            try {
                fis = new FileInputStream(new File(Environment
                        .getRootDirectory(), "build.prop"));
                prop.load(fis);
                isMiui = prop.getProperty(
                        "ro.miui.ui.version.code", null) != null
                        ||
                        prop.getProperty("ro.miui.ui.version.name",
                                null) != null
                        ||
                        prop.getProperty(
                                "ro.miui.internal.storage", null) != null;
                // Both outcomes are cached, but a cached false is ignored on the next call, so
                // non-matching devices re-read the file every time.
                PushPrefs.putBoolean3(context,
                        "KEY_SHOW_USE_MIUI_PUSH", isMiui);
            } catch (IOException e1) {
                Process p = null;
                try {
                    // Fallback for when the file can't be read: runs getprop for one property and
                    // treats any non-empty first line as a match.
                    p = Runtime.getRuntime().exec(
                            "getprop ro.miui.ui.version.code");
                    BufferedReader br = new BufferedReader(
                            new InputStreamReader(p.getInputStream()));
                    String miuiVersionCode = br.readLine();
                    if (miuiVersionCode != null
                            && miuiVersionCode.length() > 0) {
                        Log.i("PushSdkUtils", "miui.ui.version.code:" + miuiVersionCode);
                        isMiui = true;
                    } else {
                        Log.e("PushSdkUtils", "miui.ui.version.code is null");
                    }

                    PushPrefs.putBoolean3(context,
                            "KEY_SHOW_USE_MIUI_PUSH", isMiui);
                } catch (Exception ex) {
                    // If the fallback also fails, nothing is cached and the method returns false.
                    Log.e("PushSdkUtils", "error occurs!");
                    ex.printStackTrace();
                } finally {
                    // The process and its stream are released whether or not reading succeeded.
                    if (p != null) {
                        try {
                            p.getInputStream().close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        p.destroy();
                    }
                }

            } finally {
                // The file stream is closed on every path, including after the fallback.
                try {
                    if (fis != null) {
                        fis.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return isMiui;
    }

    public static void negotiatePushApp(Context context) {
        PushParams params = PushGlobalState.getConfig();
        // Without init there is no config, so negotiation is skipped silently.
        if (params == null) {
            return;
        }
        int appId = PushGlobalState.getConfig().getAppId();
        String signKey = PushGlobalState.getConfig().getSignSecret();
        String deviceId = PushGlobalState.getConfig().getDeviceId();
        String appVersion = PushGlobalState.getConfig().getVersion();
        startNegotiation(context, String.valueOf(appId), signKey, deviceId,
                PushUtils.getDefaultPushType(PushGlobalState.getContext()), appVersion, new ChannelStarter());

    }

    public static boolean isHuaweiPush(Context context) {
        String k = "KEY_SHOW_USE_HUAWEI_PUSH";
        boolean show = PushPrefs.getPrefs(context).contains(k);
        // only a cached positive result is trusted, otherwise detect again
        if (show && PushPrefs.getBoolean3(context, k, false)) {
            return true;
        } else {
            float emui_version = getEmuiVersion();
            // A version of 4.1 or higher counts as a match. The -1 or 0 that getEmuiVersion
            // returns for unusable values does not, and the result is cached either way.
            if (emui_version >= 4.1f) {
                PushPrefs.putBoolean3(context, k, true);
                return true;
            } else {
                PushPrefs.putBoolean3(context, k, false);
                return false;
            }
        }

    }

    public static boolean isOppoPush(Context context) {
        // Unlike isMiuiPush and isHuaweiPush, this check and isVivoPush cache nothing and query
        // the SDK on every call.
        return com.coloros.mcssdk.PushManager.isSupportPush(context);

    }

    public static boolean isVivoPush(Context context) {
        return PushClient.getInstance(context).isSupport();

    }

    public static void startNegotiation(Context context, String appId, String signKey, String deviceId,
                                        String defaultPushApp, String appVersion, PushListener l) {
        // The constructor takes deviceId and appVersion before signKey, unlike this method's
        // parameters. The new thread ends once the request is enqueued.
        NegotiatePushTask negTask = new NegotiatePushTask(context, appId, deviceId, appVersion, signKey, defaultPushApp, l);
        new Thread(negTask).start();
    }


    public static int parsePushApp(String resp, String defapp) {
        try {
            // "data" is read as a string and parsed again, so it may be either a nested object or
            // a JSON-encoded string. For example, {"data":{"push_app":6}} returns 6.
            JSONObject obj = new JSONObject(resp);
            String data = obj.optString("data");
            JSONObject dataObj = new JSONObject(data);
            return dataObj.getInt("push_app");
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse error yields the default code, or 1 if there is none. A non-numeric
            // default makes parseInt throw out of this catch.
            return Integer.parseInt(defapp != null ? defapp : "1");
        }
    }

    public static boolean parseDualChannel(String resp) {
        try {
            JSONObject obj = new JSONObject(resp);
            String data = obj.optString("data");
            JSONObject dataObj = new JSONObject(data);
            // A missing dual_channel field or an unparsable body gives false.
            return dataObj.getBoolean("dual_channel");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static float getEmuiVersion() {
        // -1 means the property could not be read or held no usable version.
        float version = -1;
        try {
            String victoryPropName = "ro.build.version.emui";
            Class cl = Class.forName("android.os.SystemProperties");
            final Class[] argTypes = new Class[]{String.class};
            // SystemProperties is hidden platform API, so it is reached by reflection; invoke
            // ignores the receiver because get is static.
            Method m = cl.getDeclaredMethod("get", argTypes);
            final Object[] victoryVersion = new Object[]{victoryPropName};
            String victory_emui = (String) m.invoke(cl, victoryVersion);
            Log.d("PushSdkUtils", "get EMUI version is:" + victory_emui);

            String pattern = "[^.\\d]";
            if (!TextUtils.isEmpty(victory_emui)) {
                // Worked example: "EmotionUI_4.1.2" first sets version to 0. Stripping everything
                // except digits and dots leaves "4.1.2", which splits into parts, and "4" + "." +
                // "1" parses as 4.1. A value with no digits stays at 0.
                if (victory_emui.contains("EmotionUI")) {
                    version = 0;
                }
                victory_emui = victory_emui.replaceAll(pattern, "");
                if (victory_emui != null && victory_emui.length() > 0) {
                    String[] victoryStrs = victory_emui.split("\\.");
                    if (victoryStrs != null && victoryStrs.length > 0) {
                        // A single component such as "5" parses as 5.0; otherwise only the first
                        // two components are used.
                        if (victoryStrs.length == 1) {
                            version = Float.parseFloat(victoryStrs[0]);
                        } else {
                            String versionSpec = victoryStrs[0] + "." + victoryStrs[1];
                            version = Float.parseFloat(versionSpec);
                        }
                    }

                }
            }
        } catch (final ClassNotFoundException e) {
            Log.d("PushSdkUtils", " getEmuiVersion wrong, ClassNotFoundException");
        } catch (final LinkageError e) {
            Log.d("PushSdkUtils", " getEmuiVersion wrong, LinkageError");
        } catch (final NoSuchMethodException e) {
            Log.d("PushSdkUtils", " getEmuiVersion wrong, NoSuchMethodException");
        } catch (final NullPointerException e) {
            Log.d("PushSdkUtils", " getEmuiVersion wrong, NullPointerException");
        } catch (final NumberFormatException e) {
            Log.d("PushSdkUtils", " getEmuiVersion wrong, NumberFormatException");
        } catch (final Exception e) {
            Log.d("PushSdkUtils", " getEmuiVersion wrong");
        }
        // After any caught exception, the value set so far is returned: -1, or 0 if the EmotionUI
        // check ran before the failure.
        return version;
    }
}
