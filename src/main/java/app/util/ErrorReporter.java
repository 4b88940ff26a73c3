/*
 * Converts a failure object of any type into login-failure statistics or a verify-failure
 * pingback. Both methods test the type in the same order: HTTP adapter exception, then any other
 * Exception, then String, then anything else.
 */
package app.util;

import com.velreren.net.adapter.HttpAdapterException;

public class ErrorReporter {

    /**
     * Appends the result, the detail and the module name to LoginStatInfo, with the module landing
     * in its errcode buffer, then sends login-failed pingbacks, which also reset LoginStatInfo.
     * For example, HTTP status 500 records '500' as the result and the response body as the
     * detail.
     */
    public static void reportError(String tag, Object error, String module) {
        LoginStatInfo info = LoginStatInfo.getInstance();
        if (error instanceof HttpAdapterException) {
            HttpAdapterException e = (HttpAdapterException) error;
            info.appendAll(String.valueOf(e.statusCode), e.stringContent, module);
            LoginPingback.sendLoginFailed(tag);
        } else if (error instanceof Exception) {
            Exception e = (Exception) error;
            info.appendAll(e.getMessage(), String.valueOf(e), module);
            LoginPingback.sendLoginFailed(tag);
        } else if (error instanceof String) {
            String s = (String) error;
            info.appendAll(s, s, module);
            LoginPingback.sendLoginFailed(tag);
        } else {
            info.appendAll("-1", "otherError", module);
            LoginPingback.sendLoginFailed(tag);
        }
    }

    /**
     * Sends one verify-failed pingback and leaves LoginStatInfo untouched.
     */
    public static void logError(String tag, Object error) {
        if (error instanceof HttpAdapterException) {
            HttpAdapterException e = (HttpAdapterException) error;
            LoginPingback.sendVerifyFailedDetail(tag, String.valueOf(e.statusCode), e.stringContent);
        } else if (error instanceof Exception) {
            Exception e = (Exception) error;
            LoginPingback.sendVerifyFailedDetail(tag, e.getMessage(), String.valueOf(e));
        } else if (error instanceof String) {
            String s = (String) error;
            LoginPingback.sendVerifyFailedDetail(tag, s, s);
        } else {
            LoginPingback.sendVerifyFailedDetail(tag, "-1", "otherError");
        }
    }
}
