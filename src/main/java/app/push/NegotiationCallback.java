/*
 * Handles the negotiation reply. It parses the push app code and the dual channel flag from the
 * body and forwards them to the task's listener as a string code and a boolean.
 */
package app.push;

import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 通知是否获取推送厂商成功的监听
 */
class NegotiationCallback implements Callback {
    final NegotiatePushTask task;

    NegotiationCallback(NegotiatePushTask task) {
        this.task = task;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Network failures are only printed. The listener is not called, so no channel starts from
        // this attempt.
        e.printStackTrace();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // invoke onPushEvent listener
        String body = response.body().string();
        // If parsing fails, this falls back to the task's default push app, and parseDualChannel
        // falls back to false.
        int push_app = PushUtils.parsePushApp(body, task.defaultPushApp);
        boolean isdual = PushUtils.parseDualChannel(body);
        Log.d("PushSdkUtils", "negotiatePushApp, response push app is: "
                + String.valueOf(push_app) + ", response dual channel is: " + isdual);
        if (task.listener != null) {
            task.listener.onPushEvent(task.context,
                    String.valueOf(push_app),
                    isdual);
        }

    }
}
