/*
 * Handles the response to a retried token upload started by RetryUploadTask. A failure is only
 * logged, and no further retry is scheduled. A body whose code is "A00000" gets the same success
 * bookkeeping as TokenUploadCallback. Any other code is logged and dropped, and a body that fails
 * to parse only prints a stack trace.
 */
package d.e.r.push;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

import app.push.PushPrefs;
import app.push.log.Logger2;

class RegisterAgainCallback implements Callback {
    /**
     * Supplies the context used to store lastUploadTokenDate.
     */
    final RetryUploadTask task;

    RegisterAgainCallback(RetryUploadTask task) {
        this.task = task;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Logger2.logError("PushMsgRegisterDeviceToken", "onErrorResponse when register device token again");
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        Logger2.logDebug("PushMsgRegisterDeviceToken", "uploadDeviceToken onResponse");

        int code = response.code();
        // string() reads the whole body and closes it.
        String body = response.body().string();
        Logger2.logDebug("PushMsgRegisterDeviceToken", "onResponse code = " + code);
        Logger2.logDebug("PushMsgRegisterDeviceToken", "onResponse body = " + body);

        try {
            JSONObject jsonObject = new JSONObject(body);
            // A body without a code key is ignored silently.
            if (jsonObject.has("code")) {
                String messageCode = jsonObject.optString("code");
                if (messageCode.equals("A00000")) {
                    Logger2.logDebug("PushMsgRegisterDeviceToken", "register device token again success!");
                    // Stores the success time in seconds only while tokenUploaded is true.
                    // Otherwise, unless the latest uploadToken call was immediate, it only sets
                    // the flag, so the next success records the time.
                    if(PushRegistrar.tokenUploaded) {
                        PushPrefs.putLong3(task.context, "lastUploadTokenDate", System.currentTimeMillis() / 1000L);
                    } else if(!PushRegistrar.forceUpload) {
                        PushRegistrar.tokenUploaded = true;
                    }
                } else {
                    Logger2.logError("PushMsgRegisterDeviceToken", "register device token again return ", messageCode);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
