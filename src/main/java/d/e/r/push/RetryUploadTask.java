/*
 * Runnable posted by PushRegistrar.scheduleRetry that resends the stored upload URL, kept in the
 * token field, through the shared HttpClient with RegisterAgainCallback.
 */
package d.e.r.push;

import android.content.Context;

final class RetryUploadTask implements Runnable {
    final Context context;
    final String token;

    RetryUploadTask(Context context, String token) {
        this.context = context;
        this.token = token;
    }

    @Override
    public void run() {
        PushRegistrar.sender.requestSafely(context, token, new RegisterAgainCallback(this));
    }
}
