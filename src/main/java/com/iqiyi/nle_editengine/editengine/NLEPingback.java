/*
 * Sends the native memory log to a remote error-collection endpoint. UploadLogByErrorCode starts a
 * background thread that reads NLEGlobal.GetMemoryLog, gzips the text with the helpers here, and
 * POSTs it with the error code and the static identity fields in the query string. Those fields
 * start empty and are filled by NLEGlobal.Initialize through SetVersion and
 * SetGlobalInitializeParam, so uploads made before that send empty values. The gzip helpers copy
 * in fixed-size chunks, and their byte-array forms build on the stream forms.
 */
package com.iqiyi.nle_editengine.editengine;

import android.util.Log;

import com.iqiyi.nle_editengine.editengine.EditEngine_Struct.GlobalInitializeParam;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class NLEPingback {
    /**
     * Chunk size for every gzip read and write here.
     */
    public final static int GZIP_BUFFER = 1024;

    //set these before report logs
    private static String Version = "";
    private static String PlatformCode = "";
    private static String QYID = "";

    public NLEPingback() {
    }

    public static void SetVersion(String version) {
        Version = version;
    }
    /**
     * Reads the param fields directly, so a null param throws NullPointerException.
     */
    public static void SetGlobalInitializeParam(GlobalInitializeParam param) {
        QYID = param.QYID;
        PlatformCode = param.PlatformCode;
    }

    /**
     * Copies until read returns -1, then finish writes the gzip trailer. Closing the gzip stream
     * also closes os.
     */
    public static void GzipCompress(InputStream is, OutputStream os) throws Exception {
        GZIPOutputStream gzipos = new GZIPOutputStream(os);
        byte[] buffer = new byte[GZIP_BUFFER];
        int offset = -1;
        //stream gzip compress
        while ((offset = is.read(buffer, 0, GZIP_BUFFER)) != -1) {
            gzipos.write(buffer, 0, offset);
        }
        gzipos.finish();
        gzipos.flush();
        gzipos.close();
    }
    /**
     * toByteArray runs after the stream form has finished and closed, so the bytes are a complete
     * gzip member.
     */
    public static byte[] GzipCompress(byte[] data) throws Exception {
        ByteArrayInputStream bis = new ByteArrayInputStream(data);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GzipCompress(bis, bos);
        //bytearray compress
        byte[] result = bos.toByteArray();
        bos.flush();
        bos.close();
        bis.close();
        return result;
    }
    /**
     * Closing the gzip stream also closes is, but os is left open for the caller.
     */
    public static void GzipDecompress(InputStream is, OutputStream os) throws Exception {
        GZIPInputStream gzipis = new GZIPInputStream(is);
        byte[] buffer = new byte[GZIP_BUFFER];
        int offset = -1;
        //stream gunzip decompress
        while ((offset = gzipis.read(buffer, 0, GZIP_BUFFER)) != -1) {
            os.write(buffer, 0, offset);
        }
        gzipis.close();
    }
    public static byte[] GzipDecompress(byte[] data) throws Exception {
        ByteArrayInputStream bis = new ByteArrayInputStream(data);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GzipDecompress(bis, bos);
        //bytearray decompress
        byte[] result = bos.toByteArray();
        bos.flush();
        bos.close();
        bis.close();
        return result;
    }

    /**
     * Returns at once; all work and all failures stay on the new thread, so the caller never sees
     * an error.
     */
    static public void UploadLogByErrorCode(final int error_code){
        new Thread(
            new Runnable() {
                @Override
                public void run() {

                    String strLog = NLEGlobal.GetMemoryLog();
                    // A null or empty log is replaced by a placeholder so the request body is
                    // never empty.
                    if (strLog == null || strLog.isEmpty()) {
                        strLog = "Null!";
                    }

                    byte[] gzip = null;
                    try {
                        // getBytes uses the platform default charset.
                        gzip = GzipCompress(strLog.getBytes());
                    } catch (Throwable e) {
                        e.printStackTrace();
                        return ;
                    }

                    // Business and type parameters are fixed; only the error code and the three
                    // static fields vary between uploads.
                    String backURL = "http://qosp.example/v0/core/error_data?"
                            + "e_bsn=" + "200"
                            + "&e_type=" + "0"
                            + "&e_dtl=" + error_code
                            + "&u=" + QYID
                            + "&ptid=" + PlatformCode
                            + "&krv=" + Version;

                    HttpURLConnection httpConn = null;
                    try {
                        URL url = new URL(backURL);
                        httpConn = (HttpURLConnection) url.openConnection();
                        httpConn.setDoInput(true);
                        httpConn.setDoOutput(true);
                        httpConn.setUseCaches(false);
                        httpConn.setRequestMethod("POST");
                        httpConn.setRequestProperty("Content-Encoding", "gzip");
                        httpConn.setRequestProperty("Content-Type",
                                "application/x-www-form-urlencoded");
                        httpConn.setRequestProperty("User-Agent", "MctoNLE");
                        // Timeouts are in milliseconds: 20 s to connect and 10 s to read.
                        httpConn.setConnectTimeout(20000);
                        httpConn.setReadTimeout(10000);

                        OutputStream outputStream = httpConn.getOutputStream();
                        outputStream.write(gzip);
                        outputStream.flush();
                        outputStream.close();

                        // Only status 200 is logged. Other statuses, timeouts and IO errors end
                        // silently.
                        int status_code = httpConn.getResponseCode();
                        if (status_code == 200) {
                            Log.i("NLEPingback", "NLE logs, upload success!");
                        }
                    } catch (SocketTimeoutException ste) {
                    } catch (IOException e) {
                    } catch (Throwable e) {
                        e.printStackTrace();
                    } finally {
                        if (httpConn != null) {
                            httpConn.disconnect();
                            httpConn = null;
                        }
                    }
                }
            }
        ).start();
    }
}
