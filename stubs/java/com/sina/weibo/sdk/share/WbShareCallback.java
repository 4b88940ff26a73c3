/* A stand-in for the Weibo SDK 4.x (not served by any registry; the served 11.x has another surface), not the real library: a plain stand-in with the members the app calls. Weibo is not installed on this machine, so a share ends in onWbShareFail. */
package com.sina.weibo.sdk.share;

public interface WbShareCallback {
    void onWbShareSuccess();

    void onWbShareFail();

    void onWbShareCancel();
}
