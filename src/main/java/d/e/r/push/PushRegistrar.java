/*
 * Registers the device's push token with the push server. uploadToken validates the token. Unless
 * the upload is immediate, it skips a repeat of the same token and notification switch within two
 * seconds of the last recorded upload. It then stores the token and switch, builds a signed GET
 * URL from the global PushParams and sends it with TokenUploadCallback. A failed or rejected
 * upload calls scheduleRetry, which resends the same URL five minutes later through
 * RetryUploadTask and RegisterAgainCallback. The static flags tokenUploaded and forceUpload are
 * shared with both callbacks and decide when lastUploadTokenDate is recorded.
 */
package d.e.r.push;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.util.Log;

import app.push.HttpClient;
import app.push.PushGlobalState;
import app.push.PushPrefs;
import app.push.StringUtils2;
import app.push.log.Logger2;

import com.iqiyi.hcim.utils.encode.EncoderUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class PushRegistrar {
    /**
     * Covers the compare-and-store of the last token and switch together with URL building, so two
     * concurrent uploads cannot both pass the duplicate check against the same stored values.
     */
    private static final Object lock = new Object();
    static HttpClient sender = new HttpClient();

    private static boolean debugMode = false;
    /**
     * buildUploadUrl sets this true before any request is sent, and an immediate upload first
     * resets it to false. The callbacks store lastUploadTokenDate on success only while it is
     * true.
     */
    static boolean tokenUploaded = false;
    /**
     * Holds the immediately argument of the latest uploadToken call, which both callbacks read.
     */
    static boolean forceUpload = false;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * 300000 ms is five minutes. Posting to the main looper lets this be called from OkHttp
     * callback threads, and the retry task then starts on the main thread.
     */
    static void scheduleRetry(Context context, String token) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new RetryUploadTask(context, token), 300000L);
    }

    private static String buildUploadUrl(Context context, String token, String pushapp) {
        PushParams pushParams = PushGlobalState.getConfig();
        // Returns "" when no config is set, and uploadToken treats that as a build failure;
        // tokenUploaded is left unchanged in that case.
        if (pushParams == null) {
            Log.d("PushTaskManager", "pushParams is null");
            return "";
        }

        StringBuffer stringBuilder = new StringBuffer();
        // debugMode selects a plain-HTTP test endpoint instead of the HTTPS one; the trailing
        // empty append adds nothing.
        stringBuilder.append(debugMode ? "http://203.0.113.50/mbdpushservice/api/v2/device/upload.action?" : "https://push-register.example/mbdpushservice/api/v2/device/upload.action?")
                .append("");
        tokenUploaded = true;

        // 1 when notifications are enabled for the app and 0 otherwise; sent as sys_msg_sw.
        int currentSwitch = NotificationManagerCompat.from(context).areNotificationsEnabled() ? 1 : 0;
        String modelInfo = android.os.Build.MODEL;

        Map<String, String> rawMap = new HashMap<String, String>();

        String quidInfo = "";
        // When push_app is "1", the token passed through decodeUrl becomes the quid and is saved
        // into the global config. Otherwise, or when it comes out empty, the config's stored quid
        // is used, with null turned into "".
        if ("1".equals(pushapp)) {
            quidInfo = StringUtils2.decodeUrl(StringUtils2.defaultIfEmpty(token, ""));
        }
        if (!TextUtils.isEmpty(quidInfo)) {
            PushGlobalState.getConfig().setQuid(quidInfo);
        } else {
            quidInfo = PushGlobalState.getConfig().getQuid();
            if (TextUtils.isEmpty(quidInfo)) {
                quidInfo = "";
            }
        }

        // Each key here mirrors a parameter appended to the URL below. A parameter added only to
        // the URL is left out of the signature. Note that token, os_v and ua are signed after
        // decodeUrl, while the URL carries them as given.
        rawMap.put("key", StringUtils2.defaultIfEmpty(pushParams.getAppKey(), ""));
        rawMap.put("app_id", String.valueOf(pushParams.getAppId()));
        rawMap.put("deviceId", pushParams.getDeviceId());
        rawMap.put("platform", String.valueOf(pushParams.getPlatform()));
        rawMap.put("clientId", StringUtils2.intOrDefault(pushParams.getClientId(), ""));
        rawMap.put("token", StringUtils2.decodeUrl(StringUtils2.defaultIfEmpty(token, "")));
        rawMap.put("uid", StringUtils2.defaultIfEmpty(pushParams.getUid(), ""));
        rawMap.put("version", pushParams.getVersion());
        rawMap.put("os_v", StringUtils2.decodeUrl(android.os.Build.VERSION.RELEASE));
        rawMap.put("os_lan", StringUtils2.defaultIfEmpty(pushParams.getOsLanguage(), ""));
        rawMap.put("region_sw", String.valueOf(pushParams.getRegionSwitch()));
        rawMap.put("msg_sw", String.valueOf(pushParams.getMsgSwitch()));
        rawMap.put("pp_msg_sw", StringUtils2.intOrDefault(pushParams.getPpMsgSwitch(), ""));
        rawMap.put("sys_msg_sw", String.valueOf(currentSwitch));
        rawMap.put("quid", quidInfo);
        rawMap.put("dual_channel_sw", String.valueOf(PushGlobalState.getPushFlag()));
        rawMap.put("push_app", StringUtils2.defaultIfEmpty(pushapp, ""));
        rawMap.put("ua", StringUtils2.decodeUrl(StringUtils2.defaultIfEmpty(modelInfo, "")));

        // Computed before the URL is assembled; sign is the last parameter, and signParams would
        // drop a sign key anyway.
        String signInfo = signParams(rawMap, pushParams.getSignSecret());
        stringBuilder.append("key=").append(StringUtils2.defaultIfEmpty(pushParams.getAppKey(), ""))
                .append("&")
                .append("app_id").append("=").append(pushParams.getAppId())
                .append("&")
                .append("deviceId").append("=").append(pushParams.getDeviceId())
                .append("&")
                .append("platform").append("=").append(pushParams.getPlatform())
                .append("&")
                .append("clientId").append("=").append(StringUtils2.intOrDefault(pushParams.getClientId(), ""))
                .append("&")
                .append("token").append("=").append(StringUtils2.defaultIfEmpty(token, ""))
                .append("&")
                .append("uid").append("=").append(StringUtils2.defaultIfEmpty(pushParams.getUid(), ""))
                .append("&")
                .append("version").append("=").append(pushParams.getVersion())
                .append("&")
                .append("os_v").append("=").append(android.os.Build.VERSION.RELEASE)
                .append("&")
                .append("os_lan").append("=").append(StringUtils2.defaultIfEmpty(pushParams.getOsLanguage(), ""))
                .append("&")
                .append("region_sw").append("=").append(pushParams.getRegionSwitch())
                .append("&")
                .append("msg_sw").append("=").append(pushParams.getMsgSwitch())
                .append("&")
                .append("pp_msg_sw").append("=").append(StringUtils2.intOrDefault(pushParams.getPpMsgSwitch(), ""))
                .append("&")
                .append("sys_msg_sw").append("=").append(currentSwitch)
                .append("&")
                .append("quid").append("=").append(quidInfo)
                .append("&")
                .append("dual_channel_sw").append("=").append(PushGlobalState.getPushFlag())
                .append("&")
                .append("push_app").append("=").append(StringUtils2.defaultIfEmpty(pushapp, ""))
                .append("&")
                .append("ua").append("=").append(StringUtils2.defaultIfEmpty(modelInfo, ""))
                .append("&")
                .append("sign").append("=").append(signInfo);

        String signLog = stringBuilder.toString();
        Logger2.logDebug("PushMsgRegisterDeviceToken", "https url: ", signLog);
        return signLog;
    }

    /**
     * Returns silently on a null or empty token or tokenKey. tokenKey names the preference that
     * holds the last token, so callers passing different keys track separate last tokens. Example:
     * a non-immediate call with the stored token, the same switch and lastUploadTokenDate one
     * second ago returns early; three seconds ago, it uploads again.
     */
    public static void uploadToken(Context context, String tokenKey, String token, boolean immediately, String pushApp) {

        if (token == null || (token != null && token.isEmpty())) {
            return;
        }
        if ((tokenKey == null) || (tokenKey != null && tokenKey.isEmpty())) {
            return;
        }

        forceUpload = immediately;

        String url = "";
        synchronized (lock) {

            if (!immediately) {
                String lastToken = "";
                if (tokenKey.equals("key_iqiyi_push_uuid")) {
                    lastToken = PushPrefs.getString3(context, tokenKey, "");
                } else {
                    lastToken = PushPrefs.getString3(context, tokenKey, "");
                }

                long currentSeconds = System.currentTimeMillis() / 1000;
                // Stored in seconds to match currentSeconds. It is written only on a successful
                // response, or reset to 0 by an immediate upload.
                long lastUploadDate = PushPrefs.getLong3(context, "lastUploadTokenDate", 0);
                int lastSwitch = PushPrefs.getInt3(context, "key_sys_switch", 0);

                int currentSwitch = NotificationManagerCompat.from(context).areNotificationsEnabled() ? 1 : 0;

                // The contains check makes the first run, before any switch was stored, upload
                // even when the default 0 matches the current switch.
                if (lastToken.equals(token) && ((currentSeconds - lastUploadDate) < 2) && lastSwitch == currentSwitch && PushPrefs.getPrefs(context).contains("key_sys_switch")) {
                    Log.d("PushTaskManager", "token and system switch not changed or just uploaded!");
                    return;
                }

                // Token and switch are stored before the request succeeds, so a failed upload
                // still counts as the last token for the next duplicate check; the retry path is
                // what resends it.
                PushPrefs.putString3(context, tokenKey, token);
                PushPrefs.putInt3(context, "key_sys_switch", currentSwitch);
            } else {
                // Resetting the date to 0 makes later non-immediate calls fail the two-second
                // check until a success stores a new time.
                PushPrefs.putLong3(context, "lastUploadTokenDate", 0);
                tokenUploaded = false;
            }

            if (token == null || token != null && token.isEmpty()) {
                Log.d("PushTaskManager", "token is null or empty! ");
                return;
            }

            url = buildUploadUrl(context, token, pushApp);

            if (url == null || TextUtils.isEmpty(url)) {
                Log.d("PushTaskManager", "build request url fail ");
                return;
            }
        }

        // Sent outside the lock. TokenUploadCallback receives the full URL as its token field, so
        // a retry repeats the exact signed request.
        sender.requestSafely(context, url, new TokenUploadCallback(context, url));
    }


    /**
     * Sorts the keys, drops any sign entry and joins each pair as key=value|, with null or empty
     * values written as "". The secret is then appended and the whole string passed to
     * EncoderUtils.encodeMD5. For example, {b=2, a=1} with secret s gives "a=1|b=2|s".
     */
    public static String signParams(Map<String, String> rawParams, String secret) {
        // The TreeMap orders keys in natural String order, which makes the signature independent
        // of HashMap iteration order; copying also leaves the caller's map unchanged.
        SortedMap<String, String> params = new TreeMap<String, String>(rawParams);

        params.remove("sign");
        StringBuilder sb = new StringBuilder();

        for (String key : params.keySet()) {
            String value = params.get(key);
            sb.append(key).append("=").append(StringUtils2.defaultIfEmpty(value, "")).append("|");
        }
        // A null secret is appended as the text null.
        sb.append(secret);

        String sign = sb.toString();
        sign = EncoderUtils.encodeMD5(sign);

        Logger2.logDebug("PushMsgRegisterDeviceToken", "sign is " + sign);

        return sign;
    }
}
