/* A stand-in for the Weibo SDK 4.x (not served by any registry; the served 11.x has another surface), not the real library: a plain stand-in with the members the app calls. Weibo is not installed on this machine, so a share ends in onWbShareFail. */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    private final String appKey;
    private final String redirectUrl;
    private final String scope;

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }

    public String getAppKey() {
        return appKey;
    }
}
