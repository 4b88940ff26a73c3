/*
 * Carries a context and callback so prefetchTelecomNumber, when called off the main thread, can
 * run requestPreCode2 on the UI thread.
 */
package passport.mobile.login;

import android.content.Context;

import org.velreren.video.module.icommunication.Callback;

final class CtccLoginRunnable implements Runnable {

    final Context context;
    final Callback callback;

    CtccLoginRunnable(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        CtccLoginHelper.requestPreCode2(context, callback);
    }

}
