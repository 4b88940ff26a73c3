/*
 * Stateless helpers used around the patch requests and files. They encode query values, look up
 * the network and version with fallback strings instead of throwing, and extract a single zip
 * entry to disk.
 */
package com.velreren.qyhotfix.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Helpers for the patch and push-SDK requests and files.
 */
public class Utility {

    /** URL-encodes a query value in UTF-8; null becomes "". */
    public static String encoding(String value) {
        if (value == null) {
            return "";
        }
        try {
            // For example, "a b&c" becomes "a+b%26c".
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java requires every platform to support UTF-8, so this raw-value fallback is not
            // expected to run.
            return value;
        }
    }

    /** The active network's type name ("WIFI", "MOBILE"), or "-1" with no connection. */
    public static String getNetWorkType(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            return info == null || !info.isConnected() ? "-1" : info.getTypeName();
        } catch (SecurityException e) {
            return "-1";
        }
    }

    /**
     * Returns the host package's versionName from the package manager, or "" when the package
     * can't be found.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Writes one zip entry into the directory under the entry's own file name. */
    public static void unzipAndWriteOneFile(ZipFile zipFile, ZipEntry entry, String directory) throws IOException {
        File dir = new File(directory);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Only the entry's last name segment is kept, so "assets/js/main.bundle" lands as
        // directory/main.bundle. Two entries with the same base name overwrite each other.
        File out = new File(dir, new File(entry.getName()).getName());
        InputStream in = zipFile.getInputStream(entry);
        OutputStream os = new FileOutputStream(out);
        // Both streams are closed in the finally block even when copying throws, the output first.
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                os.write(buffer, 0, n);
            }
        } finally {
            os.close();
            in.close();
        }
    }
}
