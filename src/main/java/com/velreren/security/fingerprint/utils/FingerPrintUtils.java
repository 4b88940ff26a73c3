/*
 * Static helpers of the fingerprint code: number parsing, expiry checks, HMAC-SHA256 signing, file
 * writing with an error record under filesDir/finger, and the backup server IPs. getCloudIpList
 * downloads the IPs, setCloudIp stores them as one comma-joined preference, and getCloudIp reads
 * them back for DFPDNSPolicyImpl. savaToFile reports failures through saveErrDateToFile, and
 * checkFingerPrinterErrorDate later logs and deletes that record. Most failures are logged and
 * turned into a fallback such as 0, an empty string, false or an empty list instead of being
 * thrown.
 */
package com.velreren.security.fingerprint.utils;

import android.content.Context;
import android.text.TextUtils;

import com.velreren.net.adapter.HttpRequest;
import com.velreren.net.adapter.INetworkCallback;
import com.velreren.net.adapter.parser.StringResponseParser;
import com.velreren.security.fingerprint.action.Callback;
import com.velreren.security.fingerprint.wrapper.log.FpDebugLog;
import com.velreren.security.fingerprint.wrapper.sp.FpSpHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers of the fingerprint engine: expiry, the request signature, the cached files, the error
 * record and the backup server addresses.
 */
public class FingerPrintUtils {

    private static final String TAG = "FingerPrintUtils";
    private static final String HMAC_KEY = "ANDROID6.0";
    private static final String SP_CLOUD_IP_NUM = "DFP_CLOUD_IP_NUM";
    private static final String SP_CLOUD_IP = "DFP_CLOUD_IP";
    private static final String CLOUD_IP_URL = "https://dfp.example/security/dfp/ip";
    private static final String ERROR_FILE = "error_data";

    private FingerPrintUtils() {
    }

    public static boolean isEmpty(String value) {
        // Also counts the literal text null as empty, which is what a null becomes after string
        // concatenation.
        return TextUtils.isEmpty(value) || "null".equals(value);
    }

    public static long parseLong(String value) {
        // Empty or unparseable input gives 0: " 42 " gives 42, but "4.2" or a value beyond the
        // long range gives 0. Callers read 0 as no value.
        if (TextUtils.isEmpty(value)) {
            return 0L;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /**
     * ttl is the number of seconds a fingerprint may be used after it was saved; exp_time is the
     * time (ms since 1970) it ends. A value that is missing or unreadable sets no limit.
     */
    public static boolean isDfpExpired(String ttl, String expTime, long lastSaveTime) {
        long now = System.currentTimeMillis();
        long ttlSeconds = parseLong(ttl);
        // Example: with ttl 3600 and the last save two hours ago, 7,200,000 ms is more than
        // 3,600,000 ms, so the fingerprint is expired. exp_time is checked only when this check
        // passes.
        if (ttlSeconds > 0 && now - lastSaveTime > ttlSeconds * 1000L) {
            return true;
        }
        // An exp_time of 0 or one that cannot be read skips this check, so a fingerprint with
        // neither value never expires.
        long expireAt = parseLong(expTime);
        return expireAt > 0 && now > expireAt;
    }

    /**
     * The request signature: HMAC-SHA256 of the data as lower-case hex.
     */
    public static String calcHmac(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(HMAC_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] digest = mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff maps the signed byte to 0..255, so -1 prints as ff; 32 digest bytes
                // give 64 hex characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure, including null data, yields an empty string instead of a signature.
            FpDebugLog.log(TAG, e);
            return "";
        }
    }

    /**
     * Writes content to dir/fileName (appending or replacing). When reportError is set, a failure
     * is recorded in the error file together with the fingerprint.
     */
    public static boolean savaToFile(Context context, String dir, String fileName, String content,
                                     boolean append, boolean reportError, String dfp) {
        File folder = new File(dir);
        // exists is checked first because mkdirs returns false for a folder that already exists.
        if (!folder.exists() && !folder.mkdirs()) {
            if (reportError) {
                // Type 1 marks a folder failure and type 2 a write failure.
                saveErrDateToFile(context, dfp, 1, "mkdirs failed: " + dir);
            }
            return false;
        }
        // false for append empties the file before writing.
        try (FileWriter writer = new FileWriter(new File(folder, fileName), append)) {
            writer.write(content);
            return true;
        } catch (IOException e) {
            FpDebugLog.log(TAG, e);
            if (reportError) {
                saveErrDateToFile(context, dfp, 2, "write " + fileName + " failed: " + e.getMessage());
            }
            return false;
        }
    }

    /**
     * Appends one line to the error record: time, type, fingerprint and message as JSON.
     */
    public static void saveErrDateToFile(Context context, String dfp, int type, String message) {
        // A null context records nothing, because the record lives in its files directory.
        if (context == null) {
            return;
        }
        try {
            JSONObject record = new JSONObject();
            record.put("time", System.currentTimeMillis());
            record.put("type", type);
            record.put("dfp", dfp == null ? "" : dfp);
            record.put("msg", message);
            // One JSON object per line in filesDir/finger/error_data, the file
            // checkFingerPrinterErrorDate reads.
            File folder = new File(context.getFilesDir(), "finger");
            if (!folder.exists() && !folder.mkdirs()) {
                return;
            }
            try (FileWriter writer = new FileWriter(new File(folder, ERROR_FILE), true)) {
                writer.write(record.toString());
                writer.write('\n');
            }
        } catch (JSONException | IOException e) {
            FpDebugLog.log(TAG, e);
        }
    }

    /**
     * Logs the recorded errors and clears the record.
     */
    public static void checkFingerPrinterErrorDate(Context context) {
        if (context == null) {
            return;
        }
        File file = new File(new File(context.getFilesDir(), "finger"), ERROR_FILE);
        if (!file.exists()) {
            return;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                FpDebugLog.log(TAG, "fingerprint error: ", line);
            }
        } catch (IOException e) {
            FpDebugLog.log(TAG, e);
        }
        // Runs whether or not the read succeeded, so the record starts empty next time.
        file.delete();
    }

    public static int getCloudIpNum(Context context) {
        // A missing or unparseable value gives 0.
        return (int) parseLong(FpSpHelper.get(context, SP_CLOUD_IP_NUM, "0"));
    }

    public static void setCloudIpNum(Context context, int num) {
        FpSpHelper.set(context, SP_CLOUD_IP_NUM, String.valueOf(num));
    }

    public static void setCloudIp(Context context, List<String> ips) {
        // [a, b] is stored as "a,b", and an empty list as an empty string.
        FpSpHelper.set(context, SP_CLOUD_IP, TextUtils.join(",", ips));
    }

    public static List<String> getCloudIp(Context context) {
        List<String> ips = new ArrayList<>();
        String stored = FpSpHelper.get(context, SP_CLOUD_IP, "");
        if (!TextUtils.isEmpty(stored)) {
            // Trims entries and drops blank ones, so "a, ,b" gives [a, b].
            for (String ip : stored.split(",")) {
                if (!ip.trim().isEmpty()) {
                    ips.add(ip.trim());
                }
            }
        }
        return ips;
    }

    /**
     * Downloads the backup addresses of the fingerprint server (a JSON array of IPs); a failed
     * download calls onFailed with an empty list.
     */
    public static void getCloudIpList(final Callback<List<String>> callback) {
        // Keeps the body as a raw string; the callback runs on a worker thread.
        HttpRequest<String> request = new HttpRequest.Builder<String>()
                .url(CLOUD_IP_URL)
                .method(HttpRequest.Method.GET)
                .genericType(String.class)
                .parser(new StringResponseParser<String>() {
                    @Override
                    public String parse(String data, String charset) {
                        return data;
                    }
                })
                .callBackOnWorkThread()
                .build();
        request.sendRequest(new INetworkCallback<String>() {
            @Override
            public void onResponse(String response) {
                List<String> ips = new ArrayList<>();
                try {
                    // A null body reads as an empty array and gives onSuccess with an empty list.
                    // A body that is not a JSON array calls onFailed.
                    JSONArray array = new JSONArray(response == null ? "[]" : response);
                    for (int i = 0; i < array.length(); i++) {
                        String ip = array.optString(i);
                        // Skips empty entries; entries that are numbers become their text.
                        if (!TextUtils.isEmpty(ip)) {
                            ips.add(ip);
                        }
                    }
                } catch (JSONException e) {
                    callback.onFailed(ips);
                    return;
                }
                callback.onSuccess(ips);
            }

            @Override
            public void onErrorResponse(Exception e) {
                // No error detail is passed on, only an empty list.
                callback.onFailed(new ArrayList<String>());
            }
        });
    }
}
