package com.iqiyi.passportsdk.login;

/**
 * Told when a login started by a page ends. A listener may carry the object it was made for and
 * the time it waits, in milliseconds.
 */
public abstract class OnLoginSuccessListener<T> {
    protected T data;
    protected long timeout;

    public OnLoginSuccessListener() {
    }

    public OnLoginSuccessListener(T data) {
        this.data = data;
    }

    public OnLoginSuccessListener(T data, long timeout) {
        this.data = data;
        this.timeout = timeout;
    }

    public abstract void onLoginSuccess();

    public void onLoginFailed() {
    }
}
