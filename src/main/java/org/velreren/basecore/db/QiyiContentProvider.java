package org.velreren.basecore.db;

import android.net.Uri;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The app's shared content provider: whether it has started and which tables it has registered.
 */
public class QiyiContentProvider {
    private static volatile boolean sInited = false;
    private static final Set<String> sTables = Collections.synchronizedSet(new HashSet<String>());

    public static boolean isQiyiContentProviderInited() {
        return sInited;
    }

    public static boolean isTableInited(Uri uri) {
        String table = uri == null ? null : uri.getLastPathSegment();
        return table != null && sTables.contains(table);
    }
}
