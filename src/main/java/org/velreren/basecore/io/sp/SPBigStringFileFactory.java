/*
 * Reads and writes one UTF-8 string per key through a single process-wide instance. getString and
 * putString share the instance lock, so within one process a read never overlaps a write. Writes
 * go to a temp file first, which is then renamed over the key's file.
 */
package org.velreren.basecore.io.sp;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Preferences for values too big for a shared-preferences file: each key's string is kept in a
 * file of its own under the app's files dir (sp_big_string/).
 */
public class SPBigStringFileFactory {
    private static volatile SPBigStringFileFactory instance;
    private final File dir;

    private SPBigStringFileFactory(Context context) {
        dir = new File(context.getFilesDir(), "sp_big_string");
    }

    /**
     * This is double-checked locking on a volatile field. The first caller's context fixes the
     * directory, and the application context is kept when available so that the singleton does not
     * hold an activity.
     */
    public static SPBigStringFileFactory getInstance(Context context) {
        if (instance == null) {
            synchronized (SPBigStringFileFactory.class) {
                if (instance == null) {
                    instance = new SPBigStringFileFactory(context.getApplicationContext() != null
                            ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    /**
     * The saved string, or defValue when the key has none or can't be read.
     */
    public synchronized String getString(String key, String defValue) {
        File file = new File(dir, key);
        if (!file.isFile()) {
            return defValue;
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                // The buffer is sized from the length seen now. The loop stops at end of stream,
                // so a file that shrank meanwhile gives only the bytes actually read.
                byte[] bytes = new byte[(int) file.length()];
                int read = 0;
                while (read < bytes.length) {
                    int count = in.read(bytes, read, bytes.length - read);
                    if (count < 0) {
                        break;
                    }
                    read += count;
                }
                return new String(bytes, 0, read, "UTF-8");
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return defValue;
        }
    }

    /**
     * A null value removes the key.
     */
    public synchronized void putString(String key, String value) {
        File file = new File(dir, key);
        if (value == null) {
            file.delete();
            return;
        }
        File tmp = null;
        try {
            // The directory may not exist before the first write, and createTempFile needs it to
            // exist.
            dir.mkdirs();
            tmp = File.createTempFile("sp_", ".tmp", dir);
            FileOutputStream out = new FileOutputStream(tmp);
            try {
                out.write(value.getBytes("UTF-8"));
                // sync puts the bytes on disk before the file takes the key's name.
                out.getFD().sync();
            } finally {
                out.close();
            }
            // The temp file sits in the same directory, so the rename replaces the key's file in
            // one step and readers see either the old string or the new one.
            if (!tmp.renameTo(file)) {
                throw new IOException("rename failed for " + key);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (tmp != null) {
                // On any failure the temp file is removed, and the key's old file, if there is
                // one, stays as it was.
                tmp.delete();
            }
        }
    }
}
