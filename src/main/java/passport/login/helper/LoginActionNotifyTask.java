package passport.login.helper;

import org.json.JSONObject;
import org.velreren.video.module.icommunication.Callback;

/**
 * Delivers the login-action JSON to the callback on the UI handler. The callback must not be null;
 * sendLoginResult posts this task only when one is set.
 */
class LoginActionNotifyTask implements Runnable{
    final PassportLoginTypeHelper helper;
    final Callback callback;
    final JSONObject data;

    LoginActionNotifyTask(PassportLoginTypeHelper paramPassportLoginTypeHelper, Callback paramCallback, JSONObject paramJSONObject)
    {
        this.helper = paramPassportLoginTypeHelper;
        this.callback = paramCallback;
        this.data = paramJSONObject;
    }

    public void run() {
        this.callback.onSuccess(this.data);
    }
}
