/*
 * Callback used by requestLoginAction: when the login-options check delivers its JSON result, it
 * forwards it through the static onLoginActionResult, which decides whether to show the tips
 * dialog.
 */
package passport.login.helper;

import android.app.Activity;

import org.json.JSONObject;
import org.velreren.video.module.icommunication.Callback;

class LoginActionCallback extends Callback<JSONObject> {
    final PassportLoginTypeHelper helper;
    final Activity activity;

    LoginActionCallback(PassportLoginTypeHelper helper, Activity activity)
    {
        this.helper = helper;
        this.activity = activity;
    }

    public void onSuccess(JSONObject jsonObject)
    {
        PassportLoginTypeHelper.onLoginActionResult(this.helper, this.activity, jsonObject);
    }
}
