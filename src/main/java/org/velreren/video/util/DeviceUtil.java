/*
 * Reads device identifiers from Android system services and build constants, turning a missing
 * service, missing hardware or refused permission into "" instead of an exception. getCuid
 * combines the android id with the build fingerprint through MD5Util, and isEmui lets callers pick
 * a vendor-specific path on Huawei or Honor devices.
 */
package org.velreren.video.util;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import org.velreren.video.security.MD5Util;

/**
 * The device identifiers that the device id is built from. Each gives "" when the system
 * refuses it (no permission, no such hardware).
 */
public final class DeviceUtil {
    private DeviceUtil() {
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei2(Context context) {
        // SecurityException, thrown when the phone-state permission is missing, is a
        // RuntimeException, so it lands in the catch and yields "" rather than a crash; the other
        // guarded getters rely on the same rule.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm != null ? tm.getDeviceId() : null;
            return imei != null ? imei : "";
        } catch (RuntimeException e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImsi(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm != null ? tm.getSubscriberId() : null;
            return imsi != null ? imsi : "";
        } catch (RuntimeException e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getWifiMac(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi != null ? wifi.getConnectionInfo() : null;
            String mac = info != null ? info.getMacAddress() : null;
            return mac != null ? mac : "";
        } catch (RuntimeException e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getBluetoothMac(Context context) {
        try {
            // The default adapter is null on devices without Bluetooth, and the ternary turns that
            // into "".
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            String mac = adapter != null ? adapter.getAddress() : null;
            return mac != null ? mac : "";
        } catch (RuntimeException e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        // Unlike the other getters this one has no catch: a null setting becomes "", but an
        // exception from the resolver reaches the caller.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSerial(Context context) {
        try {
            // From Android O the serial comes from Build.getSerial(), which throws
            // SecurityException without phone-state permission; older releases read the
            // Build.SERIAL field.
            String serial = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL;
            // Build.UNKNOWN is also reported as "", so callers see a single empty value for every
            // unavailable serial.
            return serial != null && !Build.UNKNOWN.equals(serial) ? serial : "";
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** A hash of the android id and the build fingerprint, or "" without an android id. */
    public static String getCuid(Context context) {
        // Example: android id "abc" and fingerprint F hash the string "abc_F", so the result
        // changes whenever a system update changes the fingerprint.
        String androidId = getAndroidId(context);
        if (TextUtils.isEmpty(androidId)) {
            return "";
        }
        return MD5Util.md5(androidId + "_" + Build.FINGERPRINT);
    }

    /** True on Huawei's EMUI, whose own OAID service is then asked. */
    public static boolean isEmui() {
        // A Huawei manufacturer or a Honor brand is enough on its own, and the comparison ignores
        // case, so "HUAWEI" matches too.
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.BRAND);
    }
}
