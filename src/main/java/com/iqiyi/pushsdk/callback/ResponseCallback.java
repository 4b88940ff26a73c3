/*
 * Reports a response string, flagged if served from cache, or an error string.
 */
package com.iqiyi.pushsdk.callback;

import android.content.Context;

public interface ResponseCallback {
    void callback(Context context, String response, boolean fromCache);

    void callbackError(Context context, String response);
}
