package org.velreren.video.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Finds the shared storage where the device id is kept for the app's reinstalls.
 */
public final class StorageUtil {
    private StorageUtil() {
    }

    public static class StorageItem {
        public final String path;

        StorageItem(String path) {
            this.path = path;
        }
    }

    /** The mounted, writable primary external storage, or null. */
    public static StorageItem getStorageItem(Context context) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        File dir = Environment.getExternalStorageDirectory();
        if (dir == null || !dir.isDirectory() || !dir.canWrite()) {
            return null;
        }
        return new StorageItem(dir.getAbsolutePath());
    }
}
