package com.iqiyi.passportsdk.login;

/**
 * Told when the user finishes the personal-info guide after a login.
 */
public interface IOnSelfInfoGuideListener {
    void onSuccess(Object result);
}
