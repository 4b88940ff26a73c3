package org.velreren.context;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;

import com.velreren.baselib.utils.device.DeviceUtil;

import org.velreren.context.constants.AppConstants;

import java.util.List;
import java.util.UUID;

/**
 * The application context and the device and client values that the base libraries read from it.
 * The app sets the context once, at start (see PizzaPassportManager.init2).
 */
public class QyContext {
    private static final String SP_FILE = "qy_context";
    private static final String KEY_QIYI_ID = "qiyi_id";
    private static final String KEY_ALLOW_MOBILE = "allow_mobile";

    public static Context sAppContext;

    private static volatile String sQiyiId;

    public static void setAppContext(Context context) {
        if (context != null) {
            Context app = context.getApplicationContext();
            sAppContext = app != null ? app : context;
        }
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    /** The id of this install: made once and kept in the app's preferences. */
    public static String getQiyiId(Context context) {
        if (sQiyiId != null) {
            return sQiyiId;
        }
        if (context == null) {
            context = sAppContext;
        }
        if (context == null) {
            return "";
        }
        synchronized (QyContext.class) {
            if (sQiyiId == null) {
                SharedPreferences sp = context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
                String id = sp.getString(KEY_QIYI_ID, "");
                if (TextUtils.isEmpty(id)) {
                    id = UUID.randomUUID().toString().replace("-", "");
                    sp.edit().putString(KEY_QIYI_ID, id).apply();
                }
                sQiyiId = id;
            }
            return sQiyiId;
        }
    }

    public static String getQiyiId() {
        return getQiyiId(sAppContext);
    }

    /** The second form of the install id; this build keeps one id, so it is the same value. */
    public static String getQiyiIdV2(Context context) {
        return getQiyiId(context);
    }

    public static String getDeviceId(Context context) {
        return getQiyiId(context);
    }

    /** The device's Wi-Fi MAC address, or "" when it can't be read. */
    public static String getMacAddress(Context context) {
        return DeviceUtil.getMacAddressFromCache(context);
    }

    /** The device's Android id, or "" when it can't be read. */
    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    /**
     * The device's OpenUDID: its Android id when the device has a real one, else an id made once
     * and kept in the app's preferences.
     */
    public static String getOpenUdid(Context context) {
        if (context == null) {
            context = sAppContext;
        }
        if (context == null) {
            return "";
        }
        String androidId = getAndroidId(context);
        // 9774d56d682e549c is the Android id that many devices of one old release share.
        if (!TextUtils.isEmpty(androidId) && !"9774d56d682e549c".equals(androidId)) {
            return androidId;
        }
        SharedPreferences sp = context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
        String id = sp.getString("open_udid", "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            sp.edit().putString("open_udid", id).apply();
        }
        return id;
    }

    /** The device's IMEI, or "" without the phone permission. */
    public static String getIMEI(Context context) {
        return DeviceUtil.getIMEIFromCache(context);
    }

    /** The app's versionName, or "" when the package can't be read. */
    public static String getClientVersion(Context context) {
        if (context == null) {
            context = sAppContext;
        }
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** The channel key the app runs with (AppConstants.b, set at start). */
    public static String getChannel() {
        return AppConstants.b;
    }

    /** The app's key on the server side: its channel key. */
    public static String getAppKey() {
        return AppConstants.b;
    }

    /** Whether the user allowed downloads over mobile data; kept in the app's preferences. */
    public static boolean isAllowMobile() {
        return sAppContext != null
                && sAppContext.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE).getBoolean(KEY_ALLOW_MOBILE, false);
    }

    public static void setAllowMobile(boolean allow) {
        if (sAppContext != null) {
            sAppContext.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE).edit().putBoolean(KEY_ALLOW_MOBILE, allow).apply();
        }
    }

    public static boolean isMainProcess(Context context) {
        String name = getProcessName(context);
        return name == null || name.equals(context.getPackageName());
    }

    public static boolean isSubProcess(Context context) {
        return !isMainProcess(context);
    }

    private static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
