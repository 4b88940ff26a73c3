/* A stand-in for the Weibo SDK 4.x (not served by any registry; the served 11.x has another surface), not the real library: a plain stand-in with the members the app calls. Weibo is not installed on this machine, so a share ends in onWbShareFail. */
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {
    private static AuthInfo authInfo;

    public static void install(Context context, AuthInfo info) {
        authInfo = info;
    }
}
