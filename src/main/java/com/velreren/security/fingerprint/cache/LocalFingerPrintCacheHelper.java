/*
 * Persists the device fingerprint and the device environment info in two places, SharedPreferences
 * through FpSpHelper and files under the app's files directory, and reads them back. Fingerprint
 * reads pass the stored ttl, expiry time and save time to FingerPrintUtils.isDfpExpired. When it
 * reports expiry they throw FingerPrintExpiredException, leaving the caller to decide on any
 * fallback. Successful fingerprint reads also copy values into the static FingerPintHelper fields,
 * as do the SharedPreferences environment-info calls. The fingerprint file holds one Base64 line
 * of JSON with the keys dfp, exp_time, ttl and last_time.
 */
package com.velreren.security.fingerprint.cache;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.velreren.security.fingerprint.entity.FingerPrintData;
import com.velreren.security.fingerprint.exception.FingerPrintExpiredException;
import com.velreren.security.fingerprint.utils.FingerPintHelper;
import com.velreren.security.fingerprint.utils.FingerPrintUtils;
import com.velreren.security.fingerprint.wrapper.sp.FpSpHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;

public class LocalFingerPrintCacheHelper {

    /**
     * Every public method returns early, with null or nothing, when this is null.
     */
    private Context context;

    public LocalFingerPrintCacheHelper(Context context) {
        this.context = context;
    }

    private static final String LOG_TAG = "LocalFingerPrintCacheHelper";

    /**
     * Decodes the JSON of the fingerprint file. It returns null for an empty string, malformed
     * JSON, or a missing or empty dfp, and a missing last_time reads as 0 through optLong. When
     * dfp is present, the expiry check decides between throwing and updating the FingerPintHelper
     * statics before returning the value.
     */
    private String parse(String jsonString) throws FingerPrintExpiredException {
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                String fingerPrint = jsonObject.optString("dfp");
                String expTime = jsonObject.optString("exp_time");
                String ttl = jsonObject.optString("ttl");
                long lastLoadTime = jsonObject.optLong("last_time");
                if (!TextUtils.isEmpty(fingerPrint)) {
                    if (isDfpExpired(ttl, expTime, lastLoadTime)) {
                        throw new FingerPrintExpiredException("FingerPrint is expired");
                    } else {

                        FingerPintHelper.dfp = fingerPrint;
                        FingerPintHelper.expirtTime = expTime;
                        FingerPintHelper.ttl = ttl;
                        FingerPintHelper.lastSaveTime = lastLoadTime;
                        return fingerPrint;
                    }
                }
            } catch (JSONException e) {
                DebugLog.log(LOG_TAG, e.getMessage());
            }
        }
        return null;
    }

    private boolean isDfpExpired(String ttl, String expTime, long lastLoadTime) {
        return FingerPrintUtils.isDfpExpired(ttl, expTime, lastLoadTime);
    }


    /**
     * Returns "" rather than null when the key is absent, and overwrites FingerPintHelper.dim with
     * whatever it read, including that empty string.
     */
    public String readDevInfoDataFromBigSP() {
        if (context == null) return null;
        String devInfoData = FpSpHelper.get(context, "DFP_DEV_ENV_INFO", "");
        FingerPintHelper.dim = devInfoData;
        return devInfoData;
    }

    /**
     * Reads the environment info from files/dev_env_data, falling back to
     * files/finger/dev_env_data, which is where writeDevInfoDataToFile stores it. Lines are joined
     * without separators because readLine drops line endings. A missing file, empty content or an
     * IOException all give null.
     */
    public String readDevInfoDataFromFile() {
        if (context == null) return null;
        FileReader fileReader = null;
        BufferedReader reader = null;

        StringBuilder tempString = new StringBuilder();
        try {
            File file = new File(context.getFilesDir(), "dev_env_data");
            if (!file.exists()) {
                file = new File(context.getFilesDir() + File.separator + "finger", "dev_env_data");
                if (!file.exists()) {
                    return null;
                }
            }
            fileReader = new FileReader(file);
            reader = new BufferedReader(fileReader);

            String tempLine;
            // 一次读入一行，直到读入null为文件结束
            while ((tempLine = reader.readLine()) != null) {
                tempString.append(tempLine);
            }

            String resultString = tempString.toString();

            if (TextUtils.isEmpty(resultString)) {
                if (fileReader != null) {
                    try {
                        fileReader.close();
                    } catch (IOException e) {
                        DebugLog.log(LOG_TAG, e.getMessage());
                    }
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        DebugLog.log(LOG_TAG, e.getMessage());
                    }
                }
                return null;
            }
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException e) {
                    DebugLog.log(LOG_TAG, e.getMessage());
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    DebugLog.log(LOG_TAG, e.getMessage());
                }
            }
            return resultString;
        } catch (IOException e) {
            DebugLog.log(LOG_TAG, e.getMessage());
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException e1) {
                    DebugLog.log(LOG_TAG, e1.getMessage());
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                    DebugLog.log(LOG_TAG, e1.getMessage());
                }
            }
        } finally {
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException e) {
                    DebugLog.log(LOG_TAG, e.getMessage());
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    DebugLog.log(LOG_TAG, e.getMessage());
                }
            }
        }
        return null;
    }

    /**
     * Checks the root file first, then the finger subdirectory that writeFingerPrintToFile writes
     * to. An empty first line or an IOException gives null. FingerPrintExpiredException from parse
     * passes through to the caller after the finally block closes the readers.
     */
    public String readFingerPrintFromFile() throws FingerPrintExpiredException {
        if (context == null) return null;
        BufferedReader reader = null;
        FileReader fileReader = null;
        try {
            File file = new File(context.getFilesDir(), "fingerprint");

            if (!file.exists()) {
                file = new File(context.getFilesDir() + File.separator + "finger", "fingerprint");
                if (!file.exists()) {
                    return null;
                }
            }

            fileReader = new FileReader(file);
            reader = new BufferedReader(fileReader);

            // 只读取第一行
            String tempLine = reader.readLine();
            if (!FingerPrintUtils.isEmpty(tempLine)) {
                // NO_WRAP matches the single-line encoding written by writeFingerPrintToFile; the
                // decoded bytes become a String in the platform default charset, as getBytes uses
                // when writing.
                String decodedJsonString = new String(android.util.Base64.decode(tempLine, Base64.NO_WRAP));
                return parse(decodedJsonString);

            }
        } catch (IOException e) {
            DebugLog.logParts(LOG_TAG, "Read file exception: ", e.getMessage());
        } finally {
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException e) {
                    DebugLog.logParts(LOG_TAG, "Read fingerprint from file failed, IOException e : ", e.getMessage());
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    DebugLog.log(LOG_TAG, e.getMessage());
                }
            }
        }
        return null;
    }

    /**
     * Reads the four SharedPreferences keys written by writeFingerPrintToSP; a missing save time
     * defaults to the string "0". expTime and ttl may be null and are passed to the expiry check
     * as they are. Only a non-empty fingerprint triggers the check and the copy into the
     * FingerPintHelper statics; otherwise null is returned.
     */
    public String readFingerPrintFromSP() throws FingerPrintExpiredException {
        if (context == null) return null;
        String fingerprint = FpSpHelper.get(context, "DFP_DEV_FP", null);
        String expTime = FpSpHelper.get(context, "DFP_FP_EXP_TIME", null);
        String ttl = FpSpHelper.get(context, "DFP_TTL", null);
        long lastSaveTime = FingerPrintUtils.parseLong(FpSpHelper.get(context, "DFP_LAST_GET_TIME", "0"));

        if (!FingerPrintUtils.isEmpty(fingerprint)) {
            if (isDfpExpired(ttl, expTime, lastSaveTime)) {
                throw new FingerPrintExpiredException("FingerPrint is expired");
            } else {
                FingerPintHelper.dfp = fingerprint;
                FingerPintHelper.expirtTime = expTime;
                FingerPintHelper.ttl = ttl;
                FingerPintHelper.lastSaveTime = lastSaveTime;
                return fingerprint;
            }
        }
        return null;
    }

    /**
     * fileName is used as the key passed to FpSpHelper.get, with null when the key is absent.
     */
    public String readSharedPreference(String fileName) {
        if (context == null) return null;
        return FpSpHelper.get(context, fileName, null);
    }

    /**
     * Empty input is ignored, so this method never clears a stored value; otherwise both
     * FingerPintHelper.dim and the DFP_DEV_ENV_INFO entry are replaced.
     */
    public void writeDevInfoDataToBigSP(String dim) {
        if (context == null || TextUtils.isEmpty(dim)) return;
        FingerPintHelper.dim = dim;
        FpSpHelper.set(context, "DFP_DEV_ENV_INFO", dim);
    }

    /**
     * Writes into the finger subdirectory, the second location readDevInfoDataFromFile checks;
     * empty input is ignored.
     */
    public void writeDevInfoDataToFile(String dim) {
        if (context == null || TextUtils.isEmpty(dim)) return;
        String childPath = context.getFilesDir() + File.separator + "finger";
        FingerPrintUtils.savaToFile(context, childPath, "dev_env_data", dim, false, false, null);
    }

    /**
     * Serialises the entity with the caller's save time into JSON and Base64-encodes it without
     * line breaks, so it fits on the single line readFingerPrintFromFile reads. It is saved as
     * finger/fingerprint. A JSONException is recorded through saveErrDateToFile, and then nothing
     * is written.
     */
    public void writeFingerPrintToFile(FingerPrintData fingerprintData, long lastSaveTime) {
        if (context == null || fingerprintData == null) return;
        String fingerPrint = fingerprintData.getFingerPrint();
        String expTime = fingerprintData.getExpireTime();
        String ttl = fingerprintData.getTtl();

        String jsonString = null;
        try {

            JSONObject jsonObject = new JSONObject();

            jsonObject.put("dfp", fingerPrint);
            jsonObject.put("exp_time", expTime);
            jsonObject.put("ttl", ttl);
            jsonObject.put("last_time", lastSaveTime);

            jsonString = jsonObject.toString();
        } catch (JSONException e) {
            DebugLog.log(LOG_TAG, e.getMessage());
            FingerPrintUtils.saveErrDateToFile(context, fingerprintData.getFingerPrint() , 3, "convert date to Json exception" + e.getMessage());
            return;
        }

        String childPath = context.getFilesDir() + File.separator + "finger";

        FingerPrintUtils.savaToFile(context, childPath, "fingerprint", Base64.encodeToString(jsonString.getBytes(), Base64.NO_WRAP), false, true, fingerprintData.getFingerPrint());

    }

    /**
     * Stores each field under its own key, with the save time as a decimal string that
     * readFingerPrintFromSP parses back. It then passes the fingerprint to
     * FingerPintHelper.saveFingerPrintForBi; the FingerPintHelper statics are not set here.
     */
    public void writeFingerPrintToSP(FingerPrintData fingerprintData, long lastSaveTime) {
        if (context == null || fingerprintData == null) return;

        FpSpHelper.set(context, "DFP_DEV_FP", fingerprintData.getFingerPrint());
        FpSpHelper.set(context, "DFP_FP_EXP_TIME", fingerprintData.getExpireTime());
        FpSpHelper.set(context, "DFP_TTL", fingerprintData.getTtl());
        FpSpHelper.set(context, "DFP_LAST_GET_TIME", String.valueOf(lastSaveTime));
        FingerPintHelper.saveFingerPrintForBi(context, fingerprintData.getFingerPrint());
    }

    /**
     * Generic setter without the empty-value check that the dev-info writers apply.
     */
    public void writeSharedPreference(String key, String value) {
        if (context == null) return;
        FpSpHelper.set(context, key, value);
    }

}
