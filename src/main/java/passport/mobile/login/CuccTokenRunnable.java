/*
 * Captures the context, access code and callback so authorizeUnicom, when called off the main
 * thread, can request the token on the UI thread.
 */
package passport.mobile.login;

import android.content.Context;

import org.velreren.video.module.icommunication.Callback;

final class CuccTokenRunnable implements Runnable {

    final Context context;
    final String token;
    final Callback callback;

    CuccTokenRunnable(Context context, String token, Callback callback) {
        this.context = context;
        this.token = token;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The field named token holds the access code from the prefetch step.
        CuccLoginHelper.requestToken(context, token, callback);
    }

}
