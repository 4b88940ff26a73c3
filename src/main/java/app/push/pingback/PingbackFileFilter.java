/*
 * Selects pingback files by the 'PB' name prefix that PingbackFileCreator uses; neither the
 * directory nor the store is consulted.
 */
package app.push.pingback;

import java.io.File;
import java.io.FilenameFilter;

class PingbackFileFilter implements FilenameFilter {
    final PushPingbackStore store;

    PingbackFileFilter(PushPingbackStore pushPingbackStore) {
        store = pushPingbackStore;
    }

    @Override
    public final boolean accept(File dir, String name) {
        // Accept only pingback files
        return name.startsWith("PB");
    }
}
