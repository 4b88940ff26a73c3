/*
 * Registers the device's push token with the push service and reports the user's push switch, both
 * as signed query URLs sent through one shared HttpBaseClient. registerDeviceToken checks the
 * request against values kept in PushPrefHelper under a lock, builds the upload URL from
 * QOnePushClient's PushParams, and sends it. If that request fails, it schedules one delayed retry
 * of the same URL. Both URL builders sign their fields with sign, an MD5 over the key-sorted pairs
 * plus the token sign key. The static flags debug, tokenUploaded and forceUpload are shared by
 * every call; they pick the host and decide whether a successful upload stores its timestamp.
 */
package com.iqiyi.pushsdk.token;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.util.Log;

import com.iqiyi.pushsdk.HttpBaseClient;
import com.iqiyi.pushsdk.MD5Algorithm;
import com.iqiyi.pushsdk.PushPrefHelper;
import com.iqiyi.pushsdk.QOnePushClient;
import com.iqiyi.pushsdk.StringUtils;
import com.iqiyi.pushsdk.callback.PushSwitchCallback;
import com.iqiyi.pushsdk.log.DebugLog;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 向服务器注册push - token
 */
public class PushMsgRegisterDeviceToken {
    public static final String TAG = "PushMsgRegisterDeviceToken";
    // 正式地址
    public static final String BASE_URL = "https://push-api.example/mbdpushservice/api/v2/device/upload.action?";
    // 测试地址
    public static final String BASE_URL_DEBUG = "http://10.49.23.50/mbdpushservice/api/v2/device/upload.action?";
    // 上传push开关接口
    public static final String BASE_SWITCH_URL = "https://push-api.example/mbdpushservice/api/v2/device/switch.action?";
    public static final String BASE_SWITCH_URL_DEBUG = "http://10.153.108.64:8090/mbdpushservice/api/v2/device/switch.action?";
    /**
     * Picks the test hosts in both URL builders. It is read each time a URL is built, so setDebug
     * affects only URLs built afterwards.
     */
    private static boolean debug = false;
    /**
     * Shared by all calls: buildUploadUrl sets it to true and a forced registration clears it. The
     * success handlers store lastUploadTokenDate while it is true; otherwise they set it, unless
     * forceUpload is on.
     */
    private static boolean tokenUploaded = false;
    /**
     * Holds the isForceUpload value of the most recent registerDeviceToken call and is written
     * before the lock is taken. Callbacks of an earlier request therefore read whatever the latest
     * call left here.
     */
    private static boolean forceUpload = false;
    /**
     * Makes the read-compare-write of the saved token, switch and timestamp, and the URL build,
     * run one call at a time. The network send happens after the lock is released.
     */
    private static final Object lock = new Object();

    /**
     * One client serves the upload, its retry and the switch request.
     */
    private static HttpBaseClient httpClient = new HttpBaseClient();

    public static void setDebug(boolean debug) {
        PushMsgRegisterDeviceToken.debug = debug;
    }

    /**
     * Returns "" when QOnePushClient has no PushParams, and registerDeviceToken then sends
     * nothing. The same 18 fields go into a map for signing and into the query string in a fixed
     * order. sign sorts the map itself, so the query order does not affect the signature.
     */
    private static String buildUploadUrl(Context context, String uploadToken, String pushApp) {
        PushParams pushParams = QOnePushClient.getPushParams();
        if (null == pushParams) {
            Log.d("PushTaskManager", "pushParams is null");
            return "";
        }
        StringBuffer httpsUrl = new StringBuffer();
        String url = debug ? BASE_URL_DEBUG : BASE_URL;
        httpsUrl.append(url).append("");
        // Set on every URL build, before the request goes out. A later success handler finds it
        // true unless a forced call has cleared it in the meantime.
        tokenUploaded = true;
        // 1 when the app's notifications are enabled in system settings, else 0.
        // registerDeviceToken makes the same test and stores it under key_sys_switch.
        int sysMsgSw = NotificationManagerCompat.from(context).areNotificationsEnabled() ? 1 : 0;
        String ua = Build.MODEL;
        Map<String, String> map = new HashMap<>();
        String quid = "";
        // Only for pushApp "1" is the token itself taken as the quid and written back into
        // PushParams. For any other pushApp, or an empty result, the quid already held in
        // PushParams is used, or "" if there is none.
        if ("1".equals(pushApp)) {
            quid = StringUtils.toStr(uploadToken, "");
            quid = StringUtils.decoding(quid);
        }
        if (!TextUtils.isEmpty(quid)) {
            QOnePushClient.getPushParams().setQuid(quid);
        } else {
            quid = QOnePushClient.getPushParams().getQuid();
            if (TextUtils.isEmpty(quid)) {
                quid = "";
            }
        }
        map.put("key", StringUtils.toStr(pushParams.getKey(), ""));
        map.put("app_id", String.valueOf(pushParams.getApp_id()));
        map.put("deviceId", pushParams.getDevice_id());
        map.put("platform", String.valueOf(pushParams.getPlatform()));
        map.put("clientId", StringUtils.toStr(pushParams.getClient_id(), ""));
        // The signed values of token, os_v and ua pass through StringUtils.decoding, while the
        // query string below appends them as given. For these three fields the signed text and the
        // sent text are produced by different steps.
        map.put("token", StringUtils.decoding(StringUtils.toStr(uploadToken, "")));
        map.put("uid", StringUtils.toStr(pushParams.getUid(), ""));
        map.put("version", pushParams.getApp_ver());
        map.put("os_v", StringUtils.decoding(android.os.Build.VERSION.RELEASE));
        map.put("os_lan", StringUtils.toStr(pushParams.getOs_lan(), ""));
        map.put("region_sw", String.valueOf(pushParams.getRegion_sw()));
        map.put("msg_sw", String.valueOf(pushParams.getMsg_sw()));
        map.put("pp_msg_sw", StringUtils.toStr(pushParams.getPp_msg_sw(), ""));
        map.put("sys_msg_sw", String.valueOf(sysMsgSw));
        map.put("quid", quid);
        map.put("dual_channel_sw", String.valueOf(QOnePushClient.isDualChannel()));
        map.put("push_app", StringUtils.toStr(pushApp, ""));
        map.put("ua", StringUtils.decoding(StringUtils.toStr(ua, "")));

        // The sign key is mixed into the hash but is never appended to the URL.
        String sign = sign(map, pushParams.getToken_sign_key());
        httpsUrl.append("key=").append(StringUtils.toStr(pushParams.getKey(), "")).append("&").append("app_id").append("=").append(pushParams.getApp_id())
                .append("&").append("deviceId").append("=").append(pushParams.getDevice_id())
                .append("&").append("platform").append("=").append(pushParams.getPlatform())
                .append("&").append("clientId").append("=").append(StringUtils.toStr(pushParams.getClient_id(), ""))
                .append("&").append("token").append("=").append(StringUtils.toStr(uploadToken, ""))
                .append("&").append("uid").append("=").append(StringUtils.toStr(pushParams.getUid(), ""))
                .append("&").append("version").append("=").append(pushParams.getApp_ver())
                .append("&").append("os_v").append("=").append(android.os.Build.VERSION.RELEASE)
                .append("&").append("os_lan").append("=").append(StringUtils.toStr(pushParams.getOs_lan(), ""))
                .append("&").append("region_sw").append("=").append(pushParams.getRegion_sw())
                .append("&").append("msg_sw").append("=").append(pushParams.getMsg_sw())
                .append("&").append("pp_msg_sw").append("=").append(StringUtils.toStr(pushParams.getPp_msg_sw(), ""))
                .append("&").append("sys_msg_sw").append("=").append(sysMsgSw)
                .append("&").append("quid").append("=").append(quid)
                .append("&").append("dual_channel_sw").append("=").append(QOnePushClient.isDualChannel())
                .append("&").append("push_app").append("=").append(StringUtils.toStr(pushApp, ""))
                .append("&").append("ua").append("=").append(StringUtils.toStr(ua, ""));

        // sign is appended last and is not itself part of the signed map; sign() would drop a
        // "sign" key anyway.
        httpsUrl.append("&").append("sign").append("=").append(sign);
        DebugLog.d(TAG, "https url: ", httpsUrl.toString());
        return httpsUrl.toString();

    }

    /**
     * Resends the already built URL once, 5 * 60 * 1000 = 300000 ms (five minutes) later, posted
     * through a main-looper Handler. A failure or error code on this attempt is only logged, so
     * each failed original request gets at most one retry.
     */
    private static void retryRegisterDeviceToken(final Context context, final String url) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                httpClient.sendRequest(context, url, new Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        DebugLog.e(TAG, "onErrorResponse when register device token again");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        DebugLog.d(TAG, "uploadDeviceToken onResponse");
                        int code = response.code();
                        // string() consumes the body, so it is read once here and the same text is
                        // reused for logging and parsing.
                        String body = response.body().string();
                        DebugLog.d(TAG, "onResponse code = " + code);
                        DebugLog.d(TAG, "onResponse body = " + body);
                        JSONObject object = null;
                        try {
                            object = new JSONObject(body);
                            if (object != null && object.has("code")) {
                                String resCode = object.optString("code");
                                if (resCode.equals("A00000")) {
                                    DebugLog.d(TAG, "register device token again success!");
                                    // With tokenUploaded set, the success time is saved in
                                    // seconds. The 2-second duplicate check in registerDeviceToken
                                    // reads this value.
                                    if (tokenUploaded) {
                                        long lastUploadTokenDate = System.currentTimeMillis() / 1000;
                                        PushPrefHelper.putLong(context, "lastUploadTokenDate", lastUploadTokenDate);
                                    } else {
                                        if (!forceUpload) {
                                            tokenUploaded = true;
                                        }
                                    }
                                } else {
                                    DebugLog.e(TAG, "register device token again return ", resCode);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        }, 5 * 60 * 1000L);
    }

    /**
     * 向服务器上传push token
     */
    public static void registerDeviceToken(final Context context, final String uploadTokenKey, String uploadToken, boolean isForceUpload, String pushApp) {
        // A missing token or pref key ends the call before any state changes, so forceUpload keeps
        // its earlier value.
        if (null == uploadToken || uploadToken.isEmpty() || null == uploadTokenKey || uploadTokenKey.isEmpty()) {
            return;
        }

        PushMsgRegisterDeviceToken.forceUpload = isForceUpload;
        final String url;
        synchronized (lock) {

            // A non-forced call is skipped only when all four hold: the token equals the saved
            // one, the last stored success is under 2 seconds old, the stored notification switch
            // equals the current one, and a switch value has been stored at all.
            if (!isForceUpload) {
                String sTokenSaved;
                if (uploadTokenKey.equals("key_iqiyi_push_uuid")) {
                    sTokenSaved = PushPrefHelper.getString(context, uploadTokenKey, "");
                } else {
                    sTokenSaved = PushPrefHelper.getString(context, uploadTokenKey, "");
                }

                // Seconds since the epoch. With lastUploadTokenDate 1000 and now 1001, the gap is
                // 1 < 2, so the call can be skipped; at 1002 it proceeds. A stored 0, from no
                // upload yet or a forced reset, fails this test.
                long currentTimeInSeconds = System.currentTimeMillis() / 1000;
                long sTokenTime = PushPrefHelper.getLong(context, "lastUploadTokenDate", 0);
                // getInt defaults to 0, which equals curSwitch when notifications are off. The
                // contains test keeps a never-stored value from counting as a match.
                int sysSwitch = PushPrefHelper.getInt(context, "key_sys_switch", 0);
                int curSwitch = NotificationManagerCompat.from(context).areNotificationsEnabled() ? 1 : 0;

                if (sTokenSaved.equals(uploadToken)
                        && (currentTimeInSeconds - sTokenTime) < 2L
                        && sysSwitch == curSwitch
                        && PushPrefHelper.getSharedPreferences(context).contains("key_sys_switch")) {
                    Log.d("PushTaskManager", "token and system switch not changed or just uploaded!");
                    return;
                }

                // Saved before sending rather than on success. Whether a later identical call
                // repeats the upload then depends on the timestamp, which only a success updates.
                PushPrefHelper.putString(context, uploadTokenKey, uploadToken);
                PushPrefHelper.putInt(context, "key_sys_switch", curSwitch);

            } else {
                // Zeroing the timestamp means the next non-forced call cannot match an earlier
                // success until a new success stores a fresh time.
                PushPrefHelper.putLong(context, "lastUploadTokenDate", 0);
                tokenUploaded = false;
            }

            if (uploadToken == null || uploadToken.isEmpty()) {
                Log.d("PushTaskManager", "token is null or empty! ");
                return;
            }

            // Built inside the lock because building reads and writes shared state: tokenUploaded
            // and the quid in PushParams.
            url = buildUploadUrl(context, uploadToken, pushApp);
            if (url == null || TextUtils.isEmpty(url)) {
                Log.d("PushTaskManager", "build request url fail ");
                return;
            }
        }

        // Sent outside the lock. The final url is captured by the callbacks, so the retry resends
        // exactly this URL.
        httpClient.sendRequest(context, url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("PushTaskManager", "onErrorResponse when register device token");
                retryRegisterDeviceToken(context, url);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int code = response.code();
                String body = response.body().string();
                Log.d("PushTaskManager", "onResponse code = " + code);
                Log.d("PushTaskManager", "onResponse body = " + body);
                JSONObject object;
                try {
                    // Network failures, non-A00000 codes and a body that is not JSON all schedule
                    // the single retry.
                    object = new JSONObject(body);
                    String ret = object.optString("code");
                    if (ret.equals("A00000")) {
                        Log.d("PushTaskManager", "register device token success!");
                        if (tokenUploaded) {
                            long lastUploadTokenDate = System.currentTimeMillis() / 1000;
                            PushPrefHelper.putLong(context, "lastUploadTokenDate", lastUploadTokenDate);
                        } else if (!forceUpload) {
                            tokenUploaded = true;
                        }
                    } else {
                        // code is the HTTP status from response.code(); the service's own result
                        // is in ret.
                        Log.d("PushTaskManager", "register device token return " + code);
                        retryRegisterDeviceToken(context, url);
                    }
                } catch (Exception e) {
                    Log.d("PushTaskManager", "register device token response parse fail", e);
                    retryRegisterDeviceToken(context, url);
                }
            }
        });
    }

    /**
     * 签名
     *
     * @param pairs 参数
     * @return 签名后的密文
     */
    public static String sign(Map<String, String> pairs, String signKey) {
        // 对参数名进行字典排序
        Map<String, String> sortedPairs = new TreeMap<String, String>(pairs);
        // 清除sign
        sortedPairs.remove("sign");
        // 生成加密原始串
        StringBuilder signString = new StringBuilder();
        // The TreeMap yields keys in String natural order, which compares by char code, so case
        // matters. For the switch request the input reads
        // app_id=7|deviceId=d1|msg_sw=1|region_sw=0| before the sign key is added.
        Set<String> keys = sortedPairs.keySet();
        for (String key : keys) {
            signString.append(key).append("=").append(StringUtils.toStr(sortedPairs.get(key), "")).append("|");
        }
        // 日志中不输出签名key
        final String loggedInput = signString.toString() + "***";
        // The sign key follows the final '|' with no separator of its own. It appears only in the
        // hashed input; the logged copy shows *** in its place.
        signString.append(signKey);
        final String input = signString.toString();

        DebugLog.d(TAG, "input " + loggedInput);
        // 计算签名
        String sign = MD5Algorithm.md5(input);
        DebugLog.d(TAG, "sign is " + sign);
        return sign;
    }

    /**
     * Hashes the source's bytes in the platform default charset and writes each digest byte as its
     * signed decimal value, with nothing between. For example, bytes {15, -1} become "15-1", so
     * the text is not hex and its length varies. sign uses MD5Algorithm.md5 instead.
     */
    public static String getMD5(String source) throws NoSuchAlgorithmException {
        MessageDigest digest;
        digest = MessageDigest.getInstance("MD5");
        digest.update(source.getBytes());
        return bytesToString(digest.digest());
    }

    private static String bytesToString(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            sb.append(bytes[i]);
        }
        return sb.toString();
    }

    /**
     * 组装push开关的请求地址
     *
     * @param context
     * @param pushSwitch
     */
    public static String buildPushSwitchUrl(Context context, int pushSwitch) {
        // Signs four fields: app_id, deviceId and region_sw from PushParams, and msg_sw from the
        // caller's pushSwitch. It appends them in the same order, followed by sign.
        PushParams pushParams = QOnePushClient.getPushParams();
        int appId = pushParams.getApp_id();
        String deviceId = pushParams.getDevice_id();
        int region = pushParams.getRegion_sw();
        Map<String, String> pushSwitchMap = new HashMap<String, String>();

        pushSwitchMap.put("app_id", String.valueOf(appId));
        pushSwitchMap.put("deviceId", deviceId);
        pushSwitchMap.put("region_sw", String.valueOf(region));
        pushSwitchMap.put("msg_sw", String.valueOf(pushSwitch));

        String sign = sign(pushSwitchMap, pushParams.getToken_sign_key());
        StringBuilder httpsUrl = new StringBuilder();
        // The debug flag chooses the test host here just as it does for the upload URL.
        String url = debug ? BASE_SWITCH_URL_DEBUG : BASE_SWITCH_URL;
        httpsUrl.append(url).append("");
        httpsUrl.append("app_id").append("=").append(appId)
                .append("&").append("deviceId").append("=").append(deviceId)
                .append("&").append("region_sw").append("=").append(region)
                .append("&").append("msg_sw").append("=").append(pushSwitch)
                .append("&").append("sign").append("=").append(sign);

        DebugLog.d(TAG, "push switch https url: ", httpsUrl);
        return httpsUrl.toString();
    }

    /**
     * Sends the switch URL with no retry and calls back at most once per request. onSuccess runs
     * only for code A00000; a network failure, another code or an unparseable body calls onFailed.
     */
    public static void changePushSwitch(final Context context, final int pushSwitch, final PushSwitchCallback callback) {
        String url = buildPushSwitchUrl(context, pushSwitch);
        httpClient.sendRequest(context, url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                DebugLog.e(TAG, "onErrorResponse when uploadPushSwitch");
                if (callback != null) {
                    callback.onFailed();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int code = response.code();
                String body = response.body().string();
                DebugLog.d(TAG, "onResponse code = " + code);
                DebugLog.d(TAG, "onResponse body = " + body);
                JSONObject object = null;
                try {
                    object = new JSONObject(body);
                    String resCode = object.optString("code");
                    if (resCode.equals("A00000")) {
                        // The new value is stored locally only after the server accepts it, so a
                        // failed change leaves the saved value as it was.
                        PushPrefHelper.putInt(context, "KEY_SWITCH_PUSH_SWITCH", pushSwitch);
                        DebugLog.d(TAG, "upload PushSwitch success!  pushswitch = " + pushSwitch);
                        if (callback != null) {
                            callback.onSuccess();
                        }
                        // This return keeps the onFailed call below from also running after a
                        // success.
                        return;
                    } else {
                        DebugLog.e(TAG, "upload push switch fail! ", code);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    callback.onFailed();
                }
            }
        });
    }


}
