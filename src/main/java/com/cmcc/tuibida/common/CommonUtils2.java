/*
 * Static helpers used across the SDK: manifest metadata lookups, device identifiers, hashing and
 * hex encoding, token parsing, timestamps, and blocking HTTP GET and POST with 3-second timeouts.
 * The HTTP helpers catch exceptions and report failure through their return value, as an empty
 * string, or as null or an error text for the Network-bound GET, so callers must test the string
 * they get back. getImei and getLocalId return a stored non-empty value from preferences before
 * computing anything, and they store what they compute. Several methods turn failures into empty
 * strings, "-" or -1 instead of throwing.
 */
package com.cmcc.tuibida.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Network;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.cmcc.tuibida.common.log.JLog;
import com.cmcc.tuibida.common.prefs.PrefsUtil;
import com.cmcc.tuibida.message.AwakenReport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 常用工具类
 */
public class CommonUtils2 {
    /**
     * The one permission checked before reading telephony identifiers; the empty-string
     * concatenation still yields the plain READ_PHONE_STATE name.
     */
    public static String[] requiredPermissions = {"android.permission" + "" + "" + ".READ_PHONE_STATE"};

    private static final String TAG = CommonUtils2.class.getSimpleName();

    /**
     * 字符串加密处理，失败时返回原字符串
     */
    public static String encryptSafe(String str) {
        // Starts from the input, so any exception from the cipher returns the input unchanged, and
        // the result alone does not show whether encryption happened.
        String encrypted = str;
        try {
            encrypted = AwakenReport.encrypt(str);
        } catch (Exception e) {
        }
        return encrypted;
    }

    /**
     * 字符串解密处理，失败时返回原字符串
     */
    public static String decryptSafe(String str) {
        // Same fallback as encryptSafe: on any exception the input is returned as is.
        String decrpted = str;
        try {
            decrpted = AwakenReport.decrypt(str);
        } catch (Exception e) {

        }

        return decrpted;
    }

    /**
     * 获取应用图标，失败时返回-1
     */
    public static int getAppIcon(Context context) {
        int drawable;
        String pkName = context.getPackageName();
        PackageManager pkManager = context.getPackageManager();
        try {
            ApplicationInfo appInfo = pkManager.getApplicationInfo(pkName, PackageManager.GET_UNINSTALLED_PACKAGES);
            drawable = appInfo.icon;
        } catch (Exception e) {
            // -1 separates a failed lookup from an app that simply has no icon, which
            // ApplicationInfo reports as 0.
            drawable = -1;
            e.printStackTrace();
        }
        return drawable;
    }

    public static String getImei(Context context) {
        String imei = (String) PrefsUtil.getPref(context, "imei", "");
        // Only a non-empty cached value counts as a hit; an empty one falls through and is read
        // again.
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }

        if (hasPermissions(context, new String[]{"android.permission.READ_PHONE_STATE"})) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                // getDeviceId can still throw SecurityException. It becomes an empty string, which
                // is stored but treated as a miss on the next call.
                imei = telephonyManager.getDeviceId();
            } catch (SecurityException e) {
                imei = "";
            }
            PrefsUtil.putPref(context, "imei", imei);
        } else {
            // Without the permission nothing is stored, and the empty string from preferences is
            // returned.
            Log.i("", "====warn phonepermission=======");
        }
        return imei;
    }

    public static String getSubscriberId(Context context) {
        String imsi;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Every failure path (no service, null id, any exception) gives an empty string rather
            // than null, so callers can call isEmpty and equals on the result.
            if (telephonyManager == null) {
                return "";
            }

            imsi = telephonyManager.getSubscriberId();
            if (imsi == null) {
                return "";
            }

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        return imsi;
    }

    /**
     * 获取唯一标识码
     * SHA-256(IMEI + IMSI)，二者有一不可用时以 IMEI + 当前时间生成
     */
    public static String getLocalId(Context context) {
        String lid = (String) PrefsUtil.getPref(context, "lid", "");
        if (!TextUtils.isEmpty(lid)) {
            return lid;
        }

        String imsi = getSubscriberId(context);
        String imei = getImei(context);
        // When both ids are present the id can be reproduced: the same IMEI and IMSI concatenate
        // to the same input and hash to the same 64-character SHA-256 hex string.
        if (!TextUtils.isEmpty(imei) && !TextUtils.isEmpty(imsi)) {
            String str = imei + imsi;
            lid = digest2(str.getBytes(), "SHA-256");

        } else {
            // Fallback when either id is missing: the current millisecond time is appended, so a
            // recomputed id differs each time and only the stored copy keeps it stable. With an
            // empty-string IMEI, only the time digits are hashed.
            String imeiTmp = imei;
            long tt = System.currentTimeMillis();
            imeiTmp += tt;
            if (imeiTmp != null) {
                String str = imeiTmp;
                lid = digest2(str.getBytes(), "SHA-256");
            }
        }

        PrefsUtil.putPref(context, "lid", lid);
        return lid;
    }

    /**
     * 是否需要获取手机号
     */
    public static boolean needGetPhoneNumber(Context ctx) {
        // Three cases. With no SIM id the result is false and nothing is written. A SIM id that
        // differs from the stored "imsi", including the first run when nothing is stored, raises
        // the flag and returns true. For the same SIM, the stored flag decides, and it defaults to
        // true.
        String curIMSI = getSubscriberId(ctx);
        String oldIMSI = (String) PrefsUtil.getPref(ctx, "imsi", "");
        boolean needGetPhoneNumber = (Boolean) PrefsUtil.getPref(ctx, "key_need_get_phone_number", true);
        boolean bApnChange = false;

        boolean needGetPhoneNum = false;
        if (TextUtils.isEmpty(curIMSI)) {
            needGetPhoneNum = false;
        } else if (!TextUtils.isEmpty(curIMSI) && !curIMSI.equals(oldIMSI)) {
            bApnChange = true;
        } else {
            needGetPhoneNum = needGetPhoneNumber;
        }

        if (bApnChange) {
            PrefsUtil.putPref(ctx, "key_need_get_phone_number", true);
            needGetPhoneNum = true;
            JLog.file("mlog", "imsi change curIMSI " + curIMSI + " oldIMSI " + oldIMSI);
        }

        return needGetPhoneNum;
    }

    /**
     * 获取AppId
     */
    public static String getAppId(Context context) {
        String APPID = null;
        try {
            ApplicationInfo app = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            // A missing metadata bundle and a missing key both throw a RuntimeException that the
            // NameNotFoundException handler does not catch; only a failed package lookup returns
            // null.
            APPID = bundle == null ? null : bundle.getString("appid_with_bsms");
            if (APPID == null) {
                Log.d(TAG, "APPID is null");
                throw new RuntimeException("AndroidManifest配置中必须配置 appId，请参考官方集成文档配置。");
            } else {
                // Keeps the text between the first "(" and the final character: "x(42)" gives
                // "42". With no "(" indexOf returns -1, so "abc" becomes "ab".
                APPID = APPID.substring(APPID.indexOf("(") + 1, APPID.length() - 1);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return APPID;
    }

    public static String getCallbackClassName(Context context) {
        String callbackName = null;

        try {
            ApplicationInfo app = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            // Any failure, including a null metadata bundle, is caught and yields null, which
            // BSMSClient.loadClient turns into a configuration error.
            callbackName = bundle.getString("bsmscallback");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return callbackName;
    }

    /**
     * 解析token获取手机号
     *
     * @param token 唯一标识码
     * @return 手机号
     */
    public static String parseToken(String token) {
        String number = "";

        if (TextUtils.isEmpty(token)) {
            return number;
        }

        // Removes at most one trailing newline.
        if (token.endsWith("\n")) {
            token = token.substring(0, token.length() - 1);
        }

        // Expected form is "P.S": the number is P Base64-decoded, returned only when S equals
        // md5(P plus a fixed salt). A different number of dot-separated parts, or a signature
        // mismatch, returns an empty string.
        String tokenArray[] = token.split("\\.");
        if (tokenArray != null && tokenArray.length == 2) {
            if (tokenArray[1].equals(md5(tokenArray[0] + "YOUR_TOKEN_SALT"))) {
                number = new String(Base64.decode(tokenArray[0], 0));
            }
        }
        return number;
    }

    /**
     * 创建并配置HttpURLConnection
     */
    private static HttpURLConnection openConnection2(String methodMode, String url, String referer, String origin)
            throws IOException {
        HttpURLConnection conn = (HttpURLConnection) (new URL(url)).openConnection();
        // doOutput has to be true for POST so that getOutputStream can send a body.
        if (methodMode.equals("POST")) {
            conn.setDoOutput(true);
        } else if (methodMode.equals("GET")) {
            conn.setDoOutput(false);
        }

        conn.setConnectTimeout(3000);
        conn.setReadTimeout(3000);
        conn.setDoInput(true);
        conn.setUseCaches(false);
        conn.setRequestMethod(methodMode);
        conn.setRequestProperty("Connection", "Keep-Alive");
        conn.setRequestProperty("Charset", "UTF-8");
        conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        conn.setRequestProperty("accept", "application/json");
        // setRequestProperty replaces the earlier "Keep-Alive" value, so above API level 13 every
        // request asks the server to close the connection.
        if (Build.VERSION.SDK != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
            conn.setRequestProperty("Connection", "close");
        }

        // Referer and Origin are sent only when both are non-empty.
        if (!TextUtils.isEmpty(referer) && !TextUtils.isEmpty(origin)) {
            conn.setRequestProperty("Referer", referer);
            conn.setRequestProperty("Origin", origin);
        }

        return conn;
    }

    public static String md5(String string) {
        // Null or empty input gives an empty string, not the digest of an empty string.
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(string.getBytes());
            String result = "";
            for (byte b : bytes) {
                // b & 0xff maps the signed byte to 0–255, and single digits get a leading zero, so
                // each byte adds exactly two characters; 0x0A becomes "0a".
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result += temp;
            }
            return result;
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * 判断相关权限是否具备
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        // A null array returns false, while an empty array returns true because no check can fail.
        if (permissions == null) {
            return false;
        }

        boolean ret = true;
        try {
            PackageManager pm = context.getPackageManager();
            // Does not stop at the first missing permission, so every missing one is logged.
            for (int i = 0; i < permissions.length; i++) {
                if (pm.checkPermission(permissions[i], context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                    ret = false;
                    Log.e(TAG, "BSMSClient Initialization failure,need permission " + permissions[i]);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }

        return ret;
    }

    public static String httpGet(String url) {
        return httpGetWithHeaders(url, "", "");
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取 yyyyMMddHHmmss 格式时间
     *
     * @return yyyyMMddHHmmss 格式时间
     */
    public static String getTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        sdf.setTimeZone(TimeZone.getDefault());

        return String.valueOf(sdf.format(System.currentTimeMillis()));
    }

    public static String randomUuid() {
        return UUID.randomUUID().toString();
    }

    public static String getDeviceBrand() {
        return android.os.Build.BRAND;
    }

    public static String digest2(byte[] data, String algorithm) {
        String result = null;
        try {
            // A null or empty algorithm falls back to MD5; an unknown name is logged and gives
            // null.
            if (algorithm == null || algorithm.equals("")) {
                algorithm = "MD5";
            }

            MessageDigest md = MessageDigest.getInstance(algorithm);
            md.update(data);
            result = bytesToHex(md.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Same two-characters-per-byte encoding as md5; a 32-byte SHA-256 digest becomes 64 hex
     * characters.
     */
    public static String bytesToHex(byte[] bytes) {
        String hexString = "";
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            if (hex.length() == 1) {
                hexString += "0";
            }
            hexString += hex;
        }

        return hexString;
    }

    /**
     * 获取 yyyyMMddHHmmssSSS 格式时间
     *
     * @return yyyyMMddHHmmssSSS 格式时间
     */
    public static String getTimestampMillis() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        sdf.setTimeZone(TimeZone.getDefault());
        return String.valueOf(sdf.format(System.currentTimeMillis()));
    }

    public static String httpPost(String url, String json) {
        return httpPostWithHeaders(url, json, "", "");
    }

    public static String httpPostWithHeaders(String url, String json, String referer, String origin) {
        HttpURLConnection conn = null;
        String ret = "";
        try {
            conn = openConnection2("POST", url, referer, origin);
            if (json != null) {
                // The body is written only when it is non-empty; otherwise the POST goes out with
                // no body.
                if (!TextUtils.isEmpty(json)) {
                    OutputStream out = conn.getOutputStream();
                    out.write(json.getBytes());
                    out.flush();
                    out.close();
                }
            }

            // Reading the response code sends the request; only 200, 301 and 302 are handled, and
            // any other status leaves the result empty.
            int resultCode = conn.getResponseCode();
            if (HttpURLConnection.HTTP_OK == resultCode) {
                ByteArrayOutputStream dataByteArrayOutputStream = new ByteArrayOutputStream();
                InputStream inputStream = conn.getInputStream();

                byte[] data = new byte[1024];
                int count;
                while ((count = inputStream.read(data)) != -1) {
                    dataByteArrayOutputStream.write(data, 0, count);
                    data = null;
                    data = new byte[1024];
                }

                // The response bytes are decoded with the platform default charset.
                ret = new String(dataByteArrayOutputStream.toByteArray());
                dataByteArrayOutputStream.close();
                inputStream.close();
            } else if (resultCode == HttpURLConnection.HTTP_MOVED_PERM
                    || resultCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                String location = conn.getHeaderField("Location");
                Log.i(TAG, "进行了重定向:" + location);
                // A redirect is followed by recursing with the same body, Referer and Origin.
                ret = httpPostWithHeaders(location, json, referer, origin);
            }

            conn.disconnect();
        } catch (Exception e) {
            if (conn != null) {
                conn.disconnect();
            }

            // Any exception, including a timeout after 3 seconds, is reported as an empty string.
            ret = "";
        }

        return ret;
    }

    public static String httpGetWithHeaders(String url, String referer, String origin) {
        HttpURLConnection conn = null;
        String ret = "";
        try {
            conn = openConnection2("GET", url, referer, origin);
            int resultCode = conn.getResponseCode();
            if (HttpURLConnection.HTTP_OK == resultCode) {
                ByteArrayOutputStream dataByteArrayOutputStream = new ByteArrayOutputStream();
                InputStream inputStream = conn.getInputStream();
                byte[] data = new byte[1024];
                int count;
                while ((count = inputStream.read(data)) != -1) {
                    dataByteArrayOutputStream.write(data, 0, count);
                    data = null;
                    data = new byte[1024];
                }

                ret = new String(dataByteArrayOutputStream.toByteArray());
                dataByteArrayOutputStream.close();
                inputStream.close();
            } else if (resultCode == HttpURLConnection.HTTP_MOVED_PERM
                    || resultCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                String location = conn.getHeaderField("Location");
                Log.i(TAG, "进行了重定向:" + location);
                // The GET redirect goes through httpGet, so Referer and Origin are not sent to the
                // new location.
                ret = httpGet(location);
            }


            conn.disconnect();
        } catch (Exception e) {
            if (conn != null) {
                conn.disconnect();
            }

            ret = "";
        }

        return ret;
    }

    /**
     * Opens the connection through the given Network so the request uses that network. Unlike the
     * other helpers, a non-200 status returns "error code is N" and an exception returns null.
     */
    public static String httpGetViaNetwork(String url, Network network,
                                           String referer, String origin) {
        HttpURLConnection connection = null;
        InputStream is = null;
        ByteArrayOutputStream bos = null;
        String result = null;

        try {
            URL getRegUrl = new URL(url);
            connection = (HttpURLConnection) (network
                    .openConnection(getRegUrl));

            connection.setReadTimeout(3000);
            connection.setConnectTimeout(3000);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("accept", "*/*");
            connection.setRequestProperty("connection", "Keep-Alive");

            if (!TextUtils.isEmpty(referer) && !TextUtils.isEmpty(origin)) {
                connection.setRequestProperty("Referer", referer);
                connection.setRequestProperty("Origin", origin);
            }

            if (connection.getResponseCode() == 200) {
                is = connection.getInputStream();
                int len = -1;
                bos = new ByteArrayOutputStream();
                byte[] buf = new byte[128];
                while ((len = is.read(buf)) != -1) {
                    bos.write(buf, 0, len);
                }

                bos.flush();
                // bos.toString decodes the body with the platform default charset.
                result = bos.toString();
            } else {
                result = "error code is " + connection.getResponseCode();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Streams and the connection are released in finally on every path; close failures are
            // ignored.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }

            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                }
            }

            if (connection != null) {
                connection.disconnect();
            }
        }

        return result;
    }

    public static String getJsonString(JSONObject jsonobj, String key) {
        // A missing key, a null object or a JSON null all come back as "-", so callers can compare
        // the result without checking for null.
        String value = "-";
        if (jsonobj != null) {
            try {
                value = jsonobj.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if ("null".equals(value)) {
            value = "-";
        }

        return value;
    }
}
