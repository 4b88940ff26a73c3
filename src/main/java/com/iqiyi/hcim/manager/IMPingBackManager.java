/*
 * Collects instrumentation events (login, message, cloud push and cloud upload) as PingbackInfo
 * records and runs PingbackCollectTask for each on a single-threaded executor. init must run
 * first: it creates that executor and records the user id, unique id and client version. Without
 * init, addIMPingBackInfo drops events and sendSinglePingback returns early. sendSinglePingback
 * turns a record into JSON, adds device, network and config fields and uploads it; failed uploads
 * of codes above LOGIN_FAILURE go to PingbackStore. shouldCollect and shouldDeliverCollection
 * decide when login-failure records are merged or flushed, and getStorePingback reloads one record
 * saved in preferences.
 */
package com.iqiyi.hcim.manager;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.iqiyi.hcim.core.im.HCConfig;
import com.iqiyi.hcim.core.im.HCSDK;
import com.iqiyi.hcim.http.HCHttpActions;
import com.iqiyi.hcim.utils.HCPrefUtils;
import com.iqiyi.hcim.utils.HCTools;
import com.iqiyi.hcim.utils.L;
import com.iqiyi.hcim.utils.NumUtils;
import com.iqiyi.hcim.utils.StandardTimeUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class IMPingBackManager {
    /**
     * Eagerly created singleton, so every caller shares one executor and one set of identity
     * fields.
     */
    private static final IMPingBackManager INSTANCE = new IMPingBackManager();


    /**
     * Event codes sent as field "a". Failed uploads are stored only for codes greater than
     * LOGIN_FAILURE (108), so 107, 108 and 100–106 are never stored.
     */
    public static final int MESSAGE_SENT_KEEP_ALIVE = 109;
    public static final int MESSAGE_SENT_HTTP = 110;
    public static final int LOGIN_FAILURE = 108;
    public static final int LOGIN_SUCCESS = 107;
    public static final int MESSAGE_SEND_EXCEPTION_OTHER = 117;
    public static final int MESSAGE_SEND_EXCEPTION = 116;
    public static final int MSG_FAILS_NO_NETWORK = 112;
    public static final int MSG_FAILS = 111;
    public static final int PUSH_MESSAGE_SEND_SUCCESS = 113;
    public static final int PUSH_MESSAGE_SEND_FAILURE = 114;
    public static final int MESSAGE_CLOUD_UPLOAD_SUCCESS = 105;
    public static final int MESSAGE_CLOUD_UPLOAD_FAILURE = 106;

    @Deprecated
    public static final int MESSAGE_SEND = 100;
    @Deprecated
    public static final int MESSAGE_SEND_SUCCESS = 101;
    @Deprecated
    public static final int MESSAGE_SEND_FAILURE = 102;
    @Deprecated
    public static final int MESSAGE_RECEIVED = 103;

    /**
     * Filled by init; if any of these three is empty, sendSinglePingback skips the record.
     */
    private String uniqueId;
    private String clientVersion;
    private String userId;
    private ExecutorService executor;

    public static IMPingBackManager getInstance() {
        return INSTANCE;
    }

    /**
     * 读取本地存储的上次未发完的打点信息
     */
    final PingbackInfo getStorePingback(Context context) {
        try {
            // Returns null when nothing is saved or the text is not JSON. It also returns null
            // when the saved object has a zero or missing "a" code, because fromJson rejects
            // those.
            String ppInfo = HCPrefUtils.getBadPingback(context);
            if (!TextUtils.isEmpty(ppInfo)) {
                JSONObject ppJson = new JSONObject(ppInfo);
                return PingbackInfo.fromJson(ppJson);
            }
        } catch (JSONException e) {
            L.w(e);
        }
        return null;
    }

    /**
     * 发送单条打点信息,不指定线程
     */
    final void sendSinglePingback(PingbackInfo info) {

        // A zero code is never sent, and neither is any record before init has filled all three
        // identity fields.
        if (info.code == 0
                || TextUtils.isEmpty(uniqueId)
                || TextUtils.isEmpty(clientVersion)
                || TextUtils.isEmpty(userId)) {
            return;
        }

        try {
            HCConfig config = HCSDK.INSTANCE.getConfig();
            String business = config.getBusiness();

            // 如果有<渠道>信息，追加渠道号
            if (!TextUtils.isEmpty(info.suffix)) {
                // For example, business "X" with suffix "12" is reported as "X-12".
                business += "-" + info.suffix;
            }

            JSONObject json = info.toJson();
            json.put("du", uniqueId);
            json.put("v", clientVersion);
            json.put("pu", userId);
            json.put("pf", "android");
            json.put("dev", Build.MODEL);
            json.put("bd", Build.BRAND);
            json.put("kv", "v3.1.7");
            json.put("b", business);
            json.put("local_ip", HCTools.getIp(HCSDK.INSTANCE.getSDKContext()));
            json.put("ov", Build.VERSION.SDK_INT);
            json.put("n", HCTools.getNetworkStatus(HCSDK.INSTANCE.getSDKContext()));
            // Send time in whole seconds, truncated: 5,432 ms becomes 5.
            json.put("d", TimeUnit.MILLISECONDS.toSeconds(StandardTimeUtils.getStandardTime()));
            // The accumulated time is kept out of the upload even when toJson added it.
            json.remove("ae");

            L.d("IMPingBackManager sendSinglePingback, send -> " + info.describe());
            // Stored only when the upload reports failure and the code exceeds 108. For example, a
            // failed 111 is written to PingbackStore, while a failed 108 is dropped.
            if (!HCHttpActions.uploadPingback(json) && info.code > LOGIN_FAILURE) {
                PingbackStore.INSTANCE.write(json.toString());
            }
        } catch (Exception e) {
            // Any failure while building or sending is logged and swallowed, so the executor
            // thread never sees an exception.
            L.e("IMPingBackManager sendSinglePingback", e);
        }
    }

    /**
     * 判断后者是否应该合并入前者的打点包中
     */
    final boolean shouldCollect(PingbackInfo info, PingbackInfo collect) {
        // With a non-zero info code, collect must be a LOGIN_FAILURE with the same errorCode: info
        // "E1" and a 108 collect with "E1" merge, "E2" does not. With a zero info code, any
        // LOGIN_FAILURE collect qualifies. TextUtils.equals treats two nulls as equal.
        return info.code == 0 ? collect.code == LOGIN_FAILURE
                : collect.code == LOGIN_FAILURE && TextUtils.equals(collect.errorCode, info.errorCode);
    }

    /**
     * 判断需不需要发送已经收集到的整理好的打点信息
     */
    final boolean shouldDeliverCollection(PingbackInfo info, PingbackInfo collect) {
        // Only true for a non-zero info code, when collect is a LOGIN_SUCCESS or a LOGIN_FAILURE
        // with a different errorCode. For example, a 108 "E1" collection gets true when an "E2"
        // record arrives and false when another "E1" arrives.
        return info.code != 0 && (collect.code == LOGIN_SUCCESS
                || collect.code == LOGIN_FAILURE && !TextUtils.equals(collect.errorCode, info.errorCode));
    }

    /*
     * Public APIs
     */

    /**
     * 初始化线程池并收集基本信息
     */
    public void init(String userId) {
        try {
            HCConfig config = HCSDK.INSTANCE.getConfig();

            // 初始化线程池
            executor = Executors.newSingleThreadExecutor(new PingBackThreadFactory(this));

            // 收集一些基本信息

            this.userId = userId;
            this.uniqueId = config.getUniqueId();
            this.clientVersion = config.getClientVersion();

            L.d("IMPingBackManager Init");
        } catch (Exception e) {
            // If reading the config throws, fields not yet assigned keep their previous values and
            // the failure is only logged.
            L.d("IMPingBackManager Init error: " + e.getMessage());
        }
    }

    public void checkIMPingBackLog() {
    }

    // 添加新的ping-back数据
    public void addIMPingBackInfo(PingbackInfo info) {
        // -1 is the unset default and passes, but any other negative is rejected. At the top end,
        // 30,000 ms passes and 30,001 ms is dropped.
        if (info.elapsed != -1 && info.elapsed < 0) {
            L.e("IMPingBackManager addIMPingBackInfo error, elapsed < 0: " + info.elapsed);
            return;
        }
        if (info.elapsed > TimeUnit.SECONDS.toMillis(30)) {
            L.e("IMPingBackManager addIMPingBackInfo error, elapsed > 30s: " + info.elapsed);
            return;
        }

        try {
            // Before init the executor is null and the event is discarded without a log.
            if (executor != null) {
                executor.execute(new PingbackCollectTask(this, info));
            }
        } catch (Throwable t) {
            // Also catches a rejection from the executor, so reporting never throws into the
            // caller.
            L.e("IMPingBackManager addIMPingBackInfo", t);
        }
    }

    // 添加 登录
    public void addLoginPingBack(boolean isSuccess, long elapsed,
                                 String errorCode, String params, String channel) {
        PingbackInfo info = new PingbackInfo();
        // Only login events set the suffix, which sendSinglePingback appends to the business name.
        info.code = isSuccess ? LOGIN_SUCCESS : LOGIN_FAILURE;
        info.elapsed = elapsed;
        info.errorCode = errorCode;
        info.params = params;
        info.suffix = channel;
        addIMPingBackInfo(info);
    }

    // 添加消息
    public void addMessagePingBack(int code, String suffix, String type,
                                   boolean isFallback, long elapsed, String errorCode, String params) {
        try {
            PingbackInfo info = new PingbackInfo();
            info.code = code;
            // The suffix argument is stored as the message field "m", not as the business suffix.
            info.message = suffix;
            info.category = type;
            // Always 0 or 1 here, so message events always carry an "s" field.
            info.subCode = isFallback ? 1 : 0;
            info.elapsed = elapsed;
            info.errorCode = errorCode;
            info.params = params;

            addIMPingBackInfo(info);
        } catch (Throwable t) {
            L.e("IMPingBackManager addMessagePingBack", t);
        }
    }

    // 添加推送事件
    public void addCloudPushPingBack(int code, String params) {
        PingbackInfo info = new PingbackInfo();
        info.code = code;
        info.category = "cp";
        info.params = params;
        addIMPingBackInfo(info);
    }

    // 添加云信息上传事件
    @Deprecated
    public void addCloudUploadPingBack(int code, String suffix, long elapsed, long fileSize) {
        PingbackInfo info = new PingbackInfo();
        info.code = code;
        info.category = suffix;
        info.elapsed = elapsed;
        info.fileSize = fileSize;
        addIMPingBackInfo(info);
    }


    /**
     * Mutable event record. -1 in subCode, elapsed and fileSize, and 0 in createTime and
     * accumulatedTime, mean unset, and toJson leaves those fields out.
     */
    static class PingbackInfo {
        int code;                   // 打点码
        String message;             // 发送的消息
        String category;            // 业务场景
        int subCode = -1;           // 二级code, 内容扩展更多信息
        long elapsed = -1;          // 时间间隔
        String errorCode;           // 错误码
        long fileSize = -1;         // 文件大小
        long createTime;            // 事件发生时间
        long accumulatedTime;       // 累计的时间
        String params;              // 业务参数

        String suffix;              // 追加到业务名后的后缀, 比如渠道号

        /**
         * Numbers are written as strings. elapsed is included only when positive, so both 0 and -1
         * are omitted.
         */
        final JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("a", String.valueOf(code));
                if (!TextUtils.isEmpty(message)) {
                    json.put("m", message);
                }
                if (!TextUtils.isEmpty(category)) {
                    json.put("i", category);
                }
                if (!TextUtils.isEmpty(params)) {
                    json.put("ps", params);
                }
                if (!TextUtils.isEmpty(errorCode)) {
                    json.put("ec", errorCode);
                }
                if (subCode != -1) {
                    json.put("s", String.valueOf(subCode));
                }
                if (elapsed > 0) {
                    json.put("e", String.valueOf(elapsed));
                }
                if (fileSize != -1) {
                    json.put("fs", String.valueOf(fileSize));
                }
                if (createTime != 0) {
                    json.put("ct", String.valueOf(createTime));
                }
                if (accumulatedTime != 0) {
                    json.put("ae", String.valueOf(accumulatedTime));
                }
            } catch (JSONException e) {
                L.w(e);
            }

            return json;
        }

        final String describe() {
            return String.format("[%s] * %s --- %s", code, createTime, errorCode);
        }

        /**
         * Reverses toJson: a missing or zero "a" yields null, and numeric strings are parsed
         * through NumUtils.
         */
        private static PingbackInfo fromJson(JSONObject object) {
            PingbackInfo p = new PingbackInfo();
            p.code = object.optInt("a");
            if (p.code == 0) {
                // 这一条不合法
                return null;
            }

            if (object.has("m")) {
                p.message = object.optString("m");
            }
            if (object.has("i")) {
                p.category = object.optString("i");
            }
            if (object.has("ps")) {
                p.params = object.optString("ps");
            }
            if (object.has("s")) {
                p.subCode = NumUtils.parseInteger(object.optString("s"));
            }
            if (object.has("ec")) {
                p.errorCode = object.optString("ec");
            }
            if (object.has("e")) {
                p.elapsed = NumUtils.parseLong(object.optString("e"));
            }
            if (object.has("fs")) {
                p.fileSize = NumUtils.parseLong(object.optString("fs"));
            }
            if (object.has("ct")) {
                p.createTime = NumUtils.parseLong(object.optString("ct"));
            }
            if (object.has("ae")) {
                p.accumulatedTime = NumUtils.parseLong(object.optString("ae"));
            }

            return p;
        }
    }
}
