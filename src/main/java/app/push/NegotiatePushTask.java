/*
 * Performs one negotiation request. When run, it collects the device brand, model, detected push
 * type code and app identifiers, and signs them with the stored key. It then builds a GET URL
 * carrying the same values plus the signature and enqueues it asynchronously.
 * PushUtils.startNegotiation runs it on a new thread, and run returns as soon as the call is
 * enqueued. The reply goes to NegotiationCallback, which reads context, defaultPushApp and
 * listener back from this task's fields.
 */
package app.push;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

import d.e.r.callback.PushListener;
import d.e.r.push.PushRegistrar;
import okhttp3.OkHttpClient;
import okhttp3.Request;

final class NegotiatePushTask implements Runnable {
    final Context context;
    final String appId;
    final String deviceId;
    final String appVersion;
    final String signKey;
    final String defaultPushApp;
    final PushListener listener;

    NegotiatePushTask(Context context,
                      String appId,
                      String deviceId,
                      String appVersion,
                      String signKey,
                      String defaultPushApp,
                      PushListener listener) {
        this.context = context;
        this.appId = appId;
        this.deviceId = deviceId;
        this.appVersion = appVersion;
        this.signKey = signKey;
        this.defaultPushApp = defaultPushApp;
        this.listener = listener;
    }

    @Override
    public void run() {
        String brand = Build.BRAND;
        String pushType = PushUtils.getPushTypeCode(context);
        String ua = Build.MODEL;

        // This map only feeds the signature. The query string below repeats the same seven keys
        // and values by hand, so a change to one has to be mirrored in the other.
        Map<String, String> negParams = new HashMap<>();
        negParams.put("appId", appId);
        negParams.put("pushType", pushType);
        negParams.put("brand", brand);
        negParams.put("deviceId", deviceId);
        negParams.put("extraPushApp", "1");
        // decodeUrl turns a null or "null" model into an empty string before it is signed.
        negParams.put("ua", StringUtils2.decodeUrl(ua));
        negParams.put("appVersion", appVersion);

        String sign = PushRegistrar.signParams(negParams, signKey);
        StringBuilder paramsBuilder = new StringBuilder();
        // The endpoint depends on PushGlobalState.isDualChannel(), which init sets from the debug
        // flag.
        if (PushGlobalState.isDualChannel()) {
            paramsBuilder.append("http://203.0.113.50/channel-neg-mobile/api/v1/channel/pushApp");
        } else {
            paramsBuilder.append("https://push-channel.example/channel-neg-mobile/api/v1/channel/pushApp");
        }
        paramsBuilder.append("?")
                .append("appId")
                .append("=").append(appId)
                .append("&").append("pushType")
                .append("=").append(pushType)
                .append("&").append("brand")
                .append("=").append(brand)
                .append("&").append("deviceId")
                .append("=").append(deviceId)
                .append("&").append("extraPushApp")
                .append("=").append("1")
                .append("&").append("ua")
                .append("=").append(StringUtils2.decodeUrl(ua))
                .append("&").append("appVersion")
                .append("=").append(appVersion)
                .append("&").append("sign")
                .append("=").append(sign);

        String url = paramsBuilder.toString();
        OkHttpClient client = new OkHttpClient();
        Request req = new Request.Builder().url(url).build();
        // The callback keeps a reference to this task so that it can read defaultPushApp, context
        // and listener when the reply arrives.
        client.newCall(req).enqueue(new NegotiationCallback(this));
    }
}
