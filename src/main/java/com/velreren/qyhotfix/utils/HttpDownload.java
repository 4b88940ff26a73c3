/*
 * Runs the patch service's three blocking HTTP exchanges over HttpURLConnection: downloadPatch
 * streams a file to disk with retries, getPatchInfo reads a UTF-8 body, and reportPatchResult
 * posts JSON. Each one opens its connection through open, which applies the shared timeouts and
 * the optional headers. Each one disconnects in a finally block whatever the outcome. Failures
 * come back as -1, null or false rather than as exceptions, so callers must check the returned
 * value.
 */
package com.velreren.qyhotfix.utils;

import com.velreren.qyhotfix.QYHotfix;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * The patch service's three requests: the patch info, the patch file, and the result report.
 */
public class HttpDownload {
    /**
     * Used as both the connect timeout and the read timeout, in milliseconds.
     */
    private static final int TIMEOUT_MS = 15000;

    /**
     * Null headers add no request properties. The connection is returned before it connects, so
     * callers can still set the method and enable output.
     */
    private static HttpURLConnection open(String url, Map<String, String> headers) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        return connection;
    }

    /**
     * Reads the whole stream into memory and closes it, which suits small bodies such as the patch
     * info.
     */
    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /**
     * Downloads url into directory/fileName, trying up to maxRetry times (at least once).
     * Returns the file's size on success, -1 when every try failed.
     */
    public static int downloadPatch(String url, String directory, String fileName, int maxRetry) {
        File target = new File(directory, fileName);
        // A maxRetry of 0 or less still makes one try, while maxRetry 3 allows three tries.
        for (int i = 0; i < Math.max(1, maxRetry); i++) {
            HttpURLConnection connection = null;
            try {
                connection = open(url, null);
                // A non-200 answer moves on to the next try, and the finally block still
                // disconnects this connection.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    continue;
                }
                // Creates the target's missing parent directories. An existing file of the same
                // name is overwritten by the stream below.
                target.getParentFile().mkdirs();
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(target);
                try {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                    in.close();
                }
                // The returned size is read back from the file just written.
                return (int) target.length();
            } catch (IOException e) {
                // A failed try removes the partial file, so neither a later try nor the caller
                // finds half a patch.
                target.delete();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        return -1;
    }

    /** The patch info json, or null when the request fails. */
    public static String getPatchInfo(String url, QYHotfix hotfix) {
        HttpURLConnection connection = null;
        try {
            // When a hotfix is given, its security info is sent as request headers.
            connection = open(url, hotfix == null ? null : hotfix.getSecurityInfo());
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return new String(read(connection.getInputStream()), "UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Posts the results json; true when the server took it. */
    public static boolean reportPatchResult(String url, String json, Map<String, String> securityInfo) {
        HttpURLConnection connection = null;
        try {
            connection = open(url, securityInfo);
            // The method and output must be set before getOutputStream, which starts the request.
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(json.getBytes("UTF-8"));
            out.close();
            // Only 200 counts as accepted; any other code, including other 2xx codes, returns
            // false.
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (IOException e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
