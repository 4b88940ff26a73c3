/*
 * Runnable posted by postLoginEntry that runs startLoginFlow with the stored context and callback;
 * a null context is accepted because startLoginFlow falls back to the app context.
 */
package passport.login.helper;

import android.content.Context;

import org.velreren.video.module.icommunication.Callback;

class LoginEntryTask implements Runnable{
    final PassportLoginTypeHelper helper;
    final Context context;
    final Callback callback;

    LoginEntryTask(PassportLoginTypeHelper helper, Context context, Callback callback)
    {
        this.helper = helper;
        this.context = context;
        this.callback = callback;
    }

    public void run() {
        this.helper.startLoginFlow(this.context, this.callback);
    }
}
