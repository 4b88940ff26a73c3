package org.velreren.context.provider;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

/**
 * The main process's shared context data, read from other processes by key through the content
 * provider at the app's "qycontext" authority. Without such a provider there is no data (null).
 */
public class QyContextProvider {

    public static Uri buildUri(Context context, String key) {
        return Uri.parse("content://" + context.getPackageName() + ".qycontext/" + key);
    }

    public static Object getData(Context context, String key) {
        try {
            Bundle data = context.getContentResolver().call(buildUri(context, key), key, null, null);
            return data == null ? null : data.get(key);
        } catch (IllegalArgumentException | SecurityException e) {
            return null;
        }
    }
}
