package com.iqiyi.pizza.login.sdklogin;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the Weibo sign-in screen: the Weibo SDK (a third-party sign-in service) is not part
 * of this build, so the login ends at once as not completed (a null result to LoginCallbackHolder's
 * callback, which WeiboLoginCallback reports to the login view) and the screen closes.
 */
public class WbAuthActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (LoginCallbackHolder.getInstance().callback != null) {
            LoginCallbackHolder.getInstance().callback.onLoginResult(null);
        }
        finish();
    }
}
