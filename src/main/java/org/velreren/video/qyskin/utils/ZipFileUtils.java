/*
 * Reads a skin package zip from disk and passes its contents to an IZipFileLoader. Entries are
 * matched by file name alone, with folders dropped. Each .png is decoded to a bitmap and reported
 * through onImageLoaded, and each .json is read as a flat object whose values are reported as
 * strings. Other entries are skipped. onSuccess follows the last entry, while a missing file or an
 * I/O error calls onLoadError instead, after any callbacks already made. LoadSkinFileTask wraps
 * the same call as a Runnable.
 */
package org.velreren.video.qyskin.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.io.FileUtils;
import org.velreren.basecore.utils.ExceptionUtils;

/**
 * 解压文件
 * 文件读取
 */

public class ZipFileUtils {
    private ZipFileUtils() {
    }

    /**
     * Rejects names that start with a dot, such as ".x.png". The suffix check is case-sensitive,
     * so "bg.PNG" is not accepted.
     */
    private static boolean isPngName(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        if (!name.startsWith(".") && name.endsWith(".png")) {
            return true;
        }
        return false;
    }

    /**
     * Applies the same rules as isPngName, with the .json suffix.
     */
    private static boolean isJsonName(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        if (!name.startsWith(".") && name.endsWith(".json")) {
            return true;
        }
        return false;
    }

    /**
     * Returns null when BitmapFactory cannot decode the stream or throws IllegalArgumentException.
     * The caller still passes that null to the loader.
     */
    private static Bitmap decodeBitmap(InputStream in) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IllegalArgumentException e) {
            ExceptionUtils.logException(e);
        }
        return bitmap;
    }

    /**
     * Reads to the end of the stream and decodes the bytes as UTF-8, returning null on
     * IOException. The input stream is deliberately left open, because it is the shared zip stream
     * positioned at the current entry, and closing it would end the whole archive.
     */
    private static String readStreamAsString(InputStream in) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        String jsonContent = null;
        try {
            byte[] buffer = new byte[2048];
            int len;
            while ((len = in.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            jsonContent = baos.toString("UTF-8");
        } catch (IOException e) {
            DebugLog.logError("ZipFileUtils", "LoadSkinJsonContent >>> ", e);
        } finally {
            FileUtils.closeQuietly(baos);
        }
        return jsonContent;
    }

    /**
     * The whole object is parsed before any callback, so malformed JSON reports nothing and is
     * only logged; it never reaches onLoadError. Only top-level keys are reported, and optString
     * turns numbers and nested values into strings; for example, {"a":1} reports ("a", "1").
     */
    private static void parseSkinJson(InputStream in, IZipFileLoader loader) {
        String jsonContent = readStreamAsString(in);
        DebugLog.log("ZipFileUtils", "ParseSkinJson >>> ", jsonContent);
        try{
            if(!TextUtils.isEmpty(jsonContent)){
                JSONObject jsonObject = new JSONObject(jsonContent);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = jsonObject.optString(key);
                    if (loader != null) {
                        loader.onStringLoaded(key, value);
                    }
                }
            }
        }
        catch (JSONException e) {
            DebugLog.logError("ZipFileUtils", "ParseSkinJson >>> ", e);
        }
    }

    /**
     * Runs synchronously, so every callback is made on the calling thread. With a null loader the
     * archive is still walked, but nothing is reported.
     */
    public static void loadSkinFile(String path, IZipFileLoader loader) {
        // A missing path fails through onLoadError and returns before any stream is opened.
        if (!FileUtils.isExistingFile(path)) {
            DebugLog.logError("ZipFileUtils", "LoadSkinFile >>> ", path, " Not Exist !");
            if (loader != null) {
                loader.onLoadError(new IllegalArgumentException("Skin File " + path + " Not Exist !"));
            }
            return;
        }
        ZipInputStream zipIn = null;
        try {
            zipIn = new ZipInputStream(new BufferedInputStream(new FileInputStream(path)));
            ZipEntry ze;
            // getNextEntry positions zipIn at the start of the entry's data, so readers of zipIn
            // see only that entry and reach end of stream at its end.
            while ((ze = zipIn.getNextEntry()) != null) {
                if (ze.isDirectory()) {
                    continue;
                }
                String name = ze.getName();
                int lastIndex;
                // Drops the folder part; for example, "skin/img/bg.png" becomes "bg.png". Entries
                // in different folders with the same base name are reported under the same name.
                if ((lastIndex = name.lastIndexOf('/')) >= 0) {
                    name = name.substring(lastIndex + 1, name.length());
                }

                if (isPngName(name)) {
                    Bitmap bitmap = decodeBitmap(zipIn);
                    if (loader != null) {
                        loader.onImageLoaded(name, bitmap);
                    }
                } else if (isJsonName(name)) {
                    parseSkinJson(zipIn, loader);
                }
                // Skips any bytes of the entry left unread, for example after a decode that
                // stopped early, before the next entry is opened.
                zipIn.closeEntry();
            }
            // Reached only when every entry was read without an IOException.
            if (loader != null) {
                loader.onSuccess();
            }
        } catch (IOException e) {
            ExceptionUtils.logException(e);
            if (loader != null) {
                loader.onLoadError(e);
            }
        } finally {
            // Closing the zip stream also closes the buffered stream and file stream beneath it.
            FileUtils.closeQuietly(zipIn);
        }
    }

    /**
     * The Runnable form of loadSkinFile, for handing the load to another thread or an executor.
     * The path and loader are fixed at construction.
     */
    static final class LoadSkinFileTask implements Runnable {
        String path;
        IZipFileLoader loader;
        LoadSkinFileTask(String path, IZipFileLoader loader){
            this.path = path;
            this.loader = loader;
        }
        @Override
        public void run() {
            ZipFileUtils.loadSkinFile(this.path, this.loader);
        }
    }
}
