/*
 * Gzip-compresses a file in 8 KiB chunks and can delete the original afterwards. Errors propagate
 * to the caller once the streams are closed.
 */
package com.renvaza.common.log4j;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Gzips a log file into the same path plus ".gz".
 */
class GZipUtils {

    static void compress(File file, boolean deleteSource) throws Exception {
        InputStream in = new FileInputStream(file);
        OutputStream out;
        try {
            // If the output can't be opened, the input that is already open is closed before the
            // exception is rethrown.
            out = new GZIPOutputStream(new FileOutputStream(file.getPath() + ".gz"));
        } catch (Exception e) {
            in.close();
            throw e;
        }
        try {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
        } finally {
            in.close();
            out.close();
        }
        // Any exception in the copy or while closing propagates before this point, so a failed
        // compression never deletes the source.
        if (deleteSource) {
            file.delete();
        }
    }
}
