/*
 * Downloads a task's file over HTTP into its save path, resuming from the bytes already on disk by
 * sending a Range header built from the file length. transfer builds and executes the request,
 * then processResponse routes on the status code: 200 and 206 stream the body into the file
 * through writeToFile, 416 deletes the file and calls transfer again, and other codes or a failed
 * request store an error code string through setM3u8Url and return a numeric result. writeToFile
 * appends the body in 16 KB chunks and calls the listener every callbackDelta milliseconds, and
 * setEnabled(false) from another thread stops it. The fields retryCount and firstCallback keep
 * their values across calls on the same instance.
 */
package com.iqiyi.video.download.filedownload.cdn;

import android.content.Context;

import com.iqiyi.video.download.filedownload.callback.DownloadListener2;
import com.iqiyi.video.download.filedownload.diagnostics.DebugLogger;
import com.iqiyi.video.download.filedownload.diagnostics.ExceptionLogger;
import com.iqiyi.video.download.filedownload.diagnostics.FileDownloadHelper;
import com.velreren.baselib.utils.device.DeviceUtil;
import com.velreren.net.adapter.HttpRequest;
import com.velreren.net.adapter.HttpResponse;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLException;

import org.velreren.video.module.download.exbean.FileDownloadObject;
import org.velreren.video.module.download.exbean.XTaskBean;

/**
 * The numeric results are 1000 after a full write and 1001 to 1004 for the failure paths below.
 */
public class CdnDownloadTask<B extends XTaskBean> implements DownloadSource<B> {
    private final static String TAG = "CdnDownloadFileTask_OkHttp";
    private Context context;
    /**
     * Volatile so that setEnabled(false) on another thread is seen by the write loop at its next
     * check. It starts true, so a new instance downloads until it is disabled.
     */
    private volatile boolean running = true;
    /**
     * Counts 416 restarts across every transfer call on this instance. Nothing in this class
     * resets it, so the cap of three applies to the instance, not to each call.
     */
    private int retryCount = 0;
    /**
     * Makes the first read on this instance fire a progress callback at once, whatever
     * callbackDelta is. Once cleared it stays false for later transfers on the same instance.
     */
    private boolean firstCallback = true;
    /**
     * Set at the start of each transfer and used only to time the elapsed-time log lines.
     */
    private long startTime = 0;

    public CdnDownloadTask(Context context) {
        this.context = context;
    }

    @Override
    public int transfer(B task, long callbackDelta,
                        DownloadListener2<B> onProgressCallback) {
        startTime = System.currentTimeMillis();
        String tag = FileDownloadHelper.wrapWithBrackets(task.getFileName());
        // The request URL is the value returned by getSpeedText.
        String fileId  = task.getSpeedText();
        File file = new File(task.getSavePath());
        // Resumes from the current file length: with 2048 bytes on disk the Range header is
        // bytes=2048-, and a missing file has length 0, giving bytes=0-.
        HttpRequest<InputStream> request = buildRequest(fileId, file.length(), -1);
        DebugLogger.logDebug(TAG, tag, " construct http header" + FileDownloadHelper.elapsedSince(startTime));
        HttpResponse<InputStream> response = request.execute();
        // Connect time is measured right after execute returns, before the status code is read.
        reportConnectTime(task);
        onRequestStart(task, request);
        int responseCode = response.getStatusCode();
        DebugLogger.logDebug(TAG, tag, " fileid:", fileId);
        DebugLogger.logDebug(TAG, tag, " filepath:", task.getM3u8Url());
        DebugLogger.logDebug(TAG, tag, " response code:", responseCode);
        DebugLogger.logDebug(TAG, tag, " http response" + FileDownloadHelper.elapsedSince(startTime));
        // Any positive status goes to processResponse, which maps error statuses itself; only a
        // response that is not successful and has a non-positive code reaches handleFailure.
        if (null != response && (response.isSuccessful() || responseCode > 0)) {
            return processResponse(task, callbackDelta, onProgressCallback, request, response);
        }
        int ret = handleFailure(task, response);
        return ret;
    }

    private int processResponse(B task, long callbackDelta, DownloadListener2<B> onProgressCallback, HttpRequest<InputStream> request, HttpResponse<InputStream> response) {
        int retCode;
        switch (response.getStatusCode()) {
            // This case has no break on purpose: after clearing the task size and file it falls
            // into the 206 branch and streams the body.
            case HttpURLConnection.HTTP_OK:
                // full body from the start: drop any partial bytes before appending
                task.setTotalSize(0L);
                FileDownloadHelper.deleteQuietly(new File(task.getSavePath()));
            case HttpURLConnection.HTTP_PARTIAL:
                // Stores the response content length through setSpeed; writeToFile may overwrite
                // it with that length plus the bytes already complete.
                task.setSpeed(response.getContentLength());
                retCode = writeToFile(task, callbackDelta, onProgressCallback, request, response);
                return retCode;
            case -1:
                DebugLogger.logDebug(TAG, task.getFileName(), " download file return code:-1");
                task.setM3u8Url("10020");
                // Status -1 and 408 both return 1003 and differ only in the stored error string.
                retCode = 1003;
                break;
            case HttpURLConnection.HTTP_CLIENT_TIMEOUT:
                DebugLogger.logDebug(TAG, task.getFileName(), " download file return code:408");
                task.setM3u8Url("10021");
                retCode = 1003;
                break;
            case 416:
                // range not satisfiable: drop the partial file and start again
                DebugLogger.logDebug(TAG, task.getFileName(), " download file return code:416");
                task.setM3u8Url("10015");
                retCode = 1001;
                task.setTotalSize(0L);
                FileDownloadHelper.deleteQuietly(new File(task.getSavePath()));
                // Checked after the file is deleted, so even the capped case leaves no partial
                // file; with retryCount already 3 it returns 1001 without another request.
                if (retryCount >= 3) {
                    //exceed max times
                    DebugLogger.logDebug(TAG, task.getFileName(), " download file 416 exceed max times");
                    return retCode;
                }
                retryCount++;
                DebugLogger.logDebug(TAG, task.getFileName(), " recursive time: = ", retryCount);
                // The nested transfer rebuilds the request, and because the file was just deleted
                // its length is 0, so the new Range starts at byte 0. The nested result is
                // returned unchanged.
                return transfer(task, callbackDelta, onProgressCallback);

            default:
                // Unlisted statuses record 10016- plus the code, so 503 gives 10016-503, and
                // return 1001.
                task.setM3u8Url("10016-" + response.getStatusCode());
                retCode = 1001;
                break;

        }
        return retCode;
    }

    /**
     * Classifies the cause of the request exception. Order matters: SSLException and
     * SocketException are both IOExceptions, so they must be tested before the IOException branch
     * or they would be reported as 10007 with 1002.
     */
    private int handleFailure(B task, HttpResponse<InputStream> response) {
        if (null != response.getException() && null != response.getException().getCause()) {
            Throwable cause = response.getException().getCause();
            if (cause instanceof SocketTimeoutException) {
                DebugLogger.logDebug(TAG, task.getFileName(), " get response code failed for:", cause.getMessage());
                task.setM3u8Url("10010");
                task.setErrorInfo(cause.getMessage());
                return 1003;
            } else if (cause instanceof SocketException) {
                DebugLogger.logDebug(TAG, task.getFileName(), " get response code failed for:", cause.getMessage());
                task.setM3u8Url("10019");
                task.setErrorInfo(cause.getMessage());
                return 1003;
            } else if (cause instanceof SSLException) {
                DebugLogger.logDebug(TAG, task.getFileName(), " get response code failed for:", cause.getMessage());
                task.setM3u8Url("10012");
                task.setErrorInfo(cause.getMessage());
                return 1004;
            } else if (cause instanceof IOException) {
                DebugLogger.logDebug(TAG, task.getFileName(), " get response code failed for:", cause.getMessage());
                task.setM3u8Url("10007");
                task.setErrorInfo(cause.getMessage());
                return 1002;
            } else {
                DebugLogger.logDebug(TAG, task.getFileName(), " get response code failed for:", cause.getMessage());
                task.setM3u8Url("10022");
                task.setErrorInfo(cause.getMessage());
            }
        }
        // Reached when there is no exception or cause, and also after the last branch above, so an
        // unmatched cause records 10022 but still returns 1001.
        int retCode = 1001;
        return retCode;
    }

    private void onRequestStart(B task, HttpRequest<InputStream> request) {

    }

    /**
     * Every request is a GET with 30 second connect and read timeouts and an InputStream body.
     * Each header from buildHeaders is added in turn, and an empty map adds none.
     */
    private HttpRequest<InputStream> buildRequest(
            String url, long startPos, long endPos) {
        HttpRequest.Builder<InputStream> builder = new HttpRequest.Builder<>();
        builder.url(url);
        builder.method(HttpRequest.Method.GET);
        builder.connectTimeout(30000);
        builder.readTimeout(30000);
        builder.genericType(InputStream.class);
        Map<String, String> header = buildHeaders(context, startPos, endPos);
        if (null != header && !header.isEmpty()) {
            for (Map.Entry<String, String> entry : header.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        HttpRequest<InputStream> request = builder.build();
        return request;
    }

    /**
     * Adds the time since the object's own start time to its accumulated download time, then logs
     * that total with the stored average speed.
     */
    private void reportSpeed(B task) {

        if (task instanceof FileDownloadObject) {
            FileDownloadObject object = (FileDownloadObject) task;
            long startTime = object.getStartTime();
            long endTime = System.currentTimeMillis();
            object.setDownloadTime(object.getDownloadTime() + (endTime - startTime));
            object.setStartTime(startTime);
            long downloadTime = object.getDownloadTime();
            long avgSpeed = object.getAvgSpeed();

            DebugLogger.logDebug(TAG, "[", task.getFileName(), "]", " avg speed:", avgSpeed, " KB/s");
            DebugLogger.logDebug(TAG, "[", task.getFileName(), "]", " download time:", downloadTime, " ms");
        }
    }

    /**
     * Returns the body stream of a successful ranged request, which the caller must close, or null
     * on any other result.
     */
    @Override
    public InputStream openStream(String fileId,
                                  long startPos, long endPos) throws IOException {
        HttpRequest<InputStream> request = buildRequest(fileId, startPos, endPos);
        HttpResponse<InputStream> response = request.execute();
        if (null != response && response.isSuccessful()) {
            return response.getResult();
        }
        return null;
    }

    @Override
    public long getFileSize(String fileId) {
        // Stays 0 when the request fails, so a failure and an empty file both read as 0.
        long contentLength = 0;
        HttpRequest<InputStream>  request = buildRequest(fileId, -1, -1);
        HttpResponse<InputStream> response = request.execute();
        if (null != response && response.isSuccessful()) {
            contentLength = response.getContentLength();
            // Only the length is needed, so the body is closed unread to release the connection's
            // stream.
            InputStream body = response.getResult();
            if (null != body) {
                try {
                    body.close();
                } catch (IOException e) {
                    ExceptionLogger.report(e);
                }
            }
            return contentLength;
        }
        return contentLength;
    }

    public boolean getRunning() {
        return running;
    }

    @Override
    public void setEnabled(boolean enable) {
        running = enable;
    }

    /**
     * Range examples: startPos 1024 with endPos -1 gives bytes=1024-, startPos 0 with endPos 499
     * gives bytes=0-499, and an endPos not above startPos is dropped, leaving an open range.
     */
    private HashMap<String, String> buildHeaders(Context context, long startPos, long endPos) {
        HashMap<String, String> map = new HashMap<>(8);
        map.put("Connection", "Keep-Alive");
        map.put("User-Agent", DeviceUtil.getUserAgentInfo());
        StringBuilder stringBuilder = new StringBuilder();
        if (startPos != -1) {
            stringBuilder.append("bytes=" + startPos + "-");
            if (endPos != -1 && endPos > startPos) {
                stringBuilder.append(endPos);
            }

        }
        // The Range key is always put; with startPos -1 its value carries no byte range, as
        // getFileSize uses.
        map.put("Range", stringBuilder.toString());
        String qyid = DeviceUtil.getOriginIds(context);
        map.put("qyid", qyid);
        map.put("NetType", FileDownloadHelper.getNetTypeName(context));
        FileDownloadHelper.addTrafficParams(context, map);
        return map;
    }

    private int writeToFile(B task, long callbackDelta, DownloadListener2<B> onProgressCallback,
                            HttpRequest<InputStream> request, HttpResponse<InputStream> response) {

        BufferedInputStream bufferedIn = null;
        FileOutputStream fileOut = null;
        InputStream input = null;
        String tag = FileDownloadHelper.wrapWithBrackets(task.getFileName());
        long currentSize = 0;
        // Clears any error code left by an earlier attempt before writing starts.
        task.setM3u8Url("");
        try {
            if (null != request) {
                String connectUrl = "";
                DebugLogger.logDebug(TAG, tag, " connection url:" + connectUrl);
                input = response.getResult();
            } else {
                input = response.getResult();
            }
            if (input == null) {
                DebugLogger.logDebug(TAG, tag, " input stream is null");
                task.setM3u8Url("10005");
                return 1002;
            }
            int BUFFER_SIZE = 16 * 1024; // 16K
            byte[] buffer = new byte[BUFFER_SIZE];
            // The expected length is read from getTotalSize and the bytes already complete from
            // getDownloadedSize.
            long total = task.getTotalSize();
            long completeSize = task.getDownloadedSize();
            long contentLength = total;
            int outLength = 0;
            int bytesRead = 0;
            File tmpFile = new File(task.getSavePath());
            DebugLogger.logDebug(TAG, tag, " content length:", contentLength);
            DebugLogger.logDebug(TAG, tag, " complete size:", completeSize);
            if (contentLength <= 0) {
                DebugLogger.logInfo(TAG, tag, " error content length:", contentLength);
            } else {
                if (completeSize < 0) {
                    completeSize = 0;
                }
                // Adds the bytes already on disk: a total of 5000 with 1000 complete gives 6000,
                // stored through setSpeed when it differs from the task's total size.
                contentLength += completeSize;
                if (contentLength > 0) {
                    if (contentLength != task.getTotalSize()) {
                        DebugLogger.logDebug(TAG, tag, " update total size:", contentLength);
                        task.setSpeed(contentLength);
                    }
                }
            }
            bufferedIn = new BufferedInputStream(input);
            // Opened in append mode so resumed bytes follow those already on disk; the 200 path
            // deletes the file first, so there it starts empty.
            fileOut = new FileOutputStream(tmpFile, true);
            long readStartTime = System.currentTimeMillis();
            DebugLogger.logDebug(TAG, tag, " get input stream ", FileDownloadHelper.elapsedSince(startTime));
            currentSize = completeSize;
            long sumReadTime = 0;
            while (true) {
                // Checked before every read, so a disable takes effect within one read and returns
                // 1001 with code 10017.
                if (!getRunning()) {
                    DebugLogger.logDebug(TAG, tag, " is abort while write stream to file");
                    task.setM3u8Url("10017");
                    reportSpeed(task);
                    return 1001;
                }
                long now = System.currentTimeMillis();
                // Reads into the unfilled tail of the buffer, so each read asks for at most
                // BUFFER_SIZE - outLength bytes and the buffer fills across several reads.
                bytesRead = bufferedIn.read(buffer, outLength, BUFFER_SIZE - outLength);
                if (bytesRead == -1) {
                    break;
                }
                currentSize += bytesRead;
                sumReadTime = now - readStartTime;
                // sumReadTime uses the time taken before the read, so it measures from the last
                // callback up to the start of this read.
                if (sumReadTime >= callbackDelta || firstCallback) {
                    if (firstCallback) {
                        firstCallback = false;
                        DebugLogger.logDebug(TAG, tag, " first callback ", FileDownloadHelper.elapsedSince(startTime));
                    }
                    long downloadSize = currentSize - completeSize;
                    long speed = 0;
                    // Guards the division for a callback fired with no time elapsed. The multiply
                    // runs before the division, so 1500 bytes over 1000 ms gives 1500000 / 1000 = 1500.
                    if (sumReadTime != 0) {
                        speed = downloadSize * 1000 / sumReadTime;
                    }
                    // setDownloadedSize receives the speed in bytes per second and setTotalSize
                    // the running byte count, and the listener reads them from the task.
                    task.setDownloadedSize(speed);
                    task.setTotalSize(currentSize);

                    if (null != onProgressCallback) {
                        onProgressCallback.transfer(task);
                    }

                    // Makes the bytes and time of this callback the baseline for the next
                    // interval's speed.
                    completeSize = currentSize;
                    readStartTime = now;
                }
                outLength += bytesRead;
                // Because a read never exceeds the free space, outLength reaches at most
                // BUFFER_SIZE, so a full buffer is written in one call and then reused from the
                // start.
                if (outLength >= BUFFER_SIZE) {
                    fileOut.write(buffer, 0, BUFFER_SIZE);
                    outLength = 0;
                }
            }
            // Writes the partly filled tail left when the stream ends, for example 1000 bytes
            // after the last full 16 KB block.
            if (outLength > 0) {
                fileOut.write(buffer, 0, outLength);
            }
            // The final callback and speed report happen only when a listener is given; the file
            // is written either way.
            if (null != onProgressCallback) {
                task.setTotalSize(currentSize);
                onProgressCallback.transfer(task);
                reportSpeed(task);
            }
        } catch (SocketTimeoutException e) {
            // SSL errors have no case here, so during the body read they fall to the IOException
            // case and return 1002 rather than 1004.
            DebugLogger.logDebug(TAG, task.getFileName(), " download failed for:", e.getMessage());
            task.setM3u8Url("10010");
            task.setErrorInfo(e.getMessage());
            return 1003;
        } catch (SocketException e) {
            DebugLogger.logDebug(TAG, task.getFileName(), " download failed for:", e.getMessage());
            task.setM3u8Url("10019");
            task.setErrorInfo(e.getMessage());
            return 1003;
        } catch (IOException e) {
            DebugLogger.logDebug(TAG, task.getFileName(), " download failed for:", e.getMessage());
            task.setM3u8Url("10007");
            task.setErrorInfo(e.getMessage());
            return 1002;
        } catch (Exception e) {
            DebugLogger.logDebug(TAG, task.getFileName(), " download failed for:", e.getMessage());
            task.setM3u8Url("10007");
            task.setErrorInfo(e.getMessage());
            return 1002;
        } finally {
            // Runs on every return, including the early ones. Each close has its own try, so a
            // failing close is reported and does not skip the others.
            if (null != bufferedIn) {
                try {
                    bufferedIn.close();
                } catch (IOException e) {
                    ExceptionLogger.report(e);
                }
            }
            if (null != input) {
                try {
                    input.close();
                } catch (IOException e) {
                    ExceptionLogger.report(e);
                }
            }

            if (null != fileOut) {
                try {
                    fileOut.close();
                } catch (IOException e) {
                    ExceptionLogger.report(e);
                }
            }
        }
        // Reached only after the stream ended and the buffered tail was written.
        return 1000;
    }

    /**
     * Measures from the object's own start time, not from the startTime field, up to the moment
     * execute returned.
     */
    private void reportConnectTime(B task) {

        if (task instanceof FileDownloadObject) {
            FileDownloadObject object = (FileDownloadObject) task;
            long startTime = object.getStartTime();

            long endTime = System.currentTimeMillis();

            long connectTime = endTime - startTime;
            object.setConnectTime(connectTime);
            DebugLogger.logDebug(TAG, "[", task.getFileName(), "]", " connect time:", connectTime, " ms");
        }
    }
}
