/*
 * Reports push-message events to a pingback server with fire-and-forget HTTP GETs.
 * sendShowPingBack and sendClickPingBack stamp the entity's type. reportPingBack drops null
 * entities and empty message ids. postPingBack builds the query URL from the entity, DeviceInfo
 * and stored preferences, then enqueues it on OkHttp so that PingBackCallback logs the outcome.
 * parseMessageId pulls the id out of a raw JSON message so that callers can build an entity.
 */
package d.e.r.pingback;

import android.content.Context;
import android.text.TextUtils;

import app.push.DeviceInfo;
import app.push.PushPrefs;
import app.push.log.Logger2;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;

/**
 * Send PingBack
 */
public class PingBackSender {
    /**
     * Created on the first getInstance call; getInstance is synchronized, so concurrent first
     * calls still produce a single instance.
     */
    public static PingBackSender instance;

    private static String host = "pingback.example";

    private PingBackSender() {

    }

    public static synchronized PingBackSender getInstance() {
        if (instance == null) {
            instance = new PingBackSender();
        }
        return instance;
    }

    /**
     * Report PingBack
     */
    public void postPingBack(Context context, PingBackEntity pingBackEntity) {
        if (pingBackEntity == null) {
            return;
        }

        // When postPingBack is called directly, it skips reportPingBack's empty-id check, and the
        // request goes out even with an empty m_id.
        Logger2.logDebug("PhoneMessagePingBack", "upLoadPushMessagePingBack: msgid is ", pingBackEntity.getMessageId(), "; sdk is ", pingBackEntity.getSdk(), "; type is ", pingBackEntity.getPingbackType());

        // addQueryParameter percent-encodes each value. a_id and u are read from preferences with
        // defaults of 0 and "". p_time is the send time in milliseconds.
        HttpUrl httpUlr = new HttpUrl.Builder()
                .scheme("http")
                .host(host)
                .addPathSegments("v5/mbd/push")
                .addQueryParameter("p_type", pingBackEntity.getPingbackType())
                .addQueryParameter("m_id", pingBackEntity.getMessageId())
                .addQueryParameter("os", DeviceInfo.getOsVersion())
                .addQueryParameter("ua_model", DeviceInfo.getModel())
                .addQueryParameter("p_channel", pingBackEntity.getSdk())
                .addQueryParameter("a_id", String.valueOf(PushPrefs.getInt3(context, "key_app_id", 0)))
                .addQueryParameter("p_time", String.valueOf(System.currentTimeMillis()))
                .addQueryParameter("u", String.valueOf(PushPrefs.getString3(context, "key_device_id", "")))
                .addQueryParameter("p1", "gphone")
                .build();

        // new client
        OkHttpClient client = new OkHttpClient();
        // request
        Request request = new Request.Builder()
                .url(httpUlr)
                .build();

        // call
        Call call = client.newCall(request);
        // enqueue runs the request on OkHttp's dispatcher threads and returns at once, so this
        // method never blocks, and the callback runs off the calling thread.
        call.enqueue(new PingBackCallback(this));
    }


    public void sendClickPingBack(Context context, PingBackEntity pingBackEntity) {
        if (pingBackEntity == null) {
            return;
        }
        // Type "5" marks a click. The type is written into the entity itself, so a reused entity
        // keeps the last type set.
        pingBackEntity.setPingbackType("5");
        reportPingBack(context, pingBackEntity);
    }

    public void sendShowPingBack(Context context, PingBackEntity pingBackEntity) {
        if (pingBackEntity == null) {
            return;
        }

        // Type "1" marks a show.
        pingBackEntity.setPingbackType("1");
        reportPingBack(context, pingBackEntity);
    }

    /**
     * Report PingBack
     */
    public void reportPingBack(Context context, PingBackEntity pingBackEntity) {
        if (pingBackEntity == null) {
            Logger2.logDebug("PhoneMessagePingBack", "upLoadPushMessagePingBack: pingback entity is null");
            return;
        }
        if (TextUtils.isEmpty(pingBackEntity.getMessageId())) {
            Logger2.logDebug("PhoneMessagePingBack", "upLoadPushMessagePingBack: msgid is null");
            return;
        }
        postPingBack(context, pingBackEntity);
    }


    /**
     * Parse Message ID
     */
    public static String parseMessageId(String message) {
        // Returns null for empty input, unparseable JSON or a missing "message" object, and
        // returns "" when that object has no id. For example, {"message":{"id":"42"}} gives "42".
        if (TextUtils.isEmpty(message)) {
            return null;
        }
        try {
            JSONObject msgObj = new JSONObject(message);
            JSONObject msgObjChild = msgObj.optJSONObject("message");
            if (msgObjChild != null) {
                return msgObjChild.optString("id", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
