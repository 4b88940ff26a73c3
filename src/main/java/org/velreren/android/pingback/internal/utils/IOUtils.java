/*
 * Closes a Closeable, does nothing for null and swallows IOException, so cleanup code needs no try
 * block.
 */
package org.velreren.android.pingback.internal.utils;

import java.io.Closeable;
import java.io.IOException;

public final class IOUtils {
    private IOUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
