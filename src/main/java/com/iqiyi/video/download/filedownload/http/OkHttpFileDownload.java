/*
 * Downloads a file over HTTP GET into its downloading path, resuming from the bytes already on
 * disk through a Range header, and reports progress to a callback at a set interval. Control runs
 * from downloadFile through buildRequest and buildHeaders to the request, then to
 * handleResponseCode for statuses of 300 and above or a successful response, and to
 * handleResponseError otherwise. A 2xx status streams the body in transferStream, and a 416 status
 * clears the partial file and calls downloadFile again. Outcomes are returned as integer codes,
 * with string error codes stored on the bean, and the volatile running flag lets another thread
 * stop the copy loop.
 */
package com.iqiyi.video.download.filedownload.http;

import android.content.Context;

import com.iqiyi.video.download.filedownload.callback.DownloadProgressCallback;
import com.iqiyi.video.download.filedownload.utils.DlException;
import com.iqiyi.video.download.filedownload.utils.DlLog;
import com.iqiyi.video.download.filedownload.utils.FileDownloadHelper;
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
import java.util.Set;

import javax.net.ssl.SSLException;

import org.velreren.video.module.download.exbean.FileDownloadObject;
import org.velreren.video.module.download.exbean.XTaskBean;

/**
 * One instance keeps the retry count and first-callback flag across calls, so these counters cover
 * every download run through the same object.
 */
public class OkHttpFileDownload<B extends XTaskBean> implements IFileDownloadInterface<B> {
    private static final String TAG = "CdnDownloadFileTask_OkHttp";
    /**
     * Volatile because setRunning may be called from a thread other than the one in the
     * transferStream loop, which checks this flag before each read.
     */
    private volatile boolean running = true;
    private Context context;
    /**
     * Counts across every downloadFile call on this instance, including the recursive retries from
     * the 416 branch, and allows at most three retries.
     */
    private int retryCount = 0;// 416 重试次数
    /**
     * Forces the first read of a transfer to report progress at once, whatever the interval; it is
     * cleared after that report and not set back anywhere in this class.
     */
    private boolean firstCallback = true;
    private long startTime = 0;

    public OkHttpFileDownload(Context context) {
        this.context = context;
    }

    /**
     * Returns 1000 when the whole body is written, and otherwise returns a failure code with an
     * error code set on the bean. The offset for the request is read from the file on disk, not
     * from the bean.
     */
    @Override
    public int downloadFile(B bean, long interval, DownloadProgressCallback<B> callback) {

        long beginTime = System.currentTimeMillis();
        String tag = FileDownloadHelper.getFormatTag(bean.getFileName());

        String fileId = bean.getDownloadUrl();
        // A missing file gives length 0, so the request asks for "bytes=0-"; with 1200 bytes on
        // disk it asks for "bytes=1200-".
        long lastOffset = new File(bean.getDownloadingPath()).length();
        long limitOffset = -1;

        HttpRequest request = buildRequest(fileId, lastOffset, limitOffset);
        DlLog.log(TAG, tag, " construct http header" + FileDownloadHelper.getFormatTime(beginTime));
        HttpResponse response = request.execute();
        // Placed right after execute so the connect time logged covers the time up to the
        // response.
        recordConnectTime(bean);
        onRequestPrepared(bean, request);

        int responseCode = response.getStatusCode();
        DlLog.log(TAG, tag, " fileid:", fileId);
        DlLog.log(TAG, tag, " filepath:", bean.getDownloadPath());
        DlLog.log(TAG, tag, " response code:", responseCode);
        DlLog.log(TAG, tag, " http response" + FileDownloadHelper.getFormatTime(beginTime));
        int resultCode;
        // A status outside 2xx (408, 416, ...) is handled by its code, a failure without one by its cause.
        if (response != null && (response.isSuccessful() || response.getStatusCode() >= 300)) {
            resultCode = handleResponseCode(bean, interval, callback, request, response);
        } else {
            resultCode = handleResponseError(bean, response);
        }
        return resultCode;
    }

    /**
     * Defaults to 1001 for any status without its own case, storing "10016-" plus the status, so a
     * 503 becomes "10016-503".
     */
    private int handleResponseCode(B bean, long interval, DownloadProgressCallback<B> callback,
                                   HttpRequest<InputStream> request, HttpResponse<InputStream> response) {
        int resultCode = 1001;
        switch (response.getStatusCode()) {
            case HttpURLConnection.HTTP_PARTIAL:
            case HttpURLConnection.HTTP_OK:
                // The content length is stored first because transferStream reads it back as the
                // length of this response and adds the bytes already done to get the full file
                // size.
                bean.setFileSize(response.getContentLength());
                resultCode = transferStream(bean, interval, callback, request, response);
                break;
            case HttpURLConnection.HTTP_CLIENT_TIMEOUT:
                DlLog.log(TAG, bean.getFileName(), " download file return code:408");
                bean.setErrorCode("10021");
                resultCode = 1003;
                break;
            case -1:
                DlLog.log(TAG, bean.getFileName(), " download file return code:-1");
                bean.setErrorCode("10020");
                resultCode = 1003;
                break;
            // The server refused the range. The complete size and the partial file are both reset,
            // so the next request starts from offset 0.
            case 416:
                DlLog.log(TAG, bean.getFileName(), " download file return code:416");
                bean.setErrorCode("10015");
                bean.setCompleteSize(0);
                FileDownloadHelper.clearDownloadFile(new File(bean.getDownloadingPath()));
                if (retryCount >= 3) {
                    DlLog.log(TAG, bean.getFileName(), " download file 416 exceed max times");
                    return resultCode;
                }
                retryCount++;
                DlLog.log(TAG, bean.getFileName(), " recursive time: = ", retryCount);
                // Recursion rebuilds the request from the now-empty file. After three retries this
                // branch returns 1001 with error code 10015 left on the bean.
                return downloadFile(bean, interval, callback);
            default:
                bean.setErrorCode("10016-" + response.getStatusCode());
                break;
        }
        return resultCode;
    }

    /**
     * Only the cause of the response's exception is examined. With no exception or no cause, the
     * bean's error code is left as it was and 1001 is returned.
     */
    private int handleResponseError(B bean, HttpResponse<InputStream> response) {
        int resultCode = 1001;
        // SocketException and SSLException are both IOException subclasses, so they must be tested
        // before the general IOException branch or they would be reported as 10007 with 1002.
        if (response.getException() != null && response.getException().getCause() != null) {
            Throwable cause = response.getException().getCause();
            if (cause instanceof SocketTimeoutException) { //超时
                DlLog.log(TAG, bean.getFileName(), " get response code failed for:", cause.getMessage());
                bean.setErrorCode("10010");
                bean.setErrorInfo(cause.getMessage());
                resultCode = 1003;
            } else if (cause instanceof SocketException) {
                DlLog.log(TAG, bean.getFileName(), " get response code failed for:", cause.getMessage());
                bean.setErrorCode("10019");
                bean.setErrorInfo(cause.getMessage());
                resultCode = 1003;
            } else if (cause instanceof SSLException) {
                DlLog.log(TAG, bean.getFileName(), " get response code failed for:", cause.getMessage());
                bean.setErrorCode("10012");
                bean.setErrorInfo(cause.getMessage());
                resultCode = 1004;
            } else if (cause instanceof IOException) {
                DlLog.log(TAG, bean.getFileName(), " get response code failed for:", cause.getMessage());
                bean.setErrorCode("10007");
                bean.setErrorInfo(cause.getMessage());
                resultCode = 1002;
            } else {
                DlLog.log(TAG, bean.getFileName(), " get response code failed for:", cause.getMessage());
                bean.setErrorCode("10022");
                bean.setErrorInfo(cause.getMessage());
            }
        }
        return resultCode;
    }

    /**
     * Reads the whole body into memory and returns null for a failed or missing response.
     */
    @Override
    public byte[] getByteStream(String vfid) {
        HttpRequest request = buildRequest(vfid, -1, -1);
        HttpResponse response = request.execute();
        if (response != null && response.isSuccessful())
            return FileDownloadHelper.inputStrem2Byte((InputStream) response.getResult());
        else
            return null;
    }

    /**
     * The caller receives the open body stream and must close it; start and end become the Range
     * bounds, and -1 for start sends an empty Range value.
     */
    @Override
    public InputStream getInputStream(String url, long start, long end) throws Exception {
        HttpRequest request = buildRequest(url, start, end);
        HttpResponse response = request.execute();
        if (response != null && response.isSuccessful())
            return (InputStream) response.getResult();
        else
            return null;
    }

    /**
     * Sends a full GET and takes the Content-Length, then closes the body unread; returns 0 when
     * the request fails.
     */
    @Override
    public long getFileSize(String vfid) {
        HttpRequest request = buildRequest(vfid, -1, -1);
        HttpResponse response = request.execute();
        if (response != null && response.isSuccessful()) {
            long size = response.getContentLength();
            try {
                InputStream is = (InputStream) response.getResult();
                if (is != null)
                    is.close();
            } catch (Exception e) {
                DlException.printStackTrace(e);
            }
            return size;
        } else
            return 0;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void setRunning(boolean isRunning) {
        this.running = isRunning;
    }

    //私有方法
    private HttpRequest buildRequest(String fileId, long lastOffset, long limitOffset) {
        // Both timeouts are 30 seconds, and the body is requested as an InputStream, which
        // transferStream and the stream helpers read.
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url(fileId);
        builder.method(HttpRequest.Method.GET);
        builder.connectTimeout(30000)
                .readTimeout(30000)
                .genericType(InputStream.class);
        Map<String, String> headerMap = buildHeaders(context, lastOffset, limitOffset);
        if (headerMap != null && !headerMap.isEmpty()) {
            Set<Map.Entry<String, String>> entrySet = headerMap.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }

    /**
     * Builds the headers for every request made by this class; the Range value depends on the two
     * offsets, and the rest come from device and network helpers.
     */
    private HashMap<String, String> buildHeaders(Context context, long lastOffset, long limitOffset) {
        HashMap<String, String> result = new HashMap<>(8);
        result.put("Connection", "Keep-Alive");
        result.put("User-Agent", DeviceUtil.getUserAgentInfo());

        StringBuilder sb = new StringBuilder();
        // An end bound is added only when it lies past the start: offsets 1200 and 5000 give
        // "bytes=1200-5000", while 1200 and 800 give "bytes=1200-".
        if (lastOffset != -1) {
            sb.append("bytes=" + lastOffset + "-");
            if (limitOffset != -1 && limitOffset > lastOffset) {
                sb.append(limitOffset);
            }
        }
        // When lastOffset is -1 the Range entry is still put into the map, with an empty value.
        result.put("Range", sb.toString());

        result.put("qyid", DeviceUtil.getOriginIds(context));
        result.put("NetType", FileDownloadHelper.getNetworkType(context));

        // The helper may add more entries to the same map after the fixed ones are in place.
        FileDownloadHelper.addTrafficParamsToHeader(context, result);
        return result;
    }

    /**
     * Copies the response body into the downloading file and returns 1000 at end of stream, 1001
     * if stopped through setRunning, and 1002 or 1003 on I/O failures. The bean's error code is
     * cleared first so a leftover code from an earlier attempt is not reported after success.
     */
    private int transferStream(B bean, long interval, DownloadProgressCallback<B> callback, HttpRequest<InputStream> request, HttpResponse<InputStream> response) {
        int resultCode = 1001;
        BufferedInputStream bis = null;
        InputStream inputStream = null;
        FileOutputStream fos = null;
        String tag = FileDownloadHelper.getFormatTag(bean.getFileName());

        bean.setErrorCode("");
        try {
            if (request != null) {
                String finalUrl = "";
                if (finalUrl != null && !finalUrl.isEmpty()) {
                    bean.setDownloadUrl(finalUrl);
                    DlLog.log(TAG, tag, " connection url:" + finalUrl);
                }
            }
            inputStream = response.getResult();
            if (inputStream == null) {
                DlLog.log(TAG, tag, " input stream is null");
                bean.setErrorCode("10005");
                return 1002;
            }
            // reducedBytes counts bytes waiting in the 16384-byte buffer. Writes to disk happen
            // only when the buffer fills, at end of stream, or when the loop is stopped.
            int reducedBytes = 0;
            byte[] by = new byte[16384];
            long length = bean.getFileSzie();
            long completeSize = bean.getCompleteSize();
            // A 200 carries the whole body, so the file is written again from the start.
            boolean append = response.getStatusCode() == HttpURLConnection.HTTP_PARTIAL;
            if (!append) {
                completeSize = 0;
                bean.setCompleteSize(0);
            }
            File fileOut = new File(bean.getDownloadingPath());

            DlLog.log(TAG, tag, " content length:", length);
            DlLog.log(TAG, tag, " complete size:", completeSize);

            if (length <= 0) {
                DlLog.e(TAG, tag, " error content length:", length);
            } else {
                if (completeSize < 0) {
                    completeSize = 0;
                }
                // For a 206 the content length is only the remaining part, so the full size is
                // this length plus the bytes already done: 6000 remaining after 4000 done gives
                // 10000. For a 200, completeSize is 0, so the total is the content length itself.
                long tmp = length + completeSize;
                if (tmp > 0 && tmp != bean.getFileSzie()) {
                    DlLog.log(TAG, tag, " update total size:", tmp);
                    bean.setFileSize(tmp);
                }
            }

            bis = new BufferedInputStream(inputStream);
            // The append flag matches the status: a 206 continues the existing file, and a 200
            // truncates it.
            fos = new FileOutputStream(fileOut, append);
            long updateLength = completeSize;
            long startMillis = System.currentTimeMillis();
            DlLog.log(TAG, tag, " get input stream ", FileDownloadHelper.getFormatTime(startTime));
            // The flag is checked once per read, so a stop takes effect only after the current
            // read returns, which can take up to the 30-second read timeout.
            while (isRunning()) {
                long curMillis = System.currentTimeMillis();
                // Each read fills the buffer from where the last one stopped, so several short
                // network reads are combined into one disk write.
                int realLength = bis.read(by, reducedBytes, 16384 - reducedBytes);
                // At end of stream the partial buffer is flushed and a final progress report is
                // sent; the download time is recorded only when a callback is present.
                if (realLength == -1) {
                    if (reducedBytes > 0) {
                        fos.write(by, 0, reducedBytes);
                    }
                    if (callback != null) {
                        bean.setCompleteSize(updateLength);
                        callback.onDataChanged(bean);
                        recordDownloadTime(bean);
                    }
                    return 1000;
                }
                updateLength += realLength;
                // With an interval of 0, every read reports progress.
                if (curMillis - startMillis >= interval || firstCallback) {
                    if (firstCallback) {
                        firstCallback = false;
                        DlLog.log(TAG, tag, " first callback ", FileDownloadHelper.getFormatTime(startTime));
                    }
                    long speed = 0;
                    if ((curMillis - startMillis) != 0)
                        speed = (updateLength - completeSize) * 1000 / (curMillis - startMillis);
                    bean.setSpeed(speed);
                    bean.setCompleteSize(updateLength);
                    if (callback != null) {
                        callback.onDataChanged(bean);
                    }
                    startMillis = curMillis;
                    completeSize = updateLength;
                }

                // A read that exactly fills the buffer takes the else branch, so the full 16384
                // bytes are written and the fill position goes back to 0.
                if (realLength + reducedBytes < 16384) {
                    reducedBytes = reducedBytes + realLength;
                } else {
                    fos.write(by, 0, by.length);
                    reducedBytes = 0;
                }
            }
            // Reached only when setRunning(false) stops the loop. Bytes still held in the buffer
            // are written here, so the file matches the bytes counted so far.
            if (reducedBytes > 0) {
                fos.write(by, 0, reducedBytes);
            }
            DlLog.log(TAG, tag, " is abort while write stream to file");
            bean.setErrorCode("10017");
            recordDownloadTime(bean);
        } catch (SocketTimeoutException e) {
            DlLog.log(TAG, bean.getFileName(), " download failed for:", e.getMessage());
            bean.setErrorCode("10010");
            bean.setErrorInfo(e.getMessage());
            resultCode = 1003;
        } catch (SocketException e) {
            DlLog.log(TAG, bean.getFileName(), " download failed for:", e.getMessage());
            bean.setErrorCode("10019");
            bean.setErrorInfo(e.getMessage());
            resultCode = 1003;
        } catch (IOException e) {
            DlLog.log(TAG, bean.getFileName(), " download failed for:", e.getMessage());
            bean.setErrorCode("10007");
            bean.setErrorInfo(e.getMessage());
            resultCode = 1002;
        } finally {
            // Each stream is closed in its own try so that a failure closing one still lets the
            // others close; closing the file stream also releases the file handle.
            try {
                if (bis != null)
                    bis.close();
            } catch (Exception e) {
                DlException.printStackTrace(e);
            }
            try {
                if (inputStream != null)
                    inputStream.close();
            } catch (Exception e) {
                DlException.printStackTrace(e);
            }
            try {
                if (fos != null)
                    fos.close();
            } catch (Exception e) {
                DlException.printStackTrace(e);
            }
        }
        return resultCode;
    }

    /**
     * Stores the time from the bean's download start until now as its redirect time; beans that
     * are not FileDownloadObject are skipped.
     */
    private void recordConnectTime(B bean) {
        if (bean instanceof FileDownloadObject) {
            long beginConnectTime = ((FileDownloadObject) bean).getDownloadStartTime();
            long connectTime = System.currentTimeMillis() - beginConnectTime;
            ((FileDownloadObject) bean).setRedirectTime(connectTime);
            DlLog.log(TAG, "[", bean.getFileName(), "]", " connect time:", connectTime, " ms");
        }
    }

    private void onRequestPrepared(B bean, HttpRequest request) {
    }

    /**
     * Adds the time since the bean's download start to its stored total download time, then logs
     * the total and the bean's average speed.
     */
    private void recordDownloadTime(B bean) {
        if (bean instanceof FileDownloadObject) {
            long beginDownloadTime = ((FileDownloadObject) bean).getDownloadStartTime();
            long now = System.currentTimeMillis();
            long elaspseTime = now - beginDownloadTime;
            long originalTime = ((FileDownloadObject) bean).getDownloadTime();
            ((FileDownloadObject) bean).setDownloadTime(originalTime + elaspseTime);
            ((FileDownloadObject) bean).setDownloadStartTime(beginDownloadTime);
            // Read back after the update so the log shows the new total, not the earlier one.
            long downloadTime = ((FileDownloadObject) bean).getDownloadTime();
            long avgSpeed = ((FileDownloadObject) bean).getAvgSpeed();
            DlLog.log(TAG, "[", bean.getFileName(), "]", " avg speed:", avgSpeed, " KB/s");
            DlLog.log(TAG, "[", bean.getFileName(), "]", " download time:", downloadTime, " ms");
        }
    }

}
