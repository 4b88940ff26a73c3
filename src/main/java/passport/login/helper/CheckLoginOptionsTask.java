/*
 * Runnable that, when the executor it is posted to runs it, calls the helper's startDefaultLogin
 * with the stored context and callback, so the login-type decision happens later.
 */
package passport.login.helper;

import android.content.Context;

import org.velreren.video.module.icommunication.Callback;

class CheckLoginOptionsTask implements Runnable{
    final PassportLoginTypeHelper helper;
    final Context context;
    final Callback callback;

    CheckLoginOptionsTask(PassportLoginTypeHelper helper, Context context, Callback callback)
    {
        this.helper = helper;
        this.context = context;
        this.callback = callback;
    }

    public void run() {
        this.helper.startDefaultLogin(this.context, this.callback);
    }
}
