/*
 * Turns the avatar upload reply into handler messages: a picture URL found in the reply is either
 * posted as what 1 or first passed to pushAvatarUrl, while a null reply, a missing URL or a failed
 * request posts what 2.
 */
package app.passport.editinfo;

import com.iqiyi.passportsdk.external.http.ICallback;

import org.json.JSONObject;

import app.util.CommonUtils2;

class AvatarUploadCallback implements ICallback<JSONObject> {
    final boolean sendAsMessage;
    final AvatarUploader uploader;

    AvatarUploadCallback(AvatarUploader uploader, boolean sendAsMessage) {
        this.uploader = uploader;
        this.sendAsMessage = sendAsMessage;
    }

    public void onSuccess(JSONObject data) {
        if (data != null) {
            String picUrl = AvatarUploader.parsePicUrl(data.toString());
            // With no handler set, even a good reply produces no message.
            if (this.uploader.handler != null) {
                if (CommonUtils2.isEmpty(picUrl)) {
                    this.uploader.handler.sendEmptyMessage(2);
                } else if (this.sendAsMessage) {
                    this.uploader.pushAvatarUrl(picUrl);
                } else {
                    this.uploader.handler.obtainMessage(1, picUrl).sendToTarget();
                }
            }
            return;
        }
        onFailed(null);
    }

    public void onFailed(Object failReason) {
        if (this.uploader.handler != null) {
            this.uploader.handler.sendEmptyMessage(2);
        }
    }
}
