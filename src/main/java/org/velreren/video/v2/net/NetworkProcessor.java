/*
 * Fetches an "iqid" device id from a remote endpoint and stores it, at most once per stored
 * interval. fetchIqidAsync hands calls made on the main thread to a single-thread executor, where
 * they run one at a time; calls from other threads run inline. requestIqid checks the last request
 * time against the interval, builds the URL from ParamUtil parameters, and POSTs the AES-encrypted
 * collected device model. On code "A00000" it saves the iqid, the interval and the time. Any other
 * outcome is only logged and nothing is saved, so the next call tries again.
 */
package org.velreren.video.v2.net;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.security.AESUtil;
import org.velreren.video.v2.bean.IqidModel;
import org.velreren.video.v2.engine.DeviceInfoCollector;
import org.velreren.video.v2.net.impl.HttpUrlConnectionFetcher;
import org.velreren.video.v2.util.ParamUtil;
import org.velreren.video.v2.util.PrefUtil;

public class NetworkProcessor {
    /**
     * The singleton owns one fetcher and one worker thread, shared by every caller.
     */
    private NetworkFetcher fetcher = new HttpUrlConnectionFetcher();
    private ExecutorService executor = Executors.newFixedThreadPool(1);

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * ensures only one instance is created.
     */
    private static class InnerHolder {
        private static NetworkProcessor instance = new NetworkProcessor();
    }

    private NetworkProcessor() {
    }

    public static NetworkProcessor getInstance() {
        return InnerHolder.instance;
    }

    public void fetchIqidAsync(final Context context) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    requestIqid(context);
                }
            });
        } else {
            requestIqid(context);
        }
    }

    private void requestIqid(Context context) {
        long lastRequestTime = PrefUtil.getLastRequestTime(context);
        int interval = PrefUtil.getInterval(context);
        // interval is stored in hours
        long intervalMs = Math.max(1, interval) * 60 * 60 * 1000L;
        // A lastRequestTime of 0 or less means no successful request yet, so the request goes out
        // immediately.
        if (lastRequestTime <= 0 || System.currentTimeMillis() - lastRequestTime >= intervalMs) {
            String url = buildRequestUrl(context);
            String body = encryptDeviceInfo(context);

            Request<?> request = new Request.Builder()
                    .setUrl(url)
                    .setMethod(Request.METHOD.POST)
                    .setBody("application/json", "utf-8", body)
                    .build();
            // No callback is passed; the response is handled synchronously right below.
            Response<?> response = fetcher.fetch(request, null);
            if (response.isSuccessful() && !TextUtils.isEmpty(response.bodyText)) {
                try {
                    JSONObject json = new JSONObject(response.bodyText);
                    String code = json.optString("code");
                    JSONObject data = json.optJSONObject("data");
                    if ("A00000".equals(code) && data != null) {
                        // A missing "interval" falls back to the currently stored value, and a
                        // missing "iqid" gives an empty string.
                        saveIqid(context, data.optString("iqid"), data.optInt("interval", interval));
                    } else {
                        logError(new IOException("illegal code from interface, code: " + code));
                    }
                } catch (JSONException e) {
                    logError(e);
                }
            } else {
                // Used for non-2xx codes and empty bodies: the fetcher's error is logged if
                // present, otherwise a generic IOException.
                logError(response.error != null ? response.error : new IOException("empty response body"));
            }
        }
    }

    private void saveIqid(Context context, String iqid, int interval) {
        // An empty iqid keeps the old saved id, and an interval of 0 or less keeps the old
        // interval. The request time is always saved, so even a reply without an iqid waits a full
        // interval before the next try.
        if (!TextUtils.isEmpty(iqid)) {
            PrefUtil.saveIqid(context, iqid);
        }
        if (interval > 0) {
            PrefUtil.saveInterval(context, interval);
        }
        PrefUtil.saveLastRequestTime(context, System.currentTimeMillis());
    }

    private String buildRequestUrl(Context context) {
        StringBuilder builder = new StringBuilder("https://device-id.example/iqid_service/fetchIqid?");
        boolean first = true;
        // Pairs are appended as given, joined by "&" in map iteration order. For example, {a=1,
        // b=2} yields "...fetchIqid?a=1&b=2".
        for (Map.Entry<String, String> entry : ParamUtil.getRequestParams(context).entrySet()) {
            if (!first) {
                builder.append("&");
            }
            builder.append(entry.getKey()).append("=").append(entry.getValue());
            first = false;
        }
        return builder.toString();
    }

    private String encryptDeviceInfo(Context context) {
        IqidModel model = DeviceInfoCollector.collect(context);
        // Whatever the model's toString returns is what gets encrypted and sent as the body.
        String json = model.toString();
        return AESUtil.encrypt(json);
    }

    private void logError(Throwable e) {
        Log.e("IQID", e.getMessage(), e);
    }
}
