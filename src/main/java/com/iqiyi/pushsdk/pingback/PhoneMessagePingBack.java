/*
 * Sends push-message event reports as HTTP GET requests through a lazily created singleton. The
 * typed entry points stamp a pingback type on the entity ("4" show, "5" click, "1" receive) and
 * pass it to upLoadPushMessagePingBack, which drops entities without a message id before
 * upLoadPushMessagePingBackBase builds the query URL and enqueues the call. Device fields come
 * from DeviceUtils, and the app id and device id are read from PushPrefHelper at send time. The
 * static parasPushMsgId extracts the id that callers use to build entities.
 */
package com.iqiyi.pushsdk.pingback;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.pushsdk.DeviceUtils;
import com.iqiyi.pushsdk.PushPrefHelper;
import com.iqiyi.pushsdk.log.DebugLog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * <p/>
 * 事件收集器
 */
public class PhoneMessagePingBack {

    public static final String LOG_TAG = "PhoneMessagePingBack";
    private static String serverHost = "pingback.example";
    public static PhoneMessagePingBack instance = null;

    private PhoneMessagePingBack() {

    }

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized PhoneMessagePingBack getInstance() {
        if (instance == null) {
            instance = new PhoneMessagePingBack();
        }
        return instance;
    }

    /**
     * 标记为 曝光 pingback
     */
    public void upLoadPushMessagePingBackShow(Context context, PingBackEntity pingBackEntity) {
        if (pingBackEntity != null) {
            // Setting the type changes the caller's entity, so a reused entity keeps whichever
            // type was set last.
            pingBackEntity.setPingbackType("4");
            upLoadPushMessagePingBack(context, pingBackEntity);
        }
    }


    /**
     * 标记为 点击pingback
     */
    public void upLoadPushMessagePingBackClick(Context context, PingBackEntity pingBackEntity) {
        if (pingBackEntity != null) {
            pingBackEntity.setPingbackType("5");
            upLoadPushMessagePingBack(context, pingBackEntity);
        }
    }

    /**
     * 标记为 接收pingback
     */
    public void upLoadPushMessagePingBackReceive(Context context, PingBackEntity pingBackEntity) {
        if (pingBackEntity != null) {
            pingBackEntity.setPingbackType("1");
            upLoadPushMessagePingBack(context, pingBackEntity);
        }
    }


    /**
     * 上报 pingback，消息 id 为空时不上报
     */
    public void upLoadPushMessagePingBack(Context context, PingBackEntity pingBackEntity) {
        // Null entities and empty ids both stop here with only a debug log; nothing is queued.
        if (pingBackEntity == null) {
            DebugLog.d(LOG_TAG, "upLoadPushMessagePingBack: pingback entity is null");
            return;
        }
        if (TextUtils.isEmpty(pingBackEntity.getMessageId())) {
            DebugLog.d(LOG_TAG, "upLoadPushMessagePingBack: msgid is null");
            return;
        }
        upLoadPushMessagePingBackBase(context, pingBackEntity);
    }

    /**
     * 异步发送 pingback 请求
     */
    public void upLoadPushMessagePingBackBase(Context context, PingBackEntity pingBackEntity) {
        if (pingBackEntity != null) {
            DebugLog.d(LOG_TAG, "upLoadPushMessagePingBack: msgid is ", pingBackEntity.getMessageId(), "; sdk is ", pingBackEntity.getSdk(), "; type is ", pingBackEntity.getPingbackType());
            HttpUrl httpUrl = new HttpUrl.Builder()
                    .scheme("http")
                    .host(serverHost)
                    .addPathSegments("v5/mbd/push")
                    .addQueryParameter("p_type", pingBackEntity.getPingbackType())
                    .addQueryParameter("m_id", pingBackEntity.getMessageId())
                    .addQueryParameter("os", DeviceUtils.getOSVersion())
                    .addQueryParameter("ua_model", DeviceUtils.getUA())
                    .addQueryParameter("p_channel", pingBackEntity.getSdk())
                    .addQueryParameter("a_id", String.valueOf(PushPrefHelper.getInt(context, "key_app_id", 0)))
                    .addQueryParameter("p_time", String.valueOf(System.currentTimeMillis()))
                    .addQueryParameter("u", String.valueOf(PushPrefHelper.getString(context, "key_device_id", "")))
                    .addQueryParameter("p1", "gphone")
                    .build();
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(httpUrl)
                    .build();
            // enqueue returns at once and runs the callback on OkHttp's dispatcher thread, so
            // callers such as the broadcast receiver are not blocked; failures are only logged and
            // never retried.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    DebugLog.d(LOG_TAG, "push pingback onFailure:  " + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is closed in finally so the connection is released even if logging
                    // throws; the status code is not checked, so any HTTP reply is logged as
                    // success.
                    try {
                        DebugLog.d(LOG_TAG, "push pingback send  Success");
                    } finally {
                        if (response.body() != null) {
                            response.body().close();
                        }
                    }
                }
            });
        }
    }

    /**
     * 从消息 JSON 的 message.id 中解析消息 id，解析失败时返回 null
     */
    public static String parasPushMsgId(String message) {
        // Example: {"message":{"id":"42"}} gives "42", {"message":{}} gives "", and "abc" makes
        // the JSONObject constructor throw, so the result stays null.
        String id = null;
        if (!TextUtils.isEmpty(message)) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(message);
                JSONObject messageJo = jsonObject.optJSONObject("message");
                if (messageJo != null) {
                    id = messageJo.optString("id", "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return id;
    }
}
