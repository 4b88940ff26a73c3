/*
 * Runs a QQ OAuth login as soon as the activity is created and reports the token data through the
 * callback in LoginCallbackHolder. onCreate calls login(), which creates the Tencent instance and
 * starts the SDK login with AuthListener. The SDK's activity result comes back through
 * onActivityResult to that same instance. Each AuthListener path calls the held callback at most
 * once, then releases the SDK resources and finishes the activity.
 */
package com.iqiyi.pizza.login.sdklogin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class QQAuthActivity extends Activity {
    private Tencent tencent;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands the returned login result to the Tencent instance that login() created during
        // onCreate.
        tencent.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks portrait on every API level except Android 8.0 (O).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        login();
    }

    public void login() {
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        tencent.login(QQAuthActivity.this, "all", new AuthListener());
    }

    private class AuthListener implements IUiListener {

        @Override
        public void onCancel() {
            // Cancellation is reported as a null Bundle, the same as an error or an unusable
            // payload.
            if (LoginCallbackHolder.getInstance() != null
                    && LoginCallbackHolder.getInstance().callback != null) {
                LoginCallbackHolder.getInstance().callback.onLoginResult(null);
            }

            tencent.releaseResource();
            finish();
        }

        @Override
        public void onComplete(Object o) {
            Log.i(AuthListener.class.getSimpleName(), "doQQSDKLogin ---- callback " + o);
            // Only a JSONObject payload yields data; anything else falls through to the null
            // result below.
            if (o != null && o instanceof JSONObject) {
                JSONObject json = (JSONObject) o;
                Bundle data = new Bundle();
                // The SDK's "openid" is stored under "uid"; optString puts an empty string for any
                // missing key rather than failing.
                data.putString("uid", json.optString("openid"));
                data.putString("access_token", json.optString("access_token"));
                data.putString("expires_in", json.optString("expires_in"));

                if (LoginCallbackHolder.getInstance() != null
                        && LoginCallbackHolder.getInstance().callback != null) {
                    LoginCallbackHolder.getInstance().callback.onLoginResult(data);
                }

                // The return stops the failure path below from firing a second callback.
                tencent.releaseResource();
                finish();
                return;
            }

            if (LoginCallbackHolder.getInstance() != null
                    && LoginCallbackHolder.getInstance().callback != null) {
                LoginCallbackHolder.getInstance().callback.onLoginResult(null);
            }

            tencent.releaseResource();
            finish();
        }

        @Override
        public void onError(UiError e) {
            if (LoginCallbackHolder.getInstance() != null
                    && LoginCallbackHolder.getInstance().callback != null) {
                LoginCallbackHolder.getInstance().callback.onLoginResult(null);
            }

            tencent.releaseResource();
            finish();
        }
    }
}
