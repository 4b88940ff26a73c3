/*
 * Compresses data with GZIP. gzipFile streams a file through gzipStream into a sibling file named
 * path + ".gz", and can then delete the source.
 */
package com.iqiyi.pizza.log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {
    public static void gzipFile(File file, boolean deleteOrig) throws Exception {
        FileInputStream fis = new FileInputStream(file);
        FileOutputStream fos = new FileOutputStream(file.getPath() + ".gz");
        gzipStream(fis, fos);
        fis.close();
        fos.flush();
        fos.close();
        if (deleteOrig) {
            file.delete();
        }
    }

    /**
     * Copies in 1024-byte reads, so a 2500-byte input is written as 1024, 1024 and 452 bytes.
     * Closing the GZIP stream also closes outs, but ins is left for the caller to close.
     */
    public static void gzipStream(InputStream ins, OutputStream outs) throws Exception {
        int blockLen = 1024;
        GZIPOutputStream gzipout = new GZIPOutputStream(outs);
        byte[] buffer = new byte[blockLen];
        int len = 0;
        while ((len = ins.read(buffer, 0, blockLen)) != -1) {
            gzipout.write(buffer, 0, len);
        }
        gzipout.finish();
        gzipout.flush();
        gzipout.close();
    }
}
