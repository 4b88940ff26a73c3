/*
 * Static helpers with no shared state except one compiled IPv4 pattern, which both the address
 * check and the log masking use. Network, process, screen, package and service queries go to
 * Android system services through the given Context. When a service or its data is missing they
 * fall back to 0, false, null or "". Bytes are turned into hex for the MD5 message ids. The
 * auth-type parameter is read from the SDK's current configuration on each call.
 */
package com.iqiyi.hcim.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.iqiyi.hcim.connector.Connector;
import com.iqiyi.hcim.core.im.HCConfig;
import com.iqiyi.hcim.core.im.HCSDK;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * Device, process, network and text helpers of the IM and push SDK.
 */
public class HCTools {

    private static final Pattern IPV4 = Pattern.compile(
            "(?:(?:25[0-5]|2[0-4]\\d|1?\\d?\\d)\\.){3}(?:25[0-5]|2[0-4]\\d|1?\\d?\\d)");

    public static String format(String format, Object... args) {
        try {
            // Uses the default locale; any formatting error, such as "%d" given "x", returns the
            // pattern text unchanged.
            return String.format(Locale.getDefault(), format, args);
        } catch (Exception e) {
            return format;
        }
    }

    /**
     * Sleeps, giving up quietly when interrupted (the interrupt flag is set again).
     */
    public static void sleep(long duration, TimeUnit unit) {
        try {
            unit.sleep(duration);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * 0 when there is no connection, 1 on Wi-Fi, 2 on a mobile network, 3 on any other network.
     */
    public static int getNetworkStatus(ConnectivityManager manager) {
        // A null manager counts as no connection, the same 0 as a disconnected network.
        if (manager == null) {
            return 0;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Only the legacy network type is checked, so for example Ethernet gives 3.
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return 1;
            case ConnectivityManager.TYPE_MOBILE:
                return 2;
            default:
                return 3;
        }
    }

    public static int getNetworkStatus(Context context) {
        if (context == null) {
            return 0;
        }
        return getNetworkStatus((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    public static boolean isNetworkConnected(Context context) {
        // Any of 1, 2 or 3 counts as connected.
        return getNetworkStatus(context) != 0;
    }

    private static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return null;
        }
        // Scans the running processes for this process's own pid; null when the list is
        // unavailable or has no entry for it.
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }

    public static boolean isSameProcess(Context context, String processName) {
        // Also false when the process name can't be found, since equals(null) is false.
        return context != null && processName != null && processName.equals(getProcessName(context));
    }

    public static boolean isMainProcess(Context context) {
        // The main process is named exactly after the package, while extra processes add
        // ":suffix".
        return context != null && isSameProcess(context, context.getPackageName());
    }

    /**
     * The part of this process's name after ':', or "main" in the app's main process.
     */
    public static String getApplicationSuffix(Context context) {
        String name = context == null ? null : getProcessName(context);
        if (name == null) {
            return "";
        }
        // Example: "com.example:push" gives "push", "com.example" gives "main"; an unknown name
        // gives "".
        int index = name.lastIndexOf(':');
        return index < 0 ? "main" : name.substring(index + 1);
    }

    public static boolean isRunningForeground(Context context) {
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            // Only the process named after the package is checked, so a foreground ":suffix"
            // process on its own still gives false.
            if (info.processName.equals(context.getPackageName())) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static boolean isScreenOn(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isInteractive();
    }

    public static boolean isInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks for no extra data; only whether the lookup succeeds matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Whether a service of the given package runs, as far as this app may see.
     */
    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // Integer.MAX_VALUE puts no cap on how many services are listed.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            // packageName must not be null.
            if (info.service != null && packageName.equals(info.service.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isIpAddress(String host) {
        return host != null && IPV4.matcher(host).matches();
    }

    /**
     * Masks IPv4 addresses in text that goes to the log.
     */
    public static String replaceIp(String text) {
        if (text == null) {
            return null;
        }
        return IPV4.matcher(text).replaceAll("*.*.*.*");
    }

    /**
     * The device's IPv4 address on Wi-Fi, else on any interface; "" when it has none.
     */
    @SuppressWarnings("deprecation")
    public static String getIpAddress(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            // A Wi-Fi IP of 0 means Wi-Fi has no address, so the interfaces are tried next.
            if (info != null && info.getIpAddress() != 0) {
                int ip = info.getIpAddress();
                // The Wi-Fi int holds the first octet in its lowest byte, so 0x0100A8C0 prints as
                // 192.168.0.1.
                return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
            }
            // The first non-loopback IPv4 address of any interface wins, in the order the system
            // lists them; IPv6 addresses are skipped.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as a null interface enumeration, is logged and ends in "".
            Log.e("HCTools", "getIpAddress", e);
        }
        return "";
    }

    public static String getIp(Context context) {
        return getIpAddress(context);
    }

    public static byte[] mergeByteArray(byte[] first, byte[] second) {
        // Example: arrays of 3 and 2 bytes give 5, with the second array starting at index 3;
        // neither array may be null.
        byte[] merged = new byte[first.length + second.length];
        System.arraycopy(first, 0, merged, 0, first.length);
        System.arraycopy(second, 0, merged, first.length, second.length);
        return merged;
    }

    /**
     * The bytes as hex, two digits each.
     */
    public static String toString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // A negative byte prints as its unsigned value, so -1 gives "ff" and 10 gives "0a".
            sb.append(String.format(Locale.US, "%02x", b));
        }
        return sb.toString();
    }

    /**
     * Where the throwable was thrown, as "Class.method(line) ".
     */
    public static String codeLocation(Throwable e) {
        if (e == null || e.getStackTrace().length == 0) {
            return "";
        }
        StackTraceElement top = e.getStackTrace()[0];
        // Example: "com.x.Foo.bar(42) ", ending with a space before any text appended after it.
        return top.getClassName() + "." + top.getMethodName() + "(" + top.getLineNumber() + ") ";
    }

    /**
     * A message id unique to this device, receiver, content and moment: the MD5 of them in hex.
     */
    public static String genMsgId(Context context, String to, String content) {
        // The nano time and a random number make two calls with the same receiver and content
        // still differ.
        String seed = (context == null ? "" : context.getPackageName()) + "|" + to + "|" + content
                + "|" + System.nanoTime() + "|" + Math.random();
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // The 16 digest bytes become 32 hex characters.
            return toString(md5.digest(seed.getBytes("UTF-8")));
        } catch (Exception e) {
            // If MD5 or UTF-8 is unavailable, the id falls back to decimal text of the seed's hash
            // code.
            return String.valueOf(TextUtils.isEmpty(seed) ? System.nanoTime() : seed.hashCode());
        }
    }

    /**
     * The "atype" parameter of the IM HTTP calls, from the auth type the SDK was configured with,
     * grouped as the history calls name the token: atoken (also when unset) 1, authcookie
     * (PASSPORT, DEMO) 2, token (OPEN_APP) 3, any other 0.
     */
    public static int getAuthTypeParam() {
        // A missing SDK config is treated the same as no auth type set.
        HCConfig config = HCSDK.INSTANCE.getConfig();
        Connector.SaslType type = config == null ? null : config.getAuthType();
        if (type == null) {
            return 1;
        }
        switch (type) {
            case ATOKEN:
                return 1;
            case PASSPORT:
            case DEMO:
                return 2;
            case OPEN_APP:
                return 3;
            default:
                return 0;
        }
    }
}
