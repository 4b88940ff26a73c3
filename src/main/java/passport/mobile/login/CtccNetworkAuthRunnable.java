/*
 * Captures the context, access code and callback so authorizeTelecom, when called off the main
 * thread, can run the network authorization on the UI thread.
 */
package passport.mobile.login;

import android.content.Context;

import org.velreren.video.module.icommunication.Callback;

final class CtccNetworkAuthRunnable implements Runnable {

    final Context context;
    final String accessCode;
    final Callback callback;

    CtccNetworkAuthRunnable(Context context, String accessCode, Callback callback) {
        this.context = context;
        this.accessCode = accessCode;
        this.callback = callback;
    }

    @Override
    public void run() {
        // accessCode is passed on as the preCode argument.
        CtccLoginHelper.requestNetworkAuth2(context, accessCode, callback);
    }

}
