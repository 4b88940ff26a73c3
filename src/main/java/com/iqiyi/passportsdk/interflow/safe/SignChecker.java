/*
 * Keeps the table of authorized caller packages in a static ArrayMap and mirrors it to a disk
 * cache; each package maps to a CallerInfo holding a signature digest and icon URL. Writers either
 * replace the whole table from a JSON array or add one entry. Both persist it as a JSON array of
 * pkgName/apkSign/appIcon objects, encrypted with DataEncryptor under one cache key, and
 * loadAuthorizedCallers reads it back the same way. Digests are the lower-case MD5 hex of a
 * package's first signing certificate, compared against the table or against one fixed digest. Map
 * changes and lookups run in static synchronized methods, so outside code that iterates the map
 * locks SignChecker.class.
 */
package com.iqiyi.passportsdk.interflow.safe;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.util.ArrayMap;

import com.iqiyi.passportsdk.interflow.core.CallerInfo;

import passport.core.PassportApi2;
import app.util.CommonUtils2;
import app.util.ExceptionLogger;
import app.util.PassportLog2;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignChecker {
    /**
     * 内部签名校验锁
     */
    private static boolean skipCheckSign = false;
    static final String TAG = "SignChecker";
    /**
     * Cache key whose stored text is hex ciphertext from DataEncryptor, not plain JSON.
     */
    private static final String KEY_DISK_CACHE = "ZALVOFEN_KEY_AUTHORIZED_CALLERS";
    private static final String NAME_APPICON = "appIcon";
    private static final String NAME_APKSIGN = "apkSign";
    private static final String NAME_PKGNAME = "pkgName";
    /**
     * Package name to CallerInfo; package-private so QYSignChecker can read it, and it iterates it
     * under the SignChecker.class lock.
     */
    static final ArrayMap<String, CallerInfo> AUTHORIZED_CALLERS = new ArrayMap<>();

    /**
     * Expected MD5 hex digest, compared in checkIqiyiSign.
     */
    private static final String IQIYI_SIGN = "846b46b26f2d9572124e4cfd778e8774";

    /**
     * Overwrites any entry for the same package, leaving its icon unset, then rewrites the whole
     * cache from the map while still holding the class lock.
     */
    public static synchronized void addAuthorizedCaller(String iqiyiPkgName, String sign) {
        CallerInfo callerInfo = new CallerInfo();
        callerInfo.sign = sign;
        AUTHORIZED_CALLERS.put(iqiyiPkgName, callerInfo);
        //写入文件缓存
        saveAuthorizedCallersToFile(callers2JsonArray());
    }

    private static JSONArray callers2JsonArray() {
        // An empty map gives null, and saveAuthorizedCallersToFile then writes nothing, so the
        // previous disk copy stays.
        if (AUTHORIZED_CALLERS.size() > 0) {
            JSONArray list = new JSONArray();
            JSONObject item;
            for (Map.Entry<String, CallerInfo> entry : AUTHORIZED_CALLERS.entrySet()) {
                if (null != entry) {
                    item = new JSONObject();
                    CallerInfo info = entry.getValue();
                    try {
                        item.put(NAME_PKGNAME,entry.getKey());
                        item.put(NAME_APKSIGN,info.sign);
                        item.put(NAME_APPICON,info.icon);
                        list.put(item);
                    } catch (JSONException e) {
                        PassportLog2.printFormattedLog(TAG, "callers2JsonArray:%s", e.getMessage());
                    }

                }
            }
            return list;
        } else {
            return null;
        }
    }

    /**
     * 校验当前包名和签名
     */
    public static boolean checkIqiyiSign(Context context) {
        // The skip flag short-circuits before any package lookup.
        if (isSkipCheckSign()) {
            return true;
        }
        String sign = getPackageSign(context, CommonUtils2.IQIYI_PACKAGE_NAME);
        // A missing package gives a null sign and so false.
        return IQIYI_SIGN.equals(sign);
    }

    public static synchronized CallerInfo getCallerInfo(String pkgName) {
        return AUTHORIZED_CALLERS.get(pkgName);
    }

    public static String getPackageSign(Context context, String callerPackageName) {
        String sign = null;
        PackageManager manager = context.getPackageManager();
        try {
            // GET_SIGNATURES fills packageInfo.signatures; only the first certificate is hashed.
            PackageInfo packageInfo = manager.getPackageInfo(callerPackageName, PackageManager.GET_SIGNATURES);
            if (packageInfo.signatures.length > 0) {
                sign = md5(packageInfo.signatures[0].toByteArray());
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not installed is logged and null is returned.
            ExceptionLogger.logException(TAG, e);
        }
        return sign;
    }

    public static boolean isSkipCheckSign() {
        return skipCheckSign;
    }

    static void loadAuthorizedCallers() {
        // Flow is read, decrypt, parse, then replace the map; every failure leaves the map
        // unchanged.
        String fileCache = PassportApi2.basecore().getStringFromFile(KEY_DISK_CACHE, null);
        if (!CommonUtils2.isEmpty(fileCache)) {
            try {
                // The key depends on device model and SDK level, so older cache contents may not
                // decrypt; a null result leaves the map as it was.
                fileCache = DataEncryptor.decrypt(fileCache);
                if(CommonUtils2.isEmpty(fileCache)){
                    return;
                }
                JSONArray authorizedCallersCache = new JSONArray(fileCache);
                // Replaces the map entirely with the cached entries.
                setAuthorizedCallersToMemory(authorizedCallersCache);
                PassportLog2.printLog(TAG, "loadAuthorizedCallers success");
            } catch (JSONException e) {
                PassportLog2.printFormattedLog(TAG, "loadAuthorizedCallers:%s", e.getMessage());
            }
        } else {
            PassportLog2.printLog(TAG, "loadAuthorizedCallers failed , local disk cache is empty");
        }
    }

    private static String md5(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(bytes);
            byte[] digest = messageDigest.digest();
            for (int i = 0; i < digest.length; i++) {
                // Pads single-digit bytes so each byte gives two characters, e.g. 0x05 gives "05";
                // the 16-byte digest becomes 32 lower-case hex characters.
                if (Integer.toHexString(0xFF & digest[i]).length() == 1) {
                    stringBuilder.append("0").append(Integer.toHexString(0xFF & digest[i]));
                } else {
                    stringBuilder.append(Integer.toHexString(0xFF & digest[i]));
                }
            }
            return stringBuilder.toString();
        } catch (NoSuchAlgorithmException e) {
            ExceptionLogger.logException(TAG, e);
        }
        return null;
    }

    private static void saveAuthorizedCallersToFile(JSONArray authorizedCallers) {
        // Null means there is nothing to save, so the existing cache is kept.
        if (null == authorizedCallers) {
            return;
        }
        // Encrypts with the default IV, which loadAuthorizedCallers relies on when it decrypts.
        String encryptedData = DataEncryptor.encrypt(authorizedCallers.toString());
        PassportApi2.basecore().saveStringToFile(KEY_DISK_CACHE, encryptedData);
    }

    /**
     * Updates memory first, then disk; a null array changes neither, while an empty array clears
     * the map and saves an encrypted empty list.
     */
    public static void setAuthorizedCallers(JSONArray authorizedCallers) {
        setAuthorizedCallersToMemory(authorizedCallers);
        saveAuthorizedCallersToFile(authorizedCallers);
    }

    private static synchronized void setAuthorizedCallersToMemory(JSONArray authorizedCallers) {
        if (null == authorizedCallers) {
            return;
        }
        // Clears before the loop so the map holds only the new array's entries.
        AUTHORIZED_CALLERS.clear();
        if (authorizedCallers.length() == 0) {
            return;
        }
        CallerInfo info;
        for (int i = 0; i < authorizedCallers.length(); i++) {
            JSONObject item = null;
            try {
                // Elements that are not objects are logged and skipped.
                item = authorizedCallers.getJSONObject(i);
            } catch (JSONException e) {
                PassportLog2.printFormattedLog(TAG, "setAuthorizedCallersToMemory:%s", e.getMessage());
            }
            if (null != item) {
                // optString gives "" for missing fields, so an entry without pkgName is stored
                // under the empty key; a repeated pkgName keeps the last entry.
                String pkgName = item.optString(NAME_PKGNAME);
                String iconUrl = item.optString(NAME_APPICON);
                String sign = item.optString(NAME_APKSIGN);
                info = new CallerInfo();
                info.icon = iconUrl;
                info.sign = sign;
                AUTHORIZED_CALLERS.put(pkgName, info);
            }
        }
    }

    /**
     * While true, checkIqiyiSign and checkCallerPackageSign return true without any lookup;
     * isAuthorized ignores it.
     */
    public static void setSkipCheckSign(boolean skipCheckSign) {
        SignChecker.skipCheckSign = skipCheckSign;
    }

}
