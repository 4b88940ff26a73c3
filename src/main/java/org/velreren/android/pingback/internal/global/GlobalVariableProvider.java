/*
 * Serves one call method: GlobalVariables.getVariables reaches call with METHOD_GET_VARIABLES
 * through the content resolver and gets SessionManager's session bundle, while notifyChanged
 * signals observers on the same uri. Any other method name answers null, which getVariables turns
 * into an empty bundle, and the table operations do nothing.
 */
package org.velreren.android.pingback.internal.global;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import org.velreren.android.pingback.utils.SessionManager;

/**
 * Hands the main process's session variables to the app's other processes (authority
 * "<package>.pingback.global"); observers of its uri hear when the session changes.
 */
public class GlobalVariableProvider extends ContentProvider {
    /**
     * Package-private so that GlobalVariables passes the same name that call matches with equals.
     */
    static final String METHOD_GET_VARIABLES = "get_variables";

    public static Uri getContentUri(Context context) {
        // Built from the package name so that each app reaches its own provider; the manifest must
        // declare this same authority.
        return Uri.parse("content://" + context.getPackageName() + ".pingback.global");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (METHOD_GET_VARIABLES.equals(method)) {
            return SessionManager.getSessionBundle();
        }
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
