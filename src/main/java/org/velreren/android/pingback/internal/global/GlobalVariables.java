package org.velreren.android.pingback.internal.global;

import android.content.Context;
import android.os.Bundle;

import org.velreren.android.pingback.internal.logger.PingbackLog;

/**
 * Reads and announces the session variables that GlobalVariableProvider serves.
 */
public final class GlobalVariables {
    private static final String TAG = "PingbackManager.GlobalVariables";

    private GlobalVariables() {
    }

    /** The main process's session variables, or an empty bundle when the provider can't answer. */
    public static Bundle getVariables(Context context) {
        Bundle bundle = null;
        try {
            bundle = context.getContentResolver().call(GlobalVariableProvider.getContentUri(context),
                    GlobalVariableProvider.METHOD_GET_VARIABLES, null, null);
        } catch (RuntimeException e) {
            PingbackLog.logException(TAG, e);
        }
        return bundle != null ? bundle : new Bundle();
    }

    public static void notifyChanged(Context context) {
        context.getContentResolver().notifyChange(GlobalVariableProvider.getContentUri(context), null);
    }
}
