package org.velreren.basecore.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Storage locations of the base core: the app's directories for a named kind of file.
 */
public class StorageCheckor {

    /**
     * The directory for name under the app's external files (its internal files when there is no
     * external storage), created when missing.
     */
    public static File getStorageDir(Context context, String name) {
        File dir = context.getExternalFilesDir(name);
        if (dir == null) {
            dir = new File(context.getFilesDir(), name);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** The shared public directory of the given type (Environment.DIRECTORY_PICTURES, ...). */
    public static File getStoragePublicDir(Context context, String type) {
        return Environment.getExternalStoragePublicDirectory(type);
    }
}
