/*
 * Handles the response to the first token upload. On "A00000", it records the upload time or marks
 * the token as uploaded. A network failure, any other code or an unparseable body each schedule
 * one retry of the same URL five minutes later.
 */
package d.e.r.push;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

import app.push.PushPrefs;

final class TokenUploadCallback implements Callback {
    final Context context;
    /**
     * Holds the full upload URL as passed by uploadToken, not the bare token; this is what
     * scheduleRetry resends.
     */
    final String token;

    TokenUploadCallback(Context context, String token) {
        this.context = context;
        this.token = token;

    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.d("PushTaskManager", "onErrorResponse when register device token");
        PushRegistrar.scheduleRetry(context, token);

    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        int code = response.code();
        String body = response.body().string();
        Log.d("PushTaskManager", "onResponse code = " + code);
        Log.d("PushTaskManager", "onResponse body = " + body);

        String messageCode;
        try {
            JSONObject jsonObject = new JSONObject(body);
            // optString returns "" for a missing code, so a body without one counts as a rejection
            // and is retried.
            messageCode = jsonObject.optString("code");
            if (messageCode.equals("A00000")) {
                Log.d("PushTaskManager", "register device token success!");
                if (PushRegistrar.tokenUploaded) {
                    PushPrefs.putLong3(context, "lastUploadTokenDate", System.currentTimeMillis() / 1000L);
                } else if (!PushRegistrar.forceUpload) {
                    PushRegistrar.tokenUploaded = true;
                }
            } else {
                // Logs the HTTP status, not the body's code.
                Log.d("PushTaskManager", "register device token return " + code);
                PushRegistrar.scheduleRetry(context, token);
            }
        } catch (Exception e) {
            // An unparseable body also schedules the retry.
            PushRegistrar.scheduleRetry(context, token);
        }
    }

}
