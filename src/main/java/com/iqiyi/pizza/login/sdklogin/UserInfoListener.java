/*
 * Receives the QQ profile response that QQInfoActivity requests after login and turns it into the
 * result Bundle for the held LoginCallback. Each of the three outcomes calls the callback at most
 * once. Each then releases the activity's Tencent instance and finishes that activity, which ends
 * the two-step login flow.
 */
package com.iqiyi.pizza.login.sdklogin;

import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class UserInfoListener implements IUiListener {
    /**
     * Gives access to the activity's tencent field for releasing and to finish() for closing.
     */
    final QQInfoActivity activity;

    UserInfoListener(QQInfoActivity qqInfoActivity) {
        activity = qqInfoActivity;
    }

    @Override
    public void onCancel() {
        if (LoginCallbackHolder.getInstance() != null
                && LoginCallbackHolder.getInstance().callback != null) {
            LoginCallbackHolder.getInstance().callback.onLoginResult(null);
        }

        activity.tencent.releaseResource();
        activity.finish();
    }

    @Override
    public void onComplete(Object o) {
        if (o != null && o instanceof JSONObject) {
            JSONObject json = (JSONObject) o;
            Bundle data = new Bundle();
            // Only the nickname and the avatar URL key are passed on; optString gives an empty
            // string if either is absent.
            data.putString("nickname", json.optString("nickname"));
            data.putString("figureurl_qq_2", json.optString("figureurl_qq_2"));

            if (LoginCallbackHolder.getInstance() != null
                    && LoginCallbackHolder.getInstance().callback != null) {
                LoginCallbackHolder.getInstance().callback.onLoginResult(data);
            }

            activity.tencent.releaseResource();
            activity.finish();
            return;
        }

        // A non-JSONObject reply is treated like an error: the callback receives null.
        if (LoginCallbackHolder.getInstance() != null
                && LoginCallbackHolder.getInstance().callback != null) {
            LoginCallbackHolder.getInstance().callback.onLoginResult(null);
        }

        activity.tencent.releaseResource();
        activity.finish();
    }

    @Override
    public void onError(UiError e) {
        if (LoginCallbackHolder.getInstance() != null
                && LoginCallbackHolder.getInstance().callback != null) {
            LoginCallbackHolder.getInstance().callback.onLoginResult(null);
        }

        activity.tencent.releaseResource();
        activity.finish();
    }
}
