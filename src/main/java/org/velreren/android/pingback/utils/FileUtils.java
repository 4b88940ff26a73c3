/*
 * Reads and writes whole files as strings, using 4096-character buffers and the platform default
 * charset. Failures are logged, never thrown: readFileToString gives "", the gzip asset reader
 * gives null, and writeStringToFile gives false. Every stream opened is closed quietly in a
 * finally block.
 */
package org.velreren.android.pingback.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.zip.GZIPInputStream;

import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.android.pingback.internal.utils.IOUtils;

public class FileUtils {

    private FileUtils() {
    }

    /**
     * A null or missing file gives "" without opening anything. An IOException part-way through
     * discards what was read and also gives "".
     */
    public static String readFileToString(File file) {
        String result = "";

        if (file != null && file.exists()) {
            FileInputStream fis = null;
            InputStreamReader isr = null;

            StringWriter output = null;

            char[] buffer = new char[4096];

            int n;
            try {
                output = new StringWriter();
                fis = new FileInputStream(file);
                isr = new InputStreamReader(fis);
                while (-1 != (n = isr.read(buffer))) {
                    output.write(buffer, 0, n);
                }
                result = output.toString();
            } catch (IOException e) {
                PingbackLog.warn("FileUtils", e);
            } finally {
                IOUtils.closeQuietly(isr);
                IOUtils.closeQuietly(output);
                IOUtils.closeQuietly(fis);
            }
        }
        return result;
    }

    /**
     * The asset must be gzip-compressed, because its stream goes straight to the gzip reader;
     * context must be non-null.
     */
    public static String readAssetToString(Context context, String fileName) {
        InputStream inputStream = null;
        String result = null;
        try {
            inputStream = context.getAssets().open(fileName);
            // If the gzip header cannot be read, zin stays null inside readGzipStream, so the
            // finally below is what closes the asset stream.
            result = readGzipStream(inputStream);
        } catch (IOException e) {
            PingbackLog.warn("FileUtils", e);
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
        return result;
    }

    private static String readGzipStream(InputStream inputStream) {
        String result = null;
        GZIPInputStream zin = null;
        InputStreamReader reader = null;
        StringWriter writer = null;
        char[] buffer = new char[4096];

        int n;
        // The start time is taken only in debug mode, so the elapsed nanoseconds are measured and
        // logged only then.
        long startTime = PingbackLog.isDebug() ? System.nanoTime() : 0;
        try {
            zin = new GZIPInputStream(inputStream);
            reader = new InputStreamReader(zin);
            writer = new StringWriter();

            while (-1 != (n = reader.read(buffer))) {
                writer.write(buffer, 0, n);
            }
            result = writer.toString();
            if (PingbackLog.isDebug()) {
                PingbackLog.debug("FileUtils", "Unzip from assets costs  :", (System.nanoTime() - startTime));
            }
        } catch (IOException e) {
            PingbackLog.warn("FileUtils", e);
        } finally {
            IOUtils.closeQuietly(zin);
            IOUtils.closeQuietly(reader);
            IOUtils.closeQuietly(writer);
        }
        return result;
    }

    /**
     * Creates missing parent directories and the file, then overwrites any existing content. A
     * null string, a null file or any IOException gives false, for example when the directories
     * cannot be made and createNewFile fails.
     */
    public static boolean writeStringToFile(String str, File file) {
        boolean result = false;

        if (str != null && file != null) {
            BufferedReader reader = null;
            BufferedWriter writer = null;
            FileWriter fileWriter = null;
            try {
                if (file.getParentFile() != null && !file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }

                if (!file.exists()) {
                    file.createNewFile();
                }

                fileWriter = new FileWriter(file);
                reader = new BufferedReader(new StringReader(str));
                writer = new BufferedWriter(fileWriter);
                char[] buffer = new char[4096];

                int read;
                while ((read = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, read);
                }

                // Flushing before success is reported makes a write error surface here as an
                // IOException and turn the result into false.
                writer.flush();

                result = true;
            } catch (IOException e) {
                PingbackLog.warn("FileUtils", e);
            } finally {
                IOUtils.closeQuietly(reader);
                IOUtils.closeQuietly(writer);
                IOUtils.closeQuietly(fileWriter);
            }
        }
        return result;
    }
}
