/*
 * Final outcome of a verify step: a token on success, or an error code and message. Callers in
 * this package may pass empty strings for either.
 */
package app.login.verify;

public interface ResultCallback {
    void onSuccess(String token);
    void onFailed(String errorCode, String errorMsg);
}
