/*
 * Supplies device, app and session values for pingback parameters. The IMEI, the MAC address, the
 * Android ID and the app version name are read on first use from system services, through the
 * context held by PingbackContextHolder. They are then cached in volatile static fields. Each
 * cache check uses isEmpty, so a lookup that produced "" runs again on the next call instead of
 * staying stuck. Failures and a missing context are reported as "" rather than as exceptions.
 * Session values come from SessionManager, which sets up the session on first use.
 */
package org.velreren.android.pingback.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.IOException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;

import org.velreren.android.pingback.context.PingbackContextHolder;
import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.video.DeviceId;

/**
 * 包含一切打点中需要去获取系统相关的参数。
 */
public class BuiltinParametersInternal {

    /**
     * These caches are shared by all callers and are volatile, so a value one thread stores is
     * seen by the others; two threads may still both do the lookup before either stores it.
     */
    private static volatile String androidId = null;
    private static volatile String macAddress = null;
    private static volatile String versionName = null;
    private static volatile String imei = null;
    /**
     * Wi-Fi service results in this list count as unusable, and getMacAddress then falls back to
     * reading network interfaces.
     */
    private static final ArrayList<String> invalidMacAddresses = new ArrayList<>(2);
    private static final String logTag = "BuiltinParametersInternal";

    static {
        invalidMacAddresses.add("02:00:00:00:00:00");
        invalidMacAddresses.add("0");
    }

    private BuiltinParametersInternal() {
    }

    public static String withSessionSeq(String prefix) {
        return SessionManager.appendSessionSeq(prefix);
    }

    /**
     * A null context or a null identifier both give "", so callers can put the result straight
     * into a parameter.
     */
    public static String getQiyiDeviceId(Context context) {
        if (context == null) {
            return "";
        }
        String cloudId = DeviceId.getCloudId(context);
        return cloudId != null ? cloudId : "";
    }

    public static long getSessionCreateTime() {
        return SessionManager.getSessionCreateTimeValue();
    }

    public static String getDeviceSessionId() {
        return SessionManager.getSessionKey();
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei() {
        // Above Android 9 (API 28) no lookup is attempted and "" is returned every time.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return "";
        }

        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }

        Context context = PingbackContextHolder.getContext();
        if (context == null) {
            return "";
        }

        String deviceId = "";
        // The permission is checked first and SecurityException is still caught, so a denied or
        // revoked permission leaves deviceId as "".
        if (hasPermission(context.getApplicationContext(), "android.permission.READ_PHONE_STATE")) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    deviceId = telephonyManager.getDeviceId();
                }
            } catch (SecurityException e) {
                PingbackLog.error(logTag, e);
            }
        }

        if (deviceId == null) {
            deviceId = "";
        }

        // An empty result is stored too, but the isEmpty check above makes the next call query the
        // service again.
        imei = deviceId;
        return imei;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getMacAddress() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return "";
        }

        if (!TextUtils.isEmpty(macAddress)) {
            return macAddress;
        }

        Context context = PingbackContextHolder.getContext();
        if (context == null) {
            return "";
        }

        // This local shadows the static cache, so the cache is written below through the class
        // name.
        String macAddress = "";
        if (hasPermission(context, "android.permission.ACCESS_WIFI_STATE")) {
            try {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                        .getSystemService(Context.WIFI_SERVICE);
                if (wifiManager != null) {

                    WifiInfo info = wifiManager.getConnectionInfo();
                    if (info != null) {
                        macAddress = info.getMacAddress();
                    }
                }
            } catch (SecurityException e) {
                PingbackLog.error(logTag, e);
            }
        }

        // When the Wi-Fi service gives nothing or a value in invalidMacAddresses, the address is
        // read from interface wlan0, then from eth0.
        if (TextUtils.isEmpty(macAddress) || invalidMacAddresses.contains(macAddress)) {
            macAddress = getMacAddressFallback();
        }

        if (macAddress == null) {
            macAddress = "";
        }

        BuiltinParametersInternal.macAddress = macAddress;
        return BuiltinParametersInternal.macAddress;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Reads versionName from this app's own PackageInfo. A NameNotFoundException is logged and
     * gives "", while a null versionName is returned as null.
     */
    public static String getAppVersionName() {
        if (!TextUtils.isEmpty(versionName)) {
            return versionName;
        }

        Context context = PingbackContextHolder.getContext();
        if (context == null) {
            return "";
        }

        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                return "";
            }

            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            if (packageInfo != null) {
                versionName = packageInfo.versionName;
                return versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            PingbackLog.error(logTag, e);
        }

        return "";
    }

    /**
     * Tries wlan0 first and eth0 only when wlan0 gives "". If neither has an address, or the
     * interface scan throws, the result is "".
     */
    private static String getMacAddressFallback() {
        try {
            String wlan0 = getMacByInterfaceName("wlan0");
            PingbackLog.debug(logTag, "getMacAddrByInterfaceName: wlan0", wlan0);
            if (TextUtils.isEmpty(wlan0)) {
                wlan0 = getMacByInterfaceName("eth0");
                PingbackLog.debug(logTag, "getMacAddrByInterfaceName: eth0", wlan0);
            }
            return wlan0;
        } catch (IOException | SecurityException e) {
            PingbackLog.error(logTag, e);
            return "";
        }
    }

    public static String getLegacyDeviceId(Context context) {
        if (context == null) {
            return "";
        }

        String legacyId = DeviceId.getDeviceId(context);
        return legacyId != null ? legacyId : "";
    }

    /**
     * Scans all interfaces for an exact name match and formats that interface's hardware address
     * as upper-case hex pairs joined by colons. A matching interface with no address is skipped,
     * so the scan goes on and may end with "".
     */
    private static String getMacByInterfaceName(String interfaceName) throws SocketException {
        if (TextUtils.isEmpty(interfaceName)) {
            return "";
        }
        Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
        while (networkInterfaces.hasMoreElements()) {
            NetworkInterface networkInterface = networkInterfaces.nextElement();
            String name = networkInterface.getName();
            if (!TextUtils.isEmpty(name) && name.equals(interfaceName)) {
                byte[] MACAddr = networkInterface.getHardwareAddress();
                if (MACAddr == null || MACAddr.length == 0) {
                    continue;
                }
                StringBuilder buf = new StringBuilder();
                for (byte b : MACAddr) {
                    // The formatter prints a negative byte as its unsigned value. Bytes {0x0A, -1}
                    // become "0A:FF:", and after the trailing colon is removed, "0A:FF".
                    buf.append(String.format("%02X:", b));
                }
                if (buf.length() > 0) {
                    buf.deleteCharAt(buf.length() - 1);
                }
                return buf.toString();
            }
        }
        return "";
    }

    public static String getDeviceIdFromStore(Context context) {
        if (context == null) {
            return "";
        }

        String storeId = DeviceId.getOaid(context);
        return storeId != null ? storeId : "";
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }

        Context context = PingbackContextHolder.getContext();
        if (context == null) {
            return "";
        }

        // A SecurityException or a null setting both leave "". That value is cached, but it is
        // queried again on the next call because of the isEmpty check.
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (SecurityException e) {
            androidId = "";
        }

        if (androidId == null) {
            androidId = "";
        }
        return androidId;
    }

    /**
     * Checks the permission for this process's pid and uid; a null context or an empty permission
     * name counts as not granted.
     */
    private static boolean hasPermission(Context context, String permission) {
        return (context != null && !TextUtils.isEmpty(permission))
                && context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid()) ==
                PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Builds the id from a random 12-digit number num (100000000000 to 999999999999) and the
     * current time in milliseconds: base 36 of time plus num, followed by base 36 of num. Because
     * num lies between 36^7 and 36^8, its part is always 8 characters. Long.toString with a radix
     * already gives lower-case letters.
     */
    public static String generateRandomId() {
        long num = (long) (Math.random() * 899999999999L + 100000000000L);
        long mis = System.currentTimeMillis();

        return (Long.toString(mis + num, 36) + Long.toString(num, 36)).toLowerCase();
    }
}
