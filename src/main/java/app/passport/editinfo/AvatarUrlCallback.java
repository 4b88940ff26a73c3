/*
 * Reports the outcome of registering an uploaded avatar URL on the uploader's handler: success
 * posts what 1 with the URL, failure posts what 2 carrying the failure object.
 */
package app.passport.editinfo;

import android.os.Message;

import com.iqiyi.passportsdk.external.http.ICallback;

class AvatarUrlCallback implements ICallback<Void> {
    final AvatarUploader uploader;
    final String url;

    AvatarUrlCallback(AvatarUploader uploader, String url) {
        this.uploader = uploader;
        this.url = url;
    }

    public void onSuccess(Void obj) {
        this.uploader.handler.obtainMessage(1, this.url).sendToTarget();
    }

    public void onFailed(Object obj) {
        Message msg = Message.obtain();
        msg.what = 2;
        msg.obj = obj;
        this.uploader.handler.sendMessage(msg);
    }
}
