/*
 * Runnable posted to the UI handler by sendLoginResult; running it hands the built login-action
 * JSON to the caller's callback through onSuccess, on that handler's thread.
 */
package passport.login.helper;

import org.json.JSONObject;
import org.velreren.video.module.icommunication.Callback;

class LoginActionNotifyTask implements Runnable{
    final PassportLoginTypeHelper helper;
    final Callback callback;
    final JSONObject data;

    LoginActionNotifyTask(PassportLoginTypeHelper helper, Callback callback, JSONObject jsonObject)
    {
        this.helper = helper;
        this.callback = callback;
        this.data = jsonObject;
    }

    public void run() {
        this.callback.onSuccess(this.data);
    }
}
