package com.baidu.sapi2.shell.listener;

/**
 * A stand-in for the Baidu account SDK's login result listener, not the real library.
 */
public abstract class AuthorizationListener {
    public void onSuccess() {
    }

    public void onFailed(String code, String msg) {
    }
}
