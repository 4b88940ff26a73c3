/*
 * Collects device facts for the app: model and OS strings for a user-agent, low-spec and
 * low-memory checks, MAC, IMEI and Android ID lookups, and navigation bar, SIM, cell, battery and
 * process queries. The identifier getters layer their lookups: a static field first, then shared
 * preferences, then a file hook, then the platform API. Each writes back what it finds so that
 * later calls skip the slower steps. getOriginIds joins the three V2 identifiers into one hex-only
 * string. The static caches live for the process lifetime and are not synchronized, so concurrent
 * first calls may each reach the API.
 */
package com.velreren.baselib.utils.device;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.view.ViewConfiguration;

import com.velreren.baselib.utils.StringUtils;
import com.velreren.baselib.utils.TkExceptionUtils;
import com.velreren.baselib.utils.app.PermissionUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.io.FileUtils;
import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.basecore.utils.SharedPreferencesFactory;

public class DeviceUtil {

    /**
     * Keys under which the V2 identifier getters persist IMEI, MAC and Android ID in the
     * BASE_CORE_SP_FILE store. LOW_PERF_COND names the low-spec threshold string in the default
     * store.
     */
    public static final String KEY_IMEI = "imei";
    public static final String KEY_MACADDR = "macaddr";
    public static final String KEY_ANDROIDID = "android_id";
    public static final String LOW_PERF_COND = "low_perf_cond";

    /**
     * Keys in the default preference store used by getIMEIFromCache and getMacAddressFromCache,
     * separate from the V2 keys above.
     */
    private static final String SP_IMEI_KEY = "VALUE_IMEI_INFO";
    private static final String SP_MAC_ADDRESS_KEY = "VALUE_MAC_ADDRESS_INFO";

    /**
     * File names passed to the read and write hooks that form the third lookup layer of the V2
     * getters.
     */
    private static final String ANDROIDFILE = "android.txt";
    private static final String MACFILE = "mac.txt";
    private static final String IMEIFILE = "imei.txt";

    public static final String BASE_CORE_SP_FILE = "base_core_file";
    private static final String TAG = "DeviceUtil";

    /**
     * In-memory caches, where empty or null means not yet loaded. getIMEIFromCache and getImeiV2
     * share mIMEI, the V2 getters own mAndroidId and mMacAddr, and getMacAddressFromCache owns
     * mMacAddress.
     */
    private static String mIMEI;
    private static String mAndroidId;
    private static String mMacAddr;
    private static String mMacAddress = "";

    /**
     * 获取设备型号字段，user-agent中也会用到
     */
    public static String getMobileModel() {
        return Build.MODEL;
    }


    /**
     * Reads the thresholds from preferences as "sdk#memMB#heapMB". For the default "18#0#0" the
     * SDK threshold is 18 and the other two are 0, which turns off the memory and heap checks. If
     * there are fewer than three parts, or a part is not a number, every threshold not yet parsed
     * stays 0. A stored value with no '#' is overwritten with the default.
     */
    public static boolean isLowSpecificationDevice(Context context) {
        int lowPerfSdk = 0;
        int lowPerfMem = 0;
        int lowPerfHeap = 0;
        String key = LOW_PERF_COND;
        String lowPerfCond = SharedPreferencesFactory.getString(context, key, "18#0#0");
        if (lowPerfCond.contains("#")) {
            String[] array = lowPerfCond.split("#");
            if (array.length >= 3) {
                try {
                    lowPerfSdk = Integer.parseInt(array[0]);
                    lowPerfMem = Integer.parseInt(array[1]);
                    lowPerfHeap = Integer.parseInt(array[2]);
                } catch (NumberFormatException e) {
                    TkExceptionUtils.printStackTrace(e);
                }
            }
        } else {
            SharedPreferencesFactory.putString(context, key, "18#0#0");
            // Matches the default just stored, so this call uses SDK 18 while the memory and heap
            // thresholds stay 0.
            lowPerfSdk = 18;
        }

        return isLowSpecificationDevice(context, lowPerfSdk, lowPerfMem, lowPerfHeap);
    }

    /**
     * The device is low spec if any one check trips, and each check treats a threshold of 0 as
     * disabled.
     */
    public static boolean isLowSpecificationDevice(Context context, int minSdk, int minMem, int minHeap) {
        return isLowSdk(minSdk) || isLowMem(context, minMem) || isLowHeapSize(context, minHeap);
    }

    //前两判断是否为空防止传入的cond和设备不匹配，如设备信息没读到，导致手机被判定为低功耗，如果cond配置为0，低功耗会失效
    private static boolean isLowSdk(int iSdkCond) {
        // Example: with threshold 18, API level 18 counts as low and 19 does not.
        return (0 != iSdkCond) && (Build.VERSION.SDK_INT <= iSdkCond);
    }

    private static boolean isLowMem(Context context, int iMemCond) {
        if (0 == iMemCond) {
            return false;
        }
        long totalMemory = getTotalMemory(context);
        // totalMemory is in MB, as getTotalMemory returns it. A value of 0 means the size could
        // not be read and must not mark the device as low. Example: threshold 1024 with 1024 MB
        // total gives true.
        return (totalMemory != 0) && (totalMemory <= iMemCond);
    }

    private static boolean isLowHeapSize(Context context, int iLowHeapSize) {
        if (0 == iLowHeapSize) {
            return false;
        }
        // getMemoryClass gives the per-app heap limit in MB, so this threshold is in MB too. A
        // missing ActivityManager yields 0, which reports false.
        int heapSize = getHeapSize(context);
        return (heapSize != 0) && heapSize <= iLowHeapSize;
    }

    @SuppressLint("WrongConstant")
    private static int getHeapSize(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            return am.getMemoryClass();
        }
        return 0;
    }


    public static String getDeviceName() {
        return Build.MANUFACTURER + "-" + Build.MODEL;
    }

    public static String getManufactory() {
        return Build.MANUFACTURER + "-" + Build.PRODUCT;
    }

    /**
     * 获取系统android版本号，user-agent中也会用到
     */
    public static String getOSVersionInfo() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Example: RELEASE "10", MANUFACTURER "X", PRODUCT "p" and MODEL "m" give "Android10-X-p(m)".
     * getManufactory supplies the product name here, while the model appears inside the brackets.
     */
    public static String getUserAgentInfo() {
        StringBuffer appAgent = new StringBuffer();
        appAgent.append("Android").append(getOSVersionInfo())
                .append("-").append(getManufactory())
                .append("(");
        appAgent.append(getMobileModel());
        appAgent.append(")");
        return appAgent.toString();
    }

    /**
     * 得到某个网络接口的mac地址
     */
    private static String getMacAddrByInterfaceName(String interfaceName) throws SocketException {
        if (TextUtils.isEmpty(interfaceName)) {
            return "";
        }
        NetworkInterface networkInterface;
        Enumeration<NetworkInterface> interfaces = null;
        interfaces = NetworkInterface.getNetworkInterfaces();
        while (interfaces.hasMoreElements()) {
            networkInterface = interfaces.nextElement();
            String name = networkInterface.getName();
            if (TextUtils.isEmpty(name)) {
                continue;
            }

            if (name.equals(interfaceName)) {
                byte[] hw = networkInterface.getHardwareAddress();
                if (hw == null || hw.length == 0) {
                    // A matching interface with no address is skipped rather than returned, so the
                    // loop keeps looking and ends with "" if nothing else matches.
                    continue;
                }
                StringBuilder buf = new StringBuilder();
                for (byte aHw : hw) {
                    // Java formats a byte argument with %X as an unsigned value, so a negative
                    // byte such as -1 prints as "FF", not as a sign-extended int.
                    buf.append(String.format("%02X:", aHw));
                }
                if (buf.length() > 0) {
                    // Removes the trailing colon left by the last byte.
                    buf.deleteCharAt(buf.length() - 1);
                }
                return buf.toString();
            }
        }

        return "";
    }

    /**
     * Tries wlan0 first and asks eth0 only when wlan0 gives nothing. Any IOException,
     * SocketException included, or runtime exception is swallowed. Because the first non-empty
     * result returns at once, a failure always leaves "".
     */
    private static String getMacByConfig() {
        String wlName = "wlan0";
        String addrMan = "eth0";
        String macAddr = "";
        try {
            macAddr = getMacAddrByInterfaceName(wlName);
            DebugLog.e(TAG, "getMacByConfig:", macAddr);
            if (TextUtils.isEmpty(macAddr)) {
                macAddr = getMacAddrByInterfaceName(addrMan);
                DebugLog.e(TAG, "getMacByConfig2:", macAddr);
            }
        } catch (IOException e) {
        } catch (RuntimeException e) {
        }
        return macAddr;
    }

    /**
     * Values treated as "no address". getMacAddress, getMacAddressFromCache and getMacAddrV2 each
     * reject them and move on to their next source.
     */
    public static final List<String> FAILMAC = new ArrayList<>();

    static {
        FAILMAC.add("02:00:00:00:00:00");
        FAILMAC.add("0");
    }

    @SuppressLint({"MissingPermission", "WrongConstant"})
    public static String getMacAddress(Context context) {
        String macAddress = "";
        boolean hasPermission = PermissionUtil.hasSelfPermission(context.getApplicationContext(), "android.permission.ACCESS_WIFI_STATE");
        if (hasPermission) {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wm != null) {
                WifiInfo wiInfo = wm.getConnectionInfo();
                if (wiInfo != null) {
                    macAddress = wiInfo.getMacAddress();
                }
            }
        }

        if (TextUtils.isEmpty(macAddress) || FAILMAC.contains(macAddress)) {
            macAddress = getMacByConfig();
        }

        if (macAddress == null) {
            macAddress = "";
        }
        return macAddress;
    }

    /**
     * Looks in the static field, then in default preferences under SP_MAC_ADDRESS_KEY, then calls
     * getMacAddress. A stored FAILMAC value is ignored and queried again. A fresh non-empty result
     * is kept in both places, while an empty one is returned uncached, so the next call queries
     * again.
     */
    public static String getMacAddressFromCache(Context context) {
        if (!StringUtils.isEmpty(mMacAddress)) {
            return mMacAddress;
        }
        String macAddress = SharedPreferencesFactory.getString(context, SP_MAC_ADDRESS_KEY, "");
        if (!StringUtils.isEmpty(macAddress) && !FAILMAC.contains(macAddress)) {
            mMacAddress = macAddress;
            return macAddress;
        }
        macAddress = getMacAddress(context);
        if (!StringUtils.isEmpty(macAddress)) {
            mMacAddress = macAddress;
            SharedPreferencesFactory.putString(context, SP_MAC_ADDRESS_KEY, macAddress);
        }
        return macAddress;
    }

    /**
     * The local variable shadows the static mAndroidId, so this method leaves that cache
     * untouched. A null from Settings becomes "".
     */
    private static String getAndroidId(Context context) {
        String mAndroidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (mAndroidId == null) {
            mAndroidId = "";
        }
        return mAndroidId;
    }


    @SuppressLint("MissingPermission")
    public static String getIMSI(Context context) {
        return PhoneUtils.getIMSI(context);
    }

    @SuppressLint({"MissingPermission", "WrongConstant"})
    public static String getIMEI(Context context) {
        return PhoneUtils.getIMEI(context);
    }

    /**
     * Uses the same field, preferences, API order as getMacAddressFromCache but with no FAILMAC
     * filter, so any non-empty stored value is returned as is. Only a non-empty API result is
     * cached.
     */
    public static String getIMEIFromCache(Context context) {
        if (!StringUtils.isEmpty(mIMEI)) {
            return mIMEI;
        }
        String imei = SharedPreferencesFactory.getString(context, SP_IMEI_KEY, "");
        if (!StringUtils.isEmpty(imei)) {
            mIMEI = imei;
            return imei;
        }
        imei = getIMEI(context);
        if (!StringUtils.isEmpty(imei)) {
            mIMEI = imei;
            SharedPreferencesFactory.putString(context, SP_IMEI_KEY, imei);
        }
        return imei;
    }

    /**
     * 保留字符串中的十六进制字符，其余字符替换为'Z'
     */
    private static String getHexString(String sSource) {
        StringBuffer realreturn = new StringBuffer();
        for (int i = 0; i < sSource.length(); i++) {
            char cTmp = sSource.charAt(i);
            if (('0' <= cTmp && cTmp <= '9') || ('A' <= cTmp && cTmp <= 'F') || ('a' <= cTmp && cTmp <= 'f')) {
                realreturn.append(cTmp);
            } else {
                realreturn.append('Z');
            }
        }
        return realreturn.toString();
    }

    /**
     * Joins IMEI, Android ID and MAC in that order, with the digit 2 between them. Each part goes
     * through getHexString and becomes "0" when empty. Example: IMEI "123", Android ID "ab" and
     * MAC "0A:1B" give "1232ab20AZ1B".
     */
    public static String getOriginIds(Context context) {
        String imei = getImeiV2(context);
        String mac = getMacAddrV2(context);
        String android = getAndroidIdV2(context);

        StringBuilder sb = new StringBuilder();
        sb.append(getHexString(!TextUtils.isEmpty(imei) ? imei : DEFAULT_VALUE));
        sb.append(2);
        sb.append(getHexString(!TextUtils.isEmpty(android) ? android : DEFAULT_VALUE));
        sb.append(2);
        sb.append(getHexString(!TextUtils.isEmpty(mac) ? mac : DEFAULT_VALUE));

        return sb.toString();
    }

    /**
     * Stands in for an identifier that could not be read. It is persisted, so later calls find a
     * non-empty stored value and stop asking the API.
     */
    private static final String DEFAULT_VALUE = "0";

    /**
     * Looks in memory, then BASE_CORE_SP_FILE, then the file hook, then getIMEIFromCache. It
     * persists the final value, "0" included, to preferences and to file.
     */
    private static String getImeiV2(Context context) {

        // mIMEI is shared with getIMEIFromCache, so only that method fills it; a "0" from here
        // is kept in preferences and never in memory.
        if (!TextUtils.isEmpty(mIMEI)) {
            DebugLog.e(TAG, "getImeiV2 memory:", mIMEI);
            return mIMEI;
        }

        String key = KEY_IMEI;
        String imei = getPhoneId(context, key);
        if (!TextUtils.isEmpty(imei)) {
            DebugLog.e(TAG, "getImeiV2 sp:", imei);
            return imei;
        }

        imei = getStringFromFile(context, IMEIFILE);
        if (!TextUtils.isEmpty(imei)) {
            DebugLog.e(TAG, "getImeiV2 sd:", imei);
            return imei;
        }

        // getIMEIFromCache uses its own preference key and fills mIMEI on success, so a real IMEI
        // reaches memory only through this call.
        imei = getIMEIFromCache(context);
        if (TextUtils.isEmpty(imei)) {
            imei = DEFAULT_VALUE;
        }
        savePhoneId(context, key, imei);

        saveStringToFile(context, imei, IMEIFILE);

        DebugLog.e(TAG, "getImeiV2 api:", imei);
        return imei;
    }

    /**
     * Uses the same layering as getImeiV2, but every layer assigns mMacAddr directly. As a result,
     * values from preferences or file, and the fallback "0", are cached in memory too.
     */
    private static String getMacAddrV2(Context context) {
        if (!TextUtils.isEmpty(mMacAddr)) {
            DebugLog.e(TAG, "getMacAddrV2 memory:", mMacAddr);
            return mMacAddr;
        }

        String key = KEY_MACADDR;
        mMacAddr = getPhoneId(context, key);
        if (!TextUtils.isEmpty(mMacAddr)) {
            DebugLog.e(TAG, "getMacAddrV2 sp:", mMacAddr);
            return mMacAddr;
        }

        mMacAddr = getStringFromFile(context, MACFILE);
        if (!TextUtils.isEmpty(mMacAddr)) {
            DebugLog.e(TAG, "getMacAddrV2 sd:", mMacAddr);
            return mMacAddr;
        }

        //getMacAddressFromCache先从sp中取mac地址，sp中没有就调用Api；
        String apiMacAddr = getMacAddressFromCache(context);
        DebugLog.e(TAG, "apiMacAddr system api:", apiMacAddr);
        // Empty and FAILMAC results both collapse to "0". That value is written to preferences and
        // file, so the API is not asked again on later runs.
        if (TextUtils.isEmpty(apiMacAddr) || FAILMAC.contains(apiMacAddr)) {
            mMacAddr = DEFAULT_VALUE;
            apiMacAddr = DEFAULT_VALUE;
        } else {
            mMacAddr = apiMacAddr;
        }
        DebugLog.e(TAG, "getMacAddrV2 api:", mMacAddr);
        savePhoneId(context, key, mMacAddr);

        // apiMacAddr equals mMacAddr in both branches above, so preferences and file receive the
        // same value.
        saveStringToFile(context, apiMacAddr, MACFILE);

        return mMacAddr;
    }

    /**
     * Uses the same memory, preferences, file, API order. The API value comes from
     * Settings.Secure, and an empty one is stored as "0".
     */
    private static String getAndroidIdV2(Context context) {

        if (!TextUtils.isEmpty(mAndroidId)) {
            DebugLog.e(TAG, "getAndroidIdV2 memory:", mAndroidId);
            return mAndroidId;
        }

        String key = KEY_ANDROIDID;
        mAndroidId = getPhoneId(context, key);
        if (!TextUtils.isEmpty(mAndroidId)) {
            DebugLog.e(TAG, "getAndroidIdV2 sp:", mAndroidId);
            return mAndroidId;
        }

        mAndroidId = getStringFromFile(context, ANDROIDFILE);
        if (!TextUtils.isEmpty(mAndroidId)) {
            DebugLog.e(TAG, "getAndroidIdV2 sd:", mAndroidId);
            return mAndroidId;
        }

        String apiAndroidId = getAndroidId(context);
        if (TextUtils.isEmpty(apiAndroidId)) {
            mAndroidId = DEFAULT_VALUE;
        } else {
            mAndroidId = apiAndroidId;
        }
        savePhoneId(context, key, mAndroidId);

        saveStringToFile(context, mAndroidId, ANDROIDFILE);

        DebugLog.e(TAG, "getAndroidIdV2 api:", mAndroidId);
        return mAndroidId;
    }

    /**
     * Bytes the heap can still grow by: the VM's maximum minus what it has already reserved. Free
     * space inside the reserved heap is not counted.
     */
    public static long getAvailMemorySize() {
        Runtime runtime = Runtime.getRuntime();
        return runtime.maxMemory() - runtime.totalMemory();
    }

    /**
     * 得到整个运行内存大小，单位MB
     */
    public static long getTotalMemory(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityManager.MemoryInfo mi = getMemoryInfo(context);
            if (mi != null) {
                return mi.totalMem / 1024L / 1024L;
            }
        }
        int totalMemory = 0;
        FileReader fstream = null;
        BufferedReader localBufferedReader = null;
        try {
            fstream = new FileReader("/proc/meminfo");
            localBufferedReader = new BufferedReader(fstream, 8192);
            totalMemory = (int) (Long.valueOf(localBufferedReader.readLine().split("\\s+")[1]) / 1024L);
            return totalMemory;
        } catch (IOException e) {
            TkExceptionUtils.printStackTrace(e);
        } finally {
            FileUtils.closeQuietly(localBufferedReader);
            FileUtils.closeQuietly(fstream);
        }
        return 0;
    }

    /**
     * Reads and writes in the separate BASE_CORE_SP_FILE store that the V2 getters use, where a
     * missing key reads as "".
     */
    public static void savePhoneId(Context context, String key, String value) {
        SharedPreferencesFactory.putString(context, key, value, BASE_CORE_SP_FILE);
    }

    public static String getPhoneId(Context context, String key) {
        return SharedPreferencesFactory.getString(context, key, "", BASE_CORE_SP_FILE);
    }


    private static String getStringFromFile(Context context, String fileName) {
        return "";
    }

    private static void saveStringToFile(Context context, String value, String fileName) {
    }

    /**
     * Reads the qemu.hw.mainkeys system property through reflection on
     * android.os.SystemProperties, only on API 19 and above. Below that, or when reflection fails,
     * it returns null, which means no override.
     */
    private static String getNavBarOverride() {
        String sNavBarOverride = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class c = Class.forName("android.os.SystemProperties");
                Method m = c.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                sNavBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (NoSuchMethodException e) {
                return null;
            } catch (IllegalAccessException e) {
                return null;
            } catch (InvocationTargetException e) {
                return null;
            } catch (ClassNotFoundException e) {
                return null;
            }
        }
        return sNavBarOverride;
    }

    /**
     * Starts from the framework's config_showNavigationBar resource and lets the property override
     * it: "1" forces false, "0" forces true, and any other value keeps the resource value. If the
     * resource id is 0, a device with no permanent menu key is taken to have a navigation bar.
     */
    public static boolean hasNavBar(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id != 0) {
            boolean hasNav = resources.getBoolean(id);
            String sNavBarOverride = getNavBarOverride();
            if ("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNav = true;
            }
            return hasNav;
        } else {
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
    }

    /**
     * True only for SIM_STATE_READY, so absent, locked or unknown states all count as no SIM. A
     * null context returns false.
     */
    public static boolean hasSimCard(Context context) {
        if (context == null) {
            return false;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    @SuppressLint({"WrongConstant", "MissingPermission"})
    public static int getMobileCellId(Context context) {
        if (PermissionUtil.hasSelfPermission(context.getApplicationContext(), "android.permission.ACCESS_FINE_LOCATION")) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                CellLocation location = tm.getCellLocation();
                if (location instanceof GsmCellLocation) {
                    return ((GsmCellLocation) location).getCid();
                }
                if (location instanceof CdmaCellLocation) {
                    return ((CdmaCellLocation) location).getBaseStationId();
                }
            }
        }
        return -1;
    }

    /**
     * Returns true as soon as an "su" file exists in any listed directory. It checks only that the
     * file exists, not whether it can run.
     */
    public static boolean isJailBreak() {
        boolean find = false;
        String[] peculiarPackageNames = new String[]{"/system/bin/", "/system/xbin/",
                "/data/local/xbin/", "/data/local/bin/", "/system/sd/xbin/", // 5个目录，可能还有其他的
        };
        for (String peculiarPackageName : peculiarPackageNames) {
            File file = new File(peculiarPackageName + "su");
            if (file.exists()) {
                find = true;
                break;
            }
        }
        return find;
    }

    /**
     * 是否是华为手机（华为EMUI系统）
     */
    public static boolean isHuaweiEmui() {
        boolean isEMUI = false;
        try {
            Class clz = Class.forName("android.os.SystemProperties");
            Method method = clz.getDeclaredMethod("get", String.class);
            method.setAccessible(true);
            String isEmui = (String) method.invoke(null, "ro.build.version.emui");
            if (!TextUtils.isEmpty(isEmui)) {
                isEMUI = true;
            }
        } catch (NoSuchMethodException e) {
            TkExceptionUtils.printStackTrace(e);
        } catch (IllegalAccessException e) {
            TkExceptionUtils.printStackTrace(e);
        } catch (InvocationTargetException e) {
            TkExceptionUtils.printStackTrace(e);
        } catch (ClassNotFoundException e) {
            TkExceptionUtils.printStackTrace(e);
        }

        return isEMUI;
    }

    @SuppressLint("WrongConstant")
    private static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();

        try {
            activityManager.getMemoryInfo(memoryInfo);

        } catch (RuntimeException e) {
            ExceptionUtils.logException(e);
        }

        return memoryInfo;
    }

    /**
     * Returns the system's lowMemory flag, which stays false when the query failed.
     */
    public static boolean isLowMemStatus(Context context) {
        ActivityManager.MemoryInfo memoryInfo = getMemoryInfo(context);
        if (memoryInfo != null) {
            return memoryInfo.lowMemory;
        }
        return false;
    }

    /**
     * Raw extras from the battery broadcast, where level over scale is the charge: level 45 with
     * scale 100 is 45%. toString shortens the field names.
     */
    public static class BatteryInfo {
        public int status;
        public int scale;
        public int level;

        @Override
        public String toString() {
            return "l=" + level + ",sc=" + scale + ",st=" + status;
        }
    }

    /**
     * Registering a null receiver returns the sticky ACTION_BATTERY_CHANGED intent without
     * subscribing, so there is nothing to unregister. Returns null if registration throws or no
     * sticky intent exists, and missing extras read as 0.
     */
    public static BatteryInfo getBatteryInfo(Context context) {
        BatteryInfo battery = null;
        Intent intent = null;
        try {
            intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        } catch (RuntimeException e) {
            return battery;
        }
        if (intent == null) {
            return battery;
        }

        battery = new BatteryInfo();
        battery.level = intent.getIntExtra("level", 0);
        battery.scale = intent.getIntExtra("scale", 0);
        battery.status = intent.getIntExtra("status", 0);

        return battery;
    }

    @SuppressLint("WrongConstant")
    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (null != activityManager) {
            try {
                List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
                if (null != processInfos) {
                    List<ActivityManager.RunningAppProcessInfo> copy = new ArrayList<ActivityManager.RunningAppProcessInfo>(processInfos);
                    for (ActivityManager.RunningAppProcessInfo appProcess : copy) {
                        if (appProcess != null && appProcess.pid == pid) {
                            return appProcess.processName;
                        }
                    }
                }
            } catch (NullPointerException e) {
                ExceptionUtils.logException(e);
            } catch (RuntimeException e) {
                ExceptionUtils.logException(e);
            }
        }

        String processName = null;
        BufferedReader reader = null;
        FileReader fReader = null;
        try {
            fReader = new FileReader(String.format("/proc/%d/cmdline", android.os.Process.myPid()));
            reader = new BufferedReader(fReader);
            processName = reader.readLine().trim();
        } catch (IOException ioe) {
            TkExceptionUtils.printStackTrace(ioe);
        } finally {
            FileUtils.closeQuietly(reader);
            FileUtils.closeQuietly(fReader);
        }
        return processName;
    }
}
