/*
 * Finishes a prepared pingback query with the user id and the send time, sends it through the
 * passport client, then stores the current time in passport shared preferences.
 */
package app.util;

import passport.core.PassportApi2;
import passport.core.PassportUtils;
import d.e.p.a.usercache.SharedPrefsUtils;

final class LaunchStatePingback implements Runnable {
    final StringBuilder pingbackParams;

    LaunchStatePingback(StringBuilder params) {
        this.pingbackParams = params;
    }

    @Override
    public void run() {
        // A logged-out user sends an empty pu value.
        String uid = PassportApi2.isLogin() ? PassportUtils.getUserId() : "";
        pingbackParams.append("&pu=").append(uid).append("&stime=").append(System.currentTimeMillis());
        PassportApi2.client().pingback(String.valueOf(pingbackParams));
        SharedPrefsUtils.putLong("sendLaunchState_last_time", System.currentTimeMillis(),
                "com.iqiyi.passportsdk.SharedPreferences");
    }
}
