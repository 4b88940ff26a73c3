/*
 * Obtains a device fingerprint from the signing endpoint and caches it locally. requestFingerPrint
 * starts a chain of attempts: first a plain POST, then a second try using the custom DNS policy,
 * then, through doFailedStufWithBackup, a request that also sets the backup-IP flag once a cloud
 * IP list is stored. Each request sends the cached fingerprint, the environment info from
 * FingerPrintManager, the platform, the version and a signature computed over them. The response
 * is parsed into FingerPrintData or DFPErrorData. On success the fingerprint is written to the
 * FingerPintHelper statics, SharedPreferences and a file before onSuccess runs, and the attempt
 * counter passed along the chain decides what follows a failure.
 */
package com.velreren.security.fingerprint.action;

import android.content.Context;
import android.text.TextUtils;

import com.velreren.Protect;
import com.velreren.net.adapter.HttpRequest;
import com.velreren.net.adapter.INetworkCallback;
import com.velreren.net.adapter.parser.StringResponseParser;
import com.velreren.security.fingerprint.FingerPrintManager;
import com.velreren.security.fingerprint.cache.LocalFingerPrintCacheHelper;
import com.velreren.security.fingerprint.dns.DFPDNSPolicyImpl;
import com.velreren.security.fingerprint.entity.DFPAbstractEntity;
import com.velreren.security.fingerprint.entity.DFPErrorData;
import com.velreren.security.fingerprint.entity.FingerPrintData;
import com.velreren.security.fingerprint.exception.FingerPrintExpiredException;
import com.velreren.security.fingerprint.utils.FingerPintHelper;
import com.velreren.security.fingerprint.utils.FingerPrintUtils;
import com.velreren.security.fingerprint.wrapper.log.FpDebugLog;
import com.velreren.security.fingerprint.wrapper.sp.FpSpHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestDFP {

    private static final String TAG = "Finger:RequestDFP---->";
    /**
     * Form parameter names for the POST body; SW_SIG is sent only when the new signature algorithm
     * is switched on.
     */
    private static final String DFP = "dfp";
    private static final String DIM = "dim";
    private static final String VER = "ver";
    private static final String PLAT = "plat";
    private static final String SIG = "sig";
    private static final String SW_SIG = "sw_sig";

    /**
     * Turns the raw response body into an entity; an empty body or text that is not valid JSON
     * yields null, which doFailedStuf treats as a failed attempt and escalates via
     * doFailedStufReal.
     */
    class DFPParser extends StringResponseParser<DFPAbstractEntity> {

        public DFPParser() {
            super();
        }

        @Override
        public DFPAbstractEntity parse(String data, String encoding) {
            if(FingerPrintUtils.isEmpty(data)) {
                return null;
            }
            try {
                JSONObject jsonObject = new JSONObject(data);
                // DFPRequestParser chooses the DFPAbstractEntity subtype; the callers act only on
                // FingerPrintData and DFPErrorData.
                return DFPRequestParser.parseData(jsonObject);
            } catch (JSONException e) {
                FpDebugLog.log(TAG, e);
                return null;
            }
        }
    }

    /**
     * Builds one signed POST request. refleshEventTime is passed to getEnvInfo, and isWithDns
     * swaps in DFPDNSPolicyImpl. isWithRemoteIp goes into a static FingerPintHelper flag rather
     * than into the request itself.
     */
    private HttpRequest<DFPAbstractEntity> buildHttpRequest(Context context,
                                                            boolean refleshEventTime,
                                                            boolean isWithDns,
                                                            boolean isWithRemoteIp) {
        // Empty when nothing is cached or the cached entry has expired, so a first request still
        // signs and sends an empty dfp value.
        String oldFp = getCachedFingerPrint(context);
        String devInfo = FingerPrintManager.getInstance().getEnvInfo(context, refleshEventTime);
        //平台源
        String plat = "ANDROID";
        //版本号
        String ver = "6.0";

        // Only the exact stored string "1" selects the new algorithm; a missing key falls back to
        // "0" and the HMAC path.
        boolean isUseNewAlgorithm = "1".equals(FpSpHelper.get(context, "SP_KEY_FINGER_PRINT_ALGORITHM", "0"));
        // Example: plat ANDROID and ver 6.0 give sign "ANDROID6.0", so with no cached fingerprint
        // the HMAC input is devInfo followed by "ANDROID6.0".
        String sign = plat + ver;
        String signature;
        if (isUseNewAlgorithm) {
            // The new path passes the same concatenation plus a trailing "2" to Protect.getQdsf
            // together with the constant 20L.
            signature = Protect.getQdsf(context, 20L, oldFp + devInfo + sign + "2");
        } else {
            signature = FingerPrintUtils.calcHmac(oldFp + devInfo + sign);
        }

        FpDebugLog.log(TAG, "dim is : ", devInfo);
        // Every build overwrites this static flag, so it keeps its value until the next request is
        // built; only the backup path passes true.
        FingerPintHelper.setIsUseBackUpIp(isWithRemoteIp);
        HttpRequest.Builder<DFPAbstractEntity> builder = new HttpRequest.Builder<DFPAbstractEntity>();
        // retryTime(0) leaves all retries to this class's own chain, and connect and read timeouts
        // are 10000 each. The signature above must be computed from the same oldFp, devInfo, ver
        // and plat values added here.
        builder.url("https://dfp.example/security/dfp/sign").parser(new DFPParser()).method(HttpRequest.Method.POST).retryOnSslError(true).retryTime(0)
                .genericType(DFPAbstractEntity.class).connectTimeout(10000).callBackOnWorkThread()
                .readTimeout(10000)
                .addParam(DFP, oldFp)
                .addParam(DIM, devInfo)
                .addParam(VER, ver)
                .addParam(PLAT, plat)
                .addParam(SIG, signature);
        if (isUseNewAlgorithm) {
            //sw_sig标识当前使用的签名算法
            builder.addParam(SW_SIG, String.valueOf(2));
        }
        if (isWithDns) {
            builder.dnsPolicy(new DFPDNSPolicyImpl(context));
        }
        return builder.build();
    }

    /**
     * Public entry point: starts attempt 1 through the five-argument overload, with no environment
     * refresh, no DNS policy and no backup-IP flag. The result arrives asynchronously through the
     * callback.
     */
    public void requestFingerPrint(final Context context, final Callback<String> callback) {
        doFailedStuf(context, false, false, callback, 1);
    }

    /**
     * Sends one attempt and routes its outcome. FingerPrintData is cached and reported.
     * DFPErrorData, a null entity or an unrecognised error passes retryCount to doFailedStufReal,
     * which picks the next step.
     */
    private void doFailedStuf(Context context, boolean refleshEventTime, boolean isWithDns, boolean isWithRemoteIp, final Callback<String> callBack, int retryCount) {
        HttpRequest<DFPAbstractEntity> httpRequest = buildHttpRequest(context, refleshEventTime, isWithDns, isWithRemoteIp);
        httpRequest.sendRequest(new INetworkCallback<DFPAbstractEntity>() {
            @Override
            public void onResponse(DFPAbstractEntity response) {
                FpDebugLog.log(TAG, "doFailedStuf onResponse fingerPrintData : ", response);
                if (response != null) {
                    if (response instanceof FingerPrintData) {
                        FingerPrintData fingerPrintData = (FingerPrintData) response;
                        saveFingerPrintToLocalCache(context, fingerPrintData);
                        if (callBack != null) {
                            callBack.onSuccess(fingerPrintData.getFingerPrint());
                        }
                    } else if (response instanceof DFPErrorData) {
                        doFailedStufReal(context, callBack, retryCount);
                    }
                } else {
                    doFailedStufReal(context, callBack, retryCount);
                }
            }

            @Override
            public void onErrorResponse(Exception exception) {
                if (exception != null) {
                    // The exception message is parsed as JSON to read error_code; a message that
                    // is not JSON is handled as an ordinary failure in the catch below.
                    String response = exception.getMessage();
                    if (!TextUtils.isEmpty(response)) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String errorCode = jsonObject.optString("error_code");
                            if ("4202".equals(errorCode)) {
                                // Resends the same attempt with refleshEventTime set to true and
                                // the same retryCount, so the counter does not advance; each
                                // further 4202 repeats this.
                                doFailedStuf(context, true, isWithDns, isWithRemoteIp, callBack, retryCount);
                            } else if ("4203".equals(errorCode)) {
                                // Ends the chain here with no retry, and no callback method is
                                // invoked.
                                FpDebugLog.log(TAG, "finish because of 4203");
                            } else {
                                doFailedStufReal(context, callBack, retryCount);
                            }
                        } catch (JSONException e) {
                            doFailedStufReal(context, callBack, retryCount);
                        }
                    }
                } else {
                    doFailedStufReal(context, callBack, retryCount);
                    FpDebugLog.log(TAG, "HttpException e : ", exception);
                }
            }
        });
    }

    /**
     * Advances the attempt chain. After attempt 1 it retries with the DNS policy as attempt 2,
     * through the five-argument overload, so the environment info is not refreshed. After attempt
     * 2 it moves to the backup-IP path, and any other count does nothing.
     */
    private void doFailedStufReal(Context context, Callback<String> callBack, int retryCount) {
        if (retryCount == 1) {
            doFailedStuf(context, true, false, callBack, 2);
        } else if (retryCount == 2) {
            doFailedStufWithBackup(context, callBack);
        }
    }

    /**
     * Final step: only when no cloud IP count is stored does it download the list, store its size
     * and entries, and then send a DNS-policy request with the backup-IP flag set. Unlike earlier
     * attempts, every failure here ends in onFailed. Except for an empty IP list, the failure is
     * also recorded with saveErrDateToFile.
     */
    private void doFailedStufWithBackup(final Context context, final Callback<String> callBack) {
        if (FingerPrintUtils.getCloudIpNum(context) <= 0) {
            FingerPrintUtils.getCloudIpList(new Callback<List<String>>() {
                @Override
                public void onSuccess(List<String> result) {
                    boolean sIsEmpty = result.isEmpty();
                    if (!sIsEmpty) {
                        FingerPrintUtils.setCloudIpNum(context, result.size());
                        FingerPrintUtils.setCloudIp(context, result);
                    }
                    // Checked again after storing; an empty download leaves the count at zero or
                    // below and ends with onFailed.
                    if (FingerPrintUtils.getCloudIpNum(context) <= 0) {
                        callBack.onFailed("download ip from net is null");
                        return;
                    }
                    // refleshEventTime is false here, as in attempts 1 and 2; only a 4202 response
                    // asks for a refresh.
                    HttpRequest<DFPAbstractEntity> httpRequest = buildHttpRequestWithDns(context, true);
                    httpRequest.sendRequest(new INetworkCallback<DFPAbstractEntity>() {
                        @Override
                        public void onResponse(DFPAbstractEntity response) {
                            FpDebugLog.log(TAG, "doFailedStufWithBackup onResponse fingerPrintData : ", response);
                            if (response instanceof FingerPrintData) {
                                FingerPrintData fingerPrintData = (FingerPrintData) response;
                                saveFingerPrintToLocalCache(context, fingerPrintData);
                                if (callBack != null) {
                                    callBack.onSuccess(fingerPrintData.getFingerPrint());
                                }
                            } else if (response instanceof DFPErrorData) {
                                if (callBack != null) {
                                    callBack.onFailed(((DFPErrorData)response).getErrorMsg());
                                }
                                FingerPrintUtils.saveErrDateToFile(context, response + "" , 0, "dfp data responsed successfully but it was error");
                            } else {
                                callBack.onFailed("Unknown error");
                                FingerPrintUtils.saveErrDateToFile(context, null , 0, "dfp data responsed successfully but it was null");
                            }
                        }

                        @Override
                        public void onErrorResponse(Exception e) {
                            if (callBack != null) {
                                callBack.onFailed(e.getMessage());
                            }
                            FpDebugLog.log(TAG, "HttpException e : ", e, "; message : ", e.getMessage());
                           FingerPrintUtils.saveErrDateToFile(context, null , 0, "dfp data responsed failed:" + e.getMessage());
                        }
                    });
                }

                @Override
                public void onFailed(List<String> result) {
                    if (callBack != null) {
                        callBack.onFailed("get remote Ip failed");
                    }

                    FingerPrintUtils.saveErrDateToFile(context, null , 0, "get remote Ip failed");
                }
            });

        }
    }

    /**
     * DNS policy is always on and environment refresh always off; only isWithRemoteIp varies.
     */
    private HttpRequest<DFPAbstractEntity> buildHttpRequestWithDns(Context context, boolean isWithRemoteIp) {
        return buildHttpRequest(context, false, true, isWithRemoteIp);
    }

    /**
     * Overload used by the retry chain; it always passes refleshEventTime as false.
     */
    private void doFailedStuf(final Context context, boolean isWithDns, boolean isWithRemoteIp, final Callback<String> callBack, int retryCount) {
        doFailedStuf(context, false, isWithDns, isWithRemoteIp, callBack, retryCount);
    }

    /**
     * Returns the cached fingerprint for the dfp parameter, or "" when context is null, nothing is
     * stored or the entry has expired. SharedPreferences are checked before the file. If the
     * SharedPreferences entry is expired, the exception skips the file entirely, even when the
     * file holds a different value.
     */
    private String getCachedFingerPrint(Context context) {
        if (context == null) return "";
        LocalFingerPrintCacheHelper cacheHelper = new LocalFingerPrintCacheHelper(context);
        String fingerPrints = null;
        try {
            fingerPrints = cacheHelper.readFingerPrintFromSP();
            if (fingerPrints == null) {
                fingerPrints = cacheHelper.readFingerPrintFromFile();
            }
        } catch (FingerPrintExpiredException e) {
            return "";
        }

        return fingerPrints == null ? "" : fingerPrints;
    }

    /**
     * Mirrors a fresh fingerprint into the FingerPintHelper statics, SharedPreferences and the
     * file. All three are stamped with one currentTimeMillis value, so later expiry checks on any
     * copy start from the same save time.
     */
    private void saveFingerPrintToLocalCache(Context context, FingerPrintData fingerPrintData) {
        if (context == null || fingerPrintData == null) return;
        FingerPintHelper.dfp = fingerPrintData.getFingerPrint();
        FingerPintHelper.expirtTime = fingerPrintData.getExpireTime();
        FingerPintHelper.ttl = fingerPrintData.getTtl();

        long lastSaveTime = System.currentTimeMillis();
        FingerPintHelper.lastSaveTime = lastSaveTime;
        LocalFingerPrintCacheHelper cacheHelper = new LocalFingerPrintCacheHelper(context);
        cacheHelper.writeFingerPrintToSP(fingerPrintData, lastSaveTime);
        cacheHelper.writeFingerPrintToFile(fingerPrintData, lastSaveTime);
    }

}
