package com.velreren.share.delegate;

/**
 * Shows the share library's messages to the user.
 */
public interface IToast {
    void defaultToast(String message);
}
