/*
 * Builds and caches one record of device identifiers: a hashed device id with a flag-and-check
 * suffix, an AES-encrypted form of the same ids, and a combined cuid string. The first static
 * getter runs loadOrCreateInfo under a class lock. It tries, in order, the copy in the app's files
 * dir, a Settings.System entry, then a shared file on external storage, and gathers fresh ids only
 * when all three give nothing. Each store that missed adds a bit to saveFlags, so the resolved
 * record is written back to those stores, as far as permissions allow. The external file keeps one
 * record per package name, so several packages can read and write it.
 */
package org.velreren.video;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.security.AESUtil;
import org.velreren.video.security.MD5Util;
import org.velreren.video.util.DeviceUtil;
import org.velreren.video.util.ExecutorUtil;
import org.velreren.video.util.FileUtil;
import org.velreren.video.util.StorageUtil;
import org.velreren.video.util.oaid.OaidUtil;
import org.velreren.video.v2.net.NetworkProcessor;
import org.velreren.video.v2.util.PrefUtil;

public class DeviceId {

    /**
     * Taken from getApplicationContext in the constructor, so the singleton keeps no reference to
     * the component the caller passed in.
     */
    private final Context appContext;
    private final ExecutorService executor;
    /**
     * Bitmask of SS_* bits filled in by loadOrCreateInfo; each bit marks a store the record was
     * not found in, and persistInfo writes only to those. If the files-dir copy loads, it stays 0
     * and nothing is written.
     */
    private int saveFlags = 0;

    /**
     * Assigned inside the same lock as cachedInfo, so getMergedDeviceId can use it once
     * loadDeviceIdInfo has returned.
     */
    private static DeviceId instance;
    /**
     * Volatile so the double-checked read in loadDeviceIdInfo never sees a record that another
     * thread has not finished assigning.
     */
    private static volatile DeviceIdInfo cachedInfo;

    /**
     * Whether a delayed refresh is scheduled after the info has been loaded.
     */
    private static boolean refreshEnabled = true;

    private DeviceId(Context context) {
        this.appContext = context.getApplicationContext();
        executor = ExecutorUtil.getExecutor();
    }

    public static String getDeviceId(Context context) {
        return loadDeviceIdInfo(context).deviceId;
    }

    /**
     * Delegates to getCloudId; no cache of its own beyond the shared record.
     */
    public static String getCloudIdCached(Context context) {
        return getCloudId(context);
    }

    /**
     * When the cached record has no cloud id, PrefUtil's value is stored into the shared record,
     * so later calls skip the lookup once it is non-empty.
     */
    public static String getCloudId(Context context) {
        DeviceIdInfo info = loadDeviceIdInfo(context);
        if (TextUtils.isEmpty(info.cloudId)) {
            info.cloudId = PrefUtil.getCloudId(context);
        }
        return info.cloudId;
    }

    /**
     * Same value as getDeviceId.
     */
    public static String getDeviceIdValue(Context context) {
        return loadDeviceIdInfo(context).deviceId;
    }

    /** The device id in its encrypted form, built from the same ids as getDeviceId. */
    public static String getEncryptedDeviceId(Context context) {
        return loadDeviceIdInfo(context).deviceIdBase;
    }

    /**
     * Goes to OaidUtil on every call; the value is not kept in the cached record.
     */
    public static String getOaid(Context context) {
        return OaidUtil.getOaid(context);
    }

    /**
     * Reads the current ids again on each call and reconciles them with the cached record; see
     * mergeDeviceIds.
     */
    public static String getMergedDeviceId(Context context) {
        DeviceIdInfo info = loadDeviceIdInfo(context);
        return instance.mergeDeviceIds(info);
    }

    /**
     * Loads the device id info once and caches it.
     */
    private static DeviceIdInfo loadDeviceIdInfo(Context context) {
        // The outer check skips the lock once a record exists. The inner check stops two racing
        // threads from each running loadOrCreateInfo, which does file and settings I/O on the
        // calling thread.
        if (cachedInfo == null) {
            synchronized (DeviceId.class) {
                if (cachedInfo == null) {
                    instance = new DeviceId(context);
                    cachedInfo = instance.loadOrCreateInfo();
                }
            }
        }

        return cachedInfo;
    }

    /**
     * Empty or null parts become "0", so the four fields keep their positions. For example, an
     * empty imei and serial with mac "aa" and androidId "b1" give "0_aa_b1_0" before encryption.
     * Unlike buildDeviceId, values longer than 32 characters or equal to "0" are kept as they are.
     */
    private static String buildCuid(String imei, String mac, String androidId, String serial) {
        String[] array = {
                imei,
                mac,
                androidId,
                serial
        };

        for (int i = 0; i < array.length; i++) {
            if (TextUtils.isEmpty(array[i])) {
                array[i] = "0";
            }
        }

        return AESUtil.encrypt(array[0] + "_" + array[1] + "_" + array[2] + "_" + array[3]);
    }

    /**
     * flag starts at 7 (4|2|1), and each invalid id clears its bit and is replaced by "0". For
     * example, an invalid mac gives flag 5 and the base "imei_0_androidId". The result is the MD5
     * of the base, followed by the hex of the flag, "00" and the check character from
     * computeCheckDigit.
     */
    private static String buildDeviceId(String imei, String mac, String androidId) {
        int flag = BIT_IMEI | BIT_ANDROID_ID | BIT_WIFI_MAC;
        if (isInvalidId(imei)) {
            flag &= ~BIT_IMEI;
            imei = "0";
        }

        if (isInvalidId(mac)) {
            flag &= ~BIT_WIFI_MAC;
            mac = "0";
        }

        if (isInvalidId(androidId)) {
            flag &= ~BIT_ANDROID_ID;
            androidId = "0";
        }

        String base = imei + "_" + mac + "_" + androidId;
        String baseId = MD5Util.md5(base);
        String checkKey = computeCheckDigit(baseId);
        // flag is at most 7, so the modulo by 8 leaves it unchanged.
        String id = MD5Util.toHex(flag % MAGIC_FLAG_ID) + "00" + checkKey;
        return baseId + id;
    }

    /**
     * Uses the same "0" substitution as buildDeviceId, without the flag bits, so both ids come
     * from the same three inputs.
     */
    private static String buildEncryptedDeviceId(String imei, String mac, String androidId) {
        if (isInvalidId(imei)) {
            imei = "0";
        }
        if (isInvalidId(mac)) {
            mac = "0";
        }
        if (isInvalidId(androidId)) {
            androidId = "0";
        }
        String deviceId = imei + "_" + mac + "_" + androidId;
        return AESUtil.encrypt(deviceId);
    }

    /**
     * Weights cycle 2, 7, 1 over the characters; the weighted sum of char codes is folded to 15
     * minus (sum mod 16), giving 0 to 15. For example, "ab" gives 97*2 + 98*7 = 880, 880 mod 16 =
     * 0, so the hex of 15. value is a long and never negative, so the result stays in range.
     */
    private static String computeCheckDigit(String baseId) {
        int[] betweenArray = {2, 7, 1};
        int index = 0;
        long value = 0;

        for (int i = 0; i < baseId.length(); i++) {
            char c = baseId.charAt(i);
            int key = betweenArray[index++];
            if (index >= betweenArray.length) {
                index = 0;
            }
            value += (c * key);
        }
        return  MD5Util.toHex((int) (15L - value % 16L));
    }

    /**
     * isEmpty runs first, so length() is never called on null. The id counts as invalid when it is
     * empty, exactly "0", or longer than 32 characters.
     */
    private static boolean isInvalidId(String id) {
        return TextUtils.isEmpty(id) || TextUtils.equals(id, INVALID_ID_1) || id.length() > VALUE_LENGTH;
    }

    private static final int VALUE_LENGTH = 32;

    /**
     * Flag bits for buildDeviceId: imei 4, wifi mac 2, android id 1.
     */
    private static final int BIT_IMEI = 0x1 << 2;
    private static final int BIT_WIFI_MAC = 0x1 << 1;
    private static final int BIT_ANDROID_ID = 0x1;

    private static final int MAGIC_FLAG_ID = 8;

    private static final String INVALID_ID_1 = "0";

    /**
     * Relative to the app's files dir; the path below is relative to a storage root.
     */
    private static final String ID_PATH = ".config/ids.cfg";
    private static final String DEVICE_CONFIG_PATH = "Download/.config/ids.cfg";

    public static String getVersion() {
        return "2.4.0";
    }

    /**
     * One stored record. Here cuid holds DeviceUtil.getCuid's value, not buildCuid's output.
     * Records sort by ascending timestamp.
     */
    private static class DeviceIdInfo implements Comparable<DeviceIdInfo> {
        private String deviceId;
        private String deviceIdBase;
        private String cloudId;
        private String imei;
        private String macAddr;
        private String androidId;
        private String serial;
        private String cuid;

        /**
         * Defaults to 3 for new records; fromJson overwrites it with optInt, which gives 0 when
         * "ver" is missing.
         */
        private int version = 3;
        private String pkgName;
        private long timestamp;

        /**
         * The four hardware ids are replaced only by non-empty values from o. cuid and the
         * remaining fields are copied unconditionally, even when empty.
         */
        private DeviceIdInfo mergeFrom(DeviceIdInfo o) {
            if (!TextUtils.isEmpty(o.imei)) {
                imei = o.imei;
            }

            if (!TextUtils.isEmpty(o.macAddr)) {
                macAddr = o.macAddr;
            }

            if (!TextUtils.isEmpty(o.androidId)) {
                androidId = o.androidId;
            }

            if (!TextUtils.isEmpty(o.serial)) {
                serial = o.serial;
            }

            cuid = o.cuid;

            this.deviceId = o.deviceId;
            this.deviceIdBase = o.deviceIdBase;
            this.cloudId = o.cloudId;
            this.version = o.version;
            this.pkgName = o.pkgName;
            this.timestamp = o.timestamp;

            return this;
        }

        @Override
        public int compareTo(DeviceIdInfo another) {
            // Compares rather than subtracts, so large timestamps cannot overflow.
            // Collections.sort in readInfoList uses this to put the oldest first.
            return timestamp < another.timestamp ? -1 : (timestamp == another.timestamp ? 0 : 1);
        }

        @Override
        public String toString() {
            return "[" +
                    "imei: " + imei + ", " +
                    "mac_addr: " + macAddr + ", " +
                    "androidId: " + androidId + ", " +
                    "serial: " + serial + ", " +
                    "cuid: " + cuid + ", " +
                    "deviceId: " + deviceId + ", " +
                    "base64 deviceId: " + deviceIdBase + ", " +
                    "cloudId: " + cloudId + ", " +
                    "version: " + version + ", " +
                    "pkgName: " + pkgName + ", " +
                    "timestamp: " + timestamp +
                    "]";
        }

        /**
         * Key names must match the ones fromJson reads; renaming one here breaks loading of every
         * stored copy.
         */
        public String toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("deviceId", this.deviceId);
                json.put("deviceId_base", this.deviceIdBase);
                json.put("cloudId", this.cloudId);
                json.put("imei", this.imei);
                json.put("mac_addr", this.macAddr);
                json.put("androidId", this.androidId);
                json.put("serial", this.serial);
                json.put("cuid", this.cuid);
                json.put("ver", this.version);
                json.put("pkgName", this.pkgName);
                json.put("timestamp", this.timestamp);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return json.toString();
        }

        /**
         * Returns null for empty input, malformed JSON, or a missing pkgName, deviceId or
         * deviceIdBase; this is the same test as isValid. Missing string keys read as empty
         * through optString.
         */
        static DeviceIdInfo fromJson(String jsonStr) {
            if (TextUtils.isEmpty(jsonStr)) {
                return null;
            }

            try {
                JSONObject json = new JSONObject(jsonStr);
                String deviceId = json.optString("deviceId");
                String deviceIdBase = json.optString("deviceId_base");
                String cloudId = json.optString("cloudId");
                String imei = json.optString("imei");
                String macAddr = json.optString("mac_addr");
                String androidId = json.optString("androidId");
                String serial = json.optString("serial");
                String cuid = json.optString("cuid");
                int version = json.optInt("ver");
                String pkgName = json.optString("pkgName");
                long timestamp = json.optLong("timestamp");
                if (!TextUtils.isEmpty(pkgName) && !TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(deviceIdBase)) {
                    DeviceIdInfo info = new DeviceIdInfo();
                    info.deviceId = deviceId;
                    info.deviceIdBase = deviceIdBase;
                    info.cloudId = cloudId;
                    info.imei = imei;
                    info.macAddr = macAddr;
                    info.androidId = androidId;
                    info.serial = serial;
                    info.cuid = cuid;
                    info.version = version;
                    info.pkgName = pkgName;
                    info.timestamp = timestamp;

                    return info;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        public boolean isValid() {
            return !TextUtils.isEmpty(pkgName) && !TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(deviceIdBase);
        }

    }

    /**
     * Tries the StorageUtil location first, then the primary external storage directory when it is
     * mounted. Without write permission, or when neither location is usable, nothing is written
     * and no error is reported.
     */
    private void saveToExternalStorage(DeviceIdInfo deviceIdInfo) {
        boolean isGranted = ContextCompat.checkSelfPermission(appContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;

        if (isGranted) {
            StorageUtil.StorageItem storageItem = StorageUtil.getStorageItem(appContext);
            if (storageItem != null) {
                File targetFile = new File(storageItem.path, DEVICE_CONFIG_PATH);
                writeInfoToFile(targetFile, deviceIdInfo);
                return;
            }
        }

        String state = Environment.getExternalStorageState();
        boolean mounted = Environment.MEDIA_MOUNTED.equals(state);
        StringBuilder sbPath = new StringBuilder();
        if (isGranted && mounted) {
            File internalStorage = Environment.getExternalStorageDirectory();
            if (internalStorage != null && internalStorage.isDirectory()) {
                sbPath.setLength(0);
                sbPath.append(internalStorage.getAbsolutePath())
                        .append(File.separator)
                        .append(DEVICE_CONFIG_PATH);

                File targetFile = new File(sbPath.toString());
                writeInfoToFile(targetFile, deviceIdInfo);
                return;
            }
        }
    }

    /**
     * For each id, a non-empty current value that differs from the record overwrites the shared
     * cached record and marks a change. An empty current value falls back to the recorded one, or
     * to "". The fourth pair compares getCuid against the record's cuid, not its serial. deviceId
     * and deviceIdBase are not recomputed here.
     */
    private String mergeDeviceIds(DeviceIdInfo deviceIdInfo) {

        String imei = DeviceUtil.getImei2(appContext);
        boolean imeiCurrentEmpty = TextUtils.isEmpty(imei);
        boolean flag = false;
        if (imeiCurrentEmpty) {
            if (!TextUtils.isEmpty(deviceIdInfo.imei)) {
                imei = deviceIdInfo.imei;
            } else {
                imei = "";
            }
        } else {
            if (!TextUtils.equals(imei, deviceIdInfo.imei)) {
                deviceIdInfo.imei = imei;
                flag = true;
            }
        }

        String mac = DeviceUtil.getWifiMac(appContext);
        boolean macCurrentEmpty = TextUtils.isEmpty(mac);
        if (macCurrentEmpty) {
            if (!TextUtils.isEmpty(deviceIdInfo.macAddr)) {
                mac = deviceIdInfo.macAddr;
            } else {
                mac = "";
            }

        } else {
            if (!TextUtils.equals(mac, deviceIdInfo.macAddr)) {
                deviceIdInfo.macAddr = mac;
                flag = true;
            }
        }

        String androidId = DeviceUtil.getAndroidId(appContext);
        boolean androidIdCurrentEmpty = TextUtils.isEmpty(androidId);
        if (androidIdCurrentEmpty) {
            if (!TextUtils.isEmpty(deviceIdInfo.androidId)) {
                androidId = deviceIdInfo.androidId;
            } else {
                androidId = "";
            }
        } else {
            if (!TextUtils.equals(androidId, deviceIdInfo.androidId)) {
                deviceIdInfo.androidId = androidId;
                flag = true;
            }
        }

        String serial = DeviceUtil.getCuid(appContext);
        boolean serialCurrentEmpty = TextUtils.isEmpty(serial);
        if (serialCurrentEmpty) {
            if (!TextUtils.isEmpty(deviceIdInfo.cuid)) {
                serial = deviceIdInfo.cuid;
            } else {
                serial = "";
            }
        } else {
            if (!TextUtils.equals(serial, deviceIdInfo.cuid)) {
                deviceIdInfo.cuid = serial;
                flag = true;
            }
        }

        String cuid = buildCuid(imei, mac, androidId, serial);
        if (flag) {
            // 7 sets all three SS_* bits, so a changed id is written to every store.
            persistAsync(appContext, deviceIdInfo, 7);
        }

        return cuid;
    }

    /**
     * Also the target of the timer set up by scheduleRefresh.
     */
    public static void init(Context context) {
        NetworkProcessor.getInstance().fetchIqidAsync(context);
    }

    /**
     * Creates a new Timer on each call and runs init once, after the delay in milliseconds.
     */
    private void scheduleRefresh(long delay) {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                init(appContext);
            }
        }, delay);
    }

    private DeviceIdInfo readFromExternalStorage() {
        String permission;
        // READ_EXTERNAL_STORAGE exists only from API 16, so older releases check the write
        // permission instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        } else {
            permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        }
        boolean isGranted = ContextCompat.checkSelfPermission(appContext, permission)
                == PackageManager.PERMISSION_GRANTED;

        DeviceIdInfo deviceIdInfo = null;
        if (isGranted) {
            StorageUtil.StorageItem storageItem = StorageUtil.getStorageItem(appContext);
            if (storageItem != null) {
                File targetFile = new File(storageItem.path, DEVICE_CONFIG_PATH);
                if (targetFile.exists()) {
                    deviceIdInfo = readMatchingInfo(targetFile);
                }
            }
        }

        // Falls back to the primary external storage directory when the StorageUtil location is
        // missing, absent or has no usable record.
        if (deviceIdInfo == null) {
            String state = Environment.getExternalStorageState();
            boolean mounted = Environment.MEDIA_MOUNTED.equals(state);
            StringBuilder sbPath = new StringBuilder();
            if (isGranted && mounted) {
                File internalStorage = Environment.getExternalStorageDirectory();
                if (internalStorage != null && internalStorage.isDirectory()) {
                    sbPath.setLength(0);
                    sbPath.append(internalStorage.getAbsolutePath())
                            .append(File.separator)
                            .append(DEVICE_CONFIG_PATH);

                    File targetFile = new File(sbPath.toString());
                    if (targetFile.exists()) {
                        deviceIdInfo = readMatchingInfo(targetFile);
                    }
                }
            }
        }

        return deviceIdInfo;
    }

    /**
     * Store bits used in saveFlags and persistInfo: files dir 1, Settings.System 2, external
     * storage 4.
     */
    private static final int SS_PUBLIC_PATH = 0x1;
    private static final int SS_SETTINGS = 0x1 << 1;
    private static final int SS_EXTERNAL_STORAGE = 0x1 << 2;

    private void persistInfo(Context context, DeviceIdInfo deviceIdInfo, int flag) {
        // The whole record is encrypted once. The files-dir and settings stores hold this string;
        // for the external store it only gates the write, since saveToExternalStorage encrypts the
        // merged list itself.
        String deviceInfo = AESUtil.encrypt(deviceIdInfo.toJson());
        // The files-dir copy needs no permission check.
        if ((flag & SS_PUBLIC_PATH) != 0) {
            File publicFile = new File(context.getFilesDir(), ID_PATH);
            if (!TextUtils.isEmpty(deviceInfo)) {
                FileUtil.writeFile(publicFile, deviceInfo);
            }
        }

        if ((flag & SS_SETTINGS) != 0) {
            boolean isGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_SETTINGS)
                    == PackageManager.PERMISSION_GRANTED;

            if (isGranted && !TextUtils.isEmpty(deviceInfo)) {
                try {
                    // Same key that loadOrCreateInfo reads back through readSystemSetting.
                    String settingName = context.getPackageName() + ".device.idv3";
                    Settings.System.putString(context.getContentResolver(), settingName, deviceInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if ((flag & SS_EXTERNAL_STORAGE) != 0) {
            boolean isGranted = ContextCompat.checkSelfPermission(appContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED;

            if (isGranted && !TextUtils.isEmpty(deviceInfo)) {
                saveToExternalStorage(deviceIdInfo);
            }
        }
    }

    /**
     * Only imei, mac and androidId feed deviceId and deviceIdBase; serial and cuid are stored but
     * feed neither. pkgName stays unset here and is filled in by loadOrCreateInfo, without which
     * fromJson and isValid would reject the stored record.
     */
    private DeviceIdInfo createInfo() {
        DeviceIdInfo info = new DeviceIdInfo();

        String imei = DeviceUtil.getImei2(appContext);
        String mac = DeviceUtil.getWifiMac(appContext);
        String androidId = DeviceUtil.getAndroidId(appContext);
        String serial = DeviceUtil.getSerial(appContext);
        String cuid = DeviceUtil.getCuid(appContext);

        info.imei = imei;
        info.macAddr = mac;
        info.androidId = androidId;
        info.serial = serial;
        info.cuid = cuid;

        info.deviceId = buildDeviceId(imei, mac, androidId);
        info.deviceIdBase = buildEncryptedDeviceId(imei, mac, androidId);
        info.cloudId = PrefUtil.getCloudId(appContext);
        info.timestamp = System.currentTimeMillis();

        return info;
    }

    /**
     * Prefers this package's record, otherwise the first in the list. Because readInfoList sorts
     * the list, that is the oldest record from any other package.
     */
    private DeviceIdInfo readMatchingInfo(File file) {
        List<DeviceIdInfo> list = readInfoList(file);
        if (list != null && !list.isEmpty()) {
            String name = appContext.getPackageName();
            for (DeviceIdInfo info : list) {
                if (TextUtils.equals(name, info.pkgName)) {
                    return info;
                }
            }

            return list.get(0);
        }

        return null;
    }

    /**
     * Read-modify-write of the whole file: every entry with the same pkgName is merged in place,
     * otherwise the record is appended.
     */
    private void writeInfoToFile(File targetFile, DeviceIdInfo deviceIdInfo) {
        List<DeviceIdInfo> list = readInfoList(targetFile);
        if (list == null) {
            list = new ArrayList<>();
        }

        boolean found = false;
        for (DeviceIdInfo deviceIdInfo2 : list) {
            if (TextUtils.equals(deviceIdInfo2.pkgName, deviceIdInfo.pkgName)) {
                deviceIdInfo2.mergeFrom(deviceIdInfo);
                found = true;
            }
        }

        if (!found) {
            list.add(deviceIdInfo);
        }

        JSONArray array = new JSONArray();
        for (DeviceIdInfo o : list) {
            JSONObject json = new JSONObject();
            try {
                json.put("pkgName", o.pkgName);
                // deviceInfo is stored as a JSON string, not a nested object; readInfoList parses
                // it with fromJson and checks that the outer pkgName matches.
                json.put("deviceInfo", o.toJson());
                array.put(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String idsData = AESUtil.encrypt(array.toString());
        if (!TextUtils.isEmpty(idsData)) {
            FileUtil.writeFile(targetFile, idsData);
        }
    }

    /**
     * Sources are tried in a fixed order, and each miss adds its SS_* bit before the next source
     * is read. A loaded record keeps its stored deviceId; only empty fields are filled and cloudId
     * is refreshed.
     */
    private DeviceIdInfo loadOrCreateInfo() {
        File deviceIdInfoFile = new File(appContext.getFilesDir(), ID_PATH);
        DeviceIdInfo info = null;
        if (deviceIdInfoFile.exists()) {
            String deviceIdInfoStr = FileUtil.readFile(deviceIdInfoFile);
            String decryptedInfo = AESUtil.decrypt(deviceIdInfoStr);
            info = DeviceIdInfo.fromJson(decryptedInfo);
        }

        if (info == null) {
            saveFlags = saveFlags | SS_PUBLIC_PATH;
            String key = appContext.getPackageName() + ".device.idv3";
            String strInfo = readSystemSetting(key);
            String decrypted = AESUtil.decrypt(strInfo);
            info = DeviceIdInfo.fromJson(decrypted);
        }

        if (info == null) {
            saveFlags = saveFlags | SS_SETTINGS;
            info = readFromExternalStorage();
        }

        if (info == null) {
            saveFlags = saveFlags | SS_EXTERNAL_STORAGE;
            info = createInfo();
        } else {
            fillMissingFields(info);
            info.cloudId = PrefUtil.getCloudId(appContext);
        }


        // Always set to this package, so a record adopted from another package's external entry is
        // saved under this package's name.
        info.pkgName = appContext.getPackageName();
        persistAsync(appContext, info, saveFlags);

        if (refreshEnabled) {
            // 120000 ms is two minutes.
            scheduleRefresh(120000L);
        }

        // The return value is not used here.
        OaidUtil.getOaid(appContext);

        return info;
    }

    /**
     * Fills only empty fields and leaves deviceId and deviceIdBase untouched. A timestamp of 0 or
     * less is replaced with the current time.
     */
    private DeviceIdInfo fillMissingFields(DeviceIdInfo info) {
        if (TextUtils.isEmpty(info.imei)) {
            info.imei = DeviceUtil.getImei2(appContext);
        }

        if (TextUtils.isEmpty(info.macAddr)) {
            info.macAddr = DeviceUtil.getWifiMac(appContext);
        }

        if (TextUtils.isEmpty(info.androidId)) {
            info.androidId = DeviceUtil.getAndroidId(appContext);
        }

        if (TextUtils.isEmpty(info.serial)) {
            info.serial = DeviceUtil.getSerial(appContext);
        }

        if (TextUtils.isEmpty(info.cuid)) {
            info.cuid = DeviceUtil.getCuid(appContext);
        }

        if (info.timestamp <= 0) {
            info.timestamp = System.currentTimeMillis();
        }

        return info;
    }

    private void persistAsync(final Context context, final DeviceIdInfo deviceIdInfo, final int flag) {
        // From the main thread, the write goes to the shared executor so the file and settings I/O
        // leave the UI thread. Other threads write inline before returning.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    persistInfo(context, deviceIdInfo, flag);
                }
            });
        } else {
            persistInfo(context, deviceIdInfo, flag);
        }
    }

    /**
     * Returns an empty list, never null, when the file gives no content. An entry is dropped when
     * it fails to parse, when its outer pkgName differs from the inner one, or when it is not
     * valid. The result is sorted oldest first.
     */
    private static List<DeviceIdInfo> readInfoList(File file) {
        String fileContent = FileUtil.readFile(file);
        String decrypted = AESUtil.decrypt(fileContent);
        List<DeviceIdInfo> list = new ArrayList<>();
        if (TextUtils.isEmpty(decrypted)) {
            return list;
        }

        try {
            JSONArray array = new JSONArray(decrypted);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                String pkg = obj.optString("pkgName");
                String deviceInfo = obj.optString("deviceInfo");
                DeviceIdInfo info = DeviceIdInfo.fromJson(deviceInfo);
                if (info != null &&
                        TextUtils.equals(pkg, info.pkgName) &&
                        info.isValid()) {
                    list.add(info);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (list.size() > 0) {
            Collections.sort(list);
        }

        return list;
    }

    /**
     * Any exception from the settings provider is turned into null, which loadOrCreateInfo treats
     * like a missing entry.
     */
    private String readSystemSetting(String key) {
        try {
            return Settings.System.getString(appContext.getContentResolver(), key);
        } catch (Exception e) {
            return null;
        }
    }

}
