/*
 * File helpers; copyToFile streams one file into another in 8 KB blocks and reports success as a
 * boolean.
 */
package com.qualafen.crashreporter.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utility {

    /** Copies from into to, replacing it; false when the copy failed. */
    public static boolean copyToFile(File from, File to) {
        try {
            InputStream in = new FileInputStream(from);
            try {
                // false opens to for overwrite, truncating any old content instead of appending to
                // it.
                OutputStream out = new FileOutputStream(to, false);
                try {
                    byte[] buffer = new byte[8192];
                    // read returns -1 at end of file, which ends the loop.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            return true;
        } catch (IOException e) {
            // Any IOException from opening, reading, writing or closing gives false, and to may
            // then be truncated or hold only part of the data.
            return false;
        }
    }
}
