/*
 * Carries a context and callback so prefetchUnicomNumber, when called off the main thread, can run
 * requestAccessCode on the UI thread.
 */
package passport.mobile.login;

import android.content.Context;

import org.velreren.video.module.icommunication.Callback;

final class CuccLoginRunnable implements Runnable {

    final Context context;
    final Callback callback;

    CuccLoginRunnable(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        CuccLoginHelper.requestAccessCode(context, callback);
    }

}
