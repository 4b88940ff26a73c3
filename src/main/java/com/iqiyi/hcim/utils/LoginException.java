package com.iqiyi.hcim.utils;

/**
 * Login parameters that can't log in (no account, no token); reported as AUTH_FAILED.
 */
public class LoginException extends RuntimeException {

    public LoginException(String message) {
        super(message);
    }
}
