/*
 * Resolves the device fingerprint (dfp) and encoded environment info (dim) from a chain of caches,
 * falling back to background work when they are empty. Each lookup checks the in-memory values in
 * FingerPintHelper first, then the SP and file stores behind LocalFingerPrintCacheHelper. An empty
 * fingerprint starts a server request on a new thread, and empty env info posts a collection task
 * that encodes the data and writes both stores. getAllFingerPrintInfo joins both into a signed
 * JSON object memoized in FingerPintHelper.liteDim.
 */
package com.velreren.security.fingerprint;

import android.content.Context;
import android.text.TextUtils;

import com.velreren.security.fingerprint.action.Callback;
import com.velreren.security.fingerprint.action.DataCollector;
import com.velreren.security.fingerprint.action.RequestDFP;
import com.velreren.security.fingerprint.cache.LocalFingerPrintCacheHelper;
import com.velreren.security.fingerprint.exception.FingerPrintExpiredException;
import com.velreren.security.fingerprint.utils.FingerPintHelper;
import com.velreren.security.fingerprint.utils.FingerPrintUtils;
import android.util.Base64;
import com.velreren.security.fingerprint.wrapper.log.FpDebugLog;
import com.velreren.security.fingerprint.wrapper.schedule.FpPostRunnable;

import org.json.JSONException;
import org.json.JSONObject;

public class FingerPrintManager {
    public static final String TAG = "FingerPrintManager : ";

    /**
     * Each cache miss starts its own thread, which passes the callback straight to
     * RequestDFP.requestFingerPrint.
     */
    private class RequestDFPThread extends Thread {
        private com.velreren.security.fingerprint.action.Callback<String> callBack;
        private Context context;

        public RequestDFPThread(Context context, com.velreren.security.fingerprint.action.Callback<String> callback) {
            super("RequestDFPThread");
            this.context = context;
            this.callBack = callback;
        }

        @Override
        public void run() {
            new RequestDFP().requestFingerPrint(this.context, this.callBack);
        }
    }

    /**
     * The JVM initializes the holder on the first getInstance call, so one manager is built lazily
     * without explicit locking.
     */
    private static class SingletonHolder {
        static FingerPrintManager instance;

        private SingletonHolder() {
        }

        static {
            instance = new FingerPrintManager();
        }
    }

    /**
     * Order is memory, SP, then file; the file is read only when SP gives null or empty. If the SP
     * read throws FingerPrintExpiredException, it is logged, the file is not tried and "" is
     * returned.
     */
    public String getCachedFingerPrint(Context context) {
        String str = null;
        String cachedDFP = FingerPintHelper.getCachedDFP();
        if (!FingerPrintUtils.isEmpty(cachedDFP)) {
            return cachedDFP;
        }
        try {
            String sPCachedFingerPrint = getSPCachedFingerPrint(context);
            if (TextUtils.isEmpty(sPCachedFingerPrint)) {
                sPCachedFingerPrint = getFileCachedFingerPrint(context);
            }
            str = sPCachedFingerPrint;
        } catch (FingerPrintExpiredException e) {
            FpDebugLog.log(TAG, e);
        }
        if (str == null) {
            str = "";
        }
        return str;
    }

    public static com.velreren.security.fingerprint.FingerPrintManager getInstance() {
        return SingletonHolder.instance;
    }

    private String getFileCachedFingerPrint(Context context) throws FingerPrintExpiredException {
        return new LocalFingerPrintCacheHelper(context).readFingerPrintFromFile();
    }

    private String getSPCachedFingerPrint(Context context) throws FingerPrintExpiredException {
        return new LocalFingerPrintCacheHelper(context).readFingerPrintFromSP();
    }

    /**
     * Same chain as getCachedFingerPrint but without the file fallback; an expired or absent SP
     * value yields "".
     */
    public String getOnlySPCachedFingerPrint(Context context) {
        String str = null;
        String cachedDFP = FingerPintHelper.getCachedDFP();
        if (!FingerPrintUtils.isEmpty(cachedDFP)) {
            return cachedDFP;
        }
        try {
            str = new LocalFingerPrintCacheHelper(context).readFingerPrintFromSP();
        } catch (FingerPrintExpiredException e) {
            FpDebugLog.log(TAG, e);
        }
        if (str == null) {
            str = "";
        }
        return str;
    }

    /**
     * Only a null SP value leads to the file read; an empty SP string skips the file but still
     * schedules collection. Collection is asynchronous, so this call returns "" and only a later
     * call can find the new value.
     */
    public String getCachedEnvInfo(Context context) {
        String str = "";
        String cachedDim = FingerPintHelper.getCachedDim();
        if (!FingerPrintUtils.isEmpty(cachedDim)) {
            return cachedDim;
        }
        LocalFingerPrintCacheHelper localFingerPrintCacheHelper = new LocalFingerPrintCacheHelper(context);
        String readDevInfoDataFromBigSP = localFingerPrintCacheHelper.readDevInfoDataFromBigSP();
        if (readDevInfoDataFromBigSP == null) {
            readDevInfoDataFromBigSP = localFingerPrintCacheHelper.readDevInfoDataFromFile();
        }
        if (TextUtils.isEmpty(readDevInfoDataFromBigSP)) {
            collectDevInfoAsync(context);
        }
        if (readDevInfoDataFromBigSP != null) {
            str = readDevInfoDataFromBigSP;
        }
        return str;
    }

    /**
     * While liteDim is set it is returned unchanged, even if the caches have filled since. sig
     * applies calcHmac to dfp + dim + "ANDROID6.0", matching the ver and plat fields: dfp "a" with
     * dim "b" signs "abANDROID6.0". After a JSONException the partial object is still cached.
     */
    public JSONObject getAllFingerPrintInfo(Context context) {
        if (FingerPintHelper.liteDim != null) {
            return FingerPintHelper.liteDim;
        }
        JSONObject jSONObject = new JSONObject();
        try {
            String cachedFingerPrint = getCachedFingerPrint(context);
            String cachedEnvInfo = getCachedEnvInfo(context);
            String calcHmac = FingerPrintUtils.calcHmac((cachedFingerPrint + cachedEnvInfo) + "ANDROID6.0");
            jSONObject.put("dfp", cachedFingerPrint);
            jSONObject.put("dim", cachedEnvInfo);
            jSONObject.put("ver", "6.0");
            jSONObject.put("plat", "ANDROID");
            jSONObject.put("sig", calcHmac);
        } catch (JSONException e) {
            FpDebugLog.log(TAG, e);
        }
        FingerPintHelper.liteDim = jSONObject;
        return jSONObject;
    }

    private FingerPrintManager() {
    }

    /**
     * On a hit the callback runs synchronously on the caller's thread; on a miss the request
     * thread starts and "" returns at once, so the fetched value arrives only through the
     * callback.
     */
    public String getCachedFingerPrintOrDoRequest(Context context, com.velreren.security.fingerprint.action.Callback<String> callback) {
        if (FpApplication.sApplication == null) {
            FpApplication.sApplication = context.getApplicationContext();
        }
        String cachedFingerPrint = getCachedFingerPrint(context);
        if (TextUtils.isEmpty(cachedFingerPrint)) {
            doRequestToServer(context, callback);
            return "";
        }
        if (callback != null) {
            callback.onSuccess(cachedFingerPrint);
        }
        return cachedFingerPrint;
    }

    private void doRequestToServer(Context context, com.velreren.security.fingerprint.action.Callback<String> callback) {
        new RequestDFPThread(context, callback).start();
    }

    private void collectDevInfoAsync(Context context) {
        FpPostRunnable.postRunnable(new CollectDevInfoRunnable(context));
    }

    /**
     * With z true the collected data is only returned; with z false it is also written to both
     * stores.
     */
    public String getEnvInfo(Context context, boolean z) {
        return collectEnvInfo(context, z);
    }

    /**
     * Holds only the application context, and collects with z false so the result is persisted.
     */
    private static class CollectDevInfoRunnable implements Runnable {
        Context softReference;

        @Override
        public void run() {
            FingerPrintManager.collectEnvInfo(this.softReference, false);
        }

        private CollectDevInfoRunnable(Context context) {
            this.softReference = context.getApplicationContext();
        }
    }

    /**
     * Base64 flag 2 is NO_WRAP, so the stored string has no line breaks; getBytes uses the
     * platform default charset.
     */
    private static String collectEnvInfo(Context context, boolean z) {
        DataCollector dataCollector = new DataCollector(context);
        dataCollector.collectDeviceInfo(z);
        String str = new String(Base64.encode(dataCollector.getJsonString(z).getBytes(), 2));
        LocalFingerPrintCacheHelper localFingerPrintCacheHelper = new LocalFingerPrintCacheHelper(context);
        if (!z) {
            localFingerPrintCacheHelper.writeDevInfoDataToBigSP(str);
            localFingerPrintCacheHelper.writeDevInfoDataToFile(str);
        }
        return str;
    }
}
