/*
 * ContentProvider that hands the Bridge binder to other processes and maps process names to
 * provider URIs. onCreate initialises Cable with the provider's context. query returns a
 * BridgeCursor carrying the Bridge singleton whatever its arguments, and every other operation
 * throws. The nested P0 to P29 are thirty empty, distinct subclasses with identical behaviour.
 */
package com.iqiyi.cable;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.iqiyi.cable.util.ProcessUtils2;

@SuppressLint("Registered")
public class CableProvider extends ContentProvider {


    /**
     * The main format takes the application id. The sub format takes the application id followed
     * by the process alias.
     */
    private static final String CONTENT_URI_MAIN = "content://%s.cable/bridge";
    private static final String CONTENT_URI_SUB = "content://%s.cable.%s/bridge";

    /**
     * Keeps the text after the last colon, then replaces dots with underscores. Example:
     * "a.b:push" gives "push", and "a.b.sub" with no colon gives "a_b_sub".
     */
    private static String getSimpleProcessNameAlias(@NonNull String processName) {
        if (processName.contains(":")) {
            processName = processName.substring(processName.lastIndexOf(":") + 1);
        }
        if (processName.contains(".")) {
            return processName.replaceAll("\\.", "_");
        }
        return processName;
    }

    /**
     * A name equal to the package name leaves alias null and selects the main format. Any other
     * name selects the sub format, filled with the application id and the alias. Example: a.b and
     * a.b:push give a.b.cable.push as the authority. An alias that comes out empty, such as for a
     * name ending in a colon, also falls back to the main format.
     */
    public static Uri getUri(String simpleProcessName) {

        String alias = null;
        if (!ProcessUtils2.isPackageNamed(Cable.getContext(), simpleProcessName)) {
            alias = getSimpleProcessNameAlias(simpleProcessName);
        }
        String applicationId = Cable.getContext().getPackageName();
        if (TextUtils.isEmpty(alias)) {
            return Uri.parse(String.format(CONTENT_URI_MAIN, applicationId));
        } else {
            return Uri.parse(String.format(CONTENT_URI_SUB, applicationId, alias));
        }
    }


    @Keep
    public static class P0 extends CableProvider {
    }

    @Keep
    public static class P1 extends CableProvider {
    }

    @Keep
    public static class P2 extends CableProvider {
    }

    @Keep
    public static class P3 extends CableProvider {
    }

    @Keep
    public static class P4 extends CableProvider {
    }

    @Keep
    public static class P5 extends CableProvider {
    }

    @Keep
    public static class P6 extends CableProvider {
    }

    @Keep
    public static class P7 extends CableProvider {
    }

    @Keep
    public static class P8 extends CableProvider {
    }

    @Keep
    public static class P9 extends CableProvider {
    }

    @Keep
    public static class P10 extends CableProvider {
    }

    @Keep
    public static class P11 extends CableProvider {
    }

    @Keep
    public static class P12 extends CableProvider {
    }

    @Keep
    public static class P13 extends CableProvider {
    }

    @Keep
    public static class P14 extends CableProvider {
    }

    @Keep
    public static class P15 extends CableProvider {
    }

    @Keep
    public static class P16 extends CableProvider {
    }

    @Keep
    public static class P17 extends CableProvider {
    }

    @Keep
    public static class P18 extends CableProvider {
    }

    @Keep
    public static class P19 extends CableProvider {
    }

    @Keep
    public static class P20 extends CableProvider {
    }

    @Keep
    public static class P21 extends CableProvider {
    }

    @Keep
    public static class P22 extends CableProvider {
    }

    @Keep
    public static class P23 extends CableProvider {
    }

    @Keep
    public static class P24 extends CableProvider {
    }

    @Keep
    public static class P25 extends CableProvider {
    }

    @Keep
    public static class P26 extends CableProvider {
    }

    @Keep
    public static class P27 extends CableProvider {
    }

    @Keep
    public static class P28 extends CableProvider {
    }

    @Keep
    public static class P29 extends CableProvider {
    }



    @Override
    public boolean onCreate() {
        // Providers declared for a process are created before Application.onCreate, so Cable gets
        // its context here with a default config. A later init call with a config replaces that
        // default.
        Cable.init(getContext());
        return false;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // The uri, projection, selection and sort order are ignored. Each query returns a new
        // cursor wrapping the same Bridge singleton.
        return BridgeCursor.create(Bridge.getInstance());
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // Only query is supported here.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

}
