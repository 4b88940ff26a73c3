/*
 * Runs a QQ login and then fetches the user's profile, reporting the profile through the callback
 * in LoginCallbackHolder. onCreate calls login(), and InfoListener receives the token. On success
 * it loads the token into the shared tencent field and starts a UserInfo request whose results go
 * to UserInfoListener. That listener reads tencent and finishes this activity. Failure at the
 * login step is reported as a null Bundle here.
 */
package com.iqiyi.pizza.login.sdklogin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class QQInfoActivity extends Activity {
    /**
     * Package-private so that UserInfoListener can release it; it is set only by login().
     */
    Tencent tencent;

    /**
     * Built during construction, before tencent exists; it reads tencent only when the profile
     * request answers.
     */
    private IUiListener userInfoListener = new UserInfoListener(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        tencent.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        login();
    }

    public void login() {
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        tencent.login(QQInfoActivity.this, "all", new InfoListener());
    }

    private class InfoListener implements IUiListener {

        @Override
        public void onCancel() {
            if (LoginCallbackHolder.getInstance() != null
                    && LoginCallbackHolder.getInstance().callback != null) {
                LoginCallbackHolder.getInstance().callback.onLoginResult(null);
            }

            tencent.releaseResource();
            finish();
        }

        @Override
        public void onComplete(Object o) {
            if (o != null && o instanceof JSONObject) {
                JSONObject json = (JSONObject) o;
                // The token and openid must be set before getQQToken() is called, so that the
                // UserInfo request is authorised.
                tencent.setAccessToken(json.optString("access_token"),
                        json.optString("expires_in") + "");
                tencent.setOpenId(json.optString("openid"));
                UserInfo userInfo = new UserInfo(QQInfoActivity.this, tencent.getQQToken());
                userInfo.getUserInfo(userInfoListener);
                // Returns without finishing: UserInfoListener reports the profile, releases the
                // SDK and closes the activity later.
                return;
            }

            // A payload that is not a JSONObject ends the flow here with a null result.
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
