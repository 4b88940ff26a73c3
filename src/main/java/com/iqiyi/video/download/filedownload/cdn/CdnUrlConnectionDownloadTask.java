/*
 * Downloads one file over HttpURLConnection and resumes from the length of the partial file
 * already on disk by sending a Range header. transfer sends the request and branches on the status
 * code. A 200 or 206 reply goes to saveStream, which appends the body in 16 KB blocks and sends
 * throttled progress to the listener. A 301, 302, 303 or 416 reply calls transfer again, and one
 * redirectCount caps those repeats for the life of the instance. Other statuses and exceptions set
 * an error code on the bean and return an int result. setEnabled(false) clears the volatile
 * running flag, which stops the read loop at its next pass, while openStream and getFileSize make
 * standalone requests that follow redirects on their own.
 */
package com.iqiyi.video.download.filedownload.cdn;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.download.filedownload.callback.DownloadListener2;
import com.iqiyi.video.download.filedownload.diagnostics.DebugLogger;
import com.iqiyi.video.download.filedownload.diagnostics.ExceptionLogger;
import com.iqiyi.video.download.filedownload.diagnostics.FileDownloadHelper;
import com.velreren.baselib.utils.device.DeviceUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.io.FileUtils;
import org.velreren.video.module.download.exbean.FileDownloadObject;
import org.velreren.video.module.download.exbean.FollowUpBean;
import org.velreren.video.module.download.exbean.XTaskBean;

/**
 * 利用 UrlConnection 下载文件
 */
public class CdnUrlConnectionDownloadTask<B extends XTaskBean> implements DownloadSource<B> {

    private static final String TAG = "CdnDownloadFileTask_UrlConnection";

    // 302/416 最多重试次数
    private static final int MAX_TIME = 20;

    /**
     * Source for the device ids, the network type name, the traffic header and statistics
     * reporting that every request here uses.
     */
    private Context context;

    public CdnUrlConnectionDownloadTask(Context ctx) {
        context = ctx;
    }

    /**
     * Read at the top of each pass of the saveStream loop and written by setEnabled, so a call
     * from another thread can stop a running transfer.
     */
    private volatile boolean running = true;

    /**
     * Set again on every entry to transfer, including the recursive ones, so the elapsed-time logs
     * count from the latest hop rather than the first request.
     */
    private long startTime = 0L;

    /**
     * Forces a progress callback on the first read whatever minInterval is; once cleared it stays
     * false for every later transfer on this instance.
     */
    private boolean firstCallback = true;

    /**
     * One counter for both redirect hops and 416 retries; for example, 15 redirects leave room for
     * only 5 more repeats before MAX_TIME stops them.
     */
    private int redirectCount = 0;

    /**
     * Returns 1000 only from saveStream when the body ends; every other path sets an error code
     * and returns 1001 to 1004. The resume offset is the length of the downloading-path file, so
     * that file decides where the request starts.
     */
    @Override
    public int transfer(B bean, long minInterval,
                        DownloadListener2<B> tracer) {
        startTime = System.currentTimeMillis();
        URL url;
        try {
            DebugLog.d(TAG, "[", bean.getFileName(), "]", " orignal url：" + bean.getDownloadUrl());
            // The normalised URL is written back to the bean, so later logs and relative redirect
            // resolution use it rather than the raw input.
            String urlStr = FileDownloadHelper.normalizeUrl(bean.getDownloadUrl());
            bean.setDownloadUrl(urlStr);
            DebugLog.d(TAG, "[", bean.getFileName(), "]", " compat url:" + bean.getDownloadUrl());
            url = new URL(urlStr);
        } catch (MalformedURLException e) {
            bean.setErrorCode("10006");
            return 1001;
        }
        File file = new File(bean.getDownloadingPath());
        // File.length() gives 0 for a missing file, so a fresh download asks for "bytes=0-"; with
        // 1,048,576 bytes on disk the header becomes "bytes=1048576-".
        long pos = file.length();

        try {
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.addRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("User-Agent", DeviceUtil.getUserAgentInfo());
            conn.addRequestProperty("Range", "bytes=" + pos + "-");
            conn.addRequestProperty("qyid", DeviceUtil.getOriginIds(context));
            conn.addRequestProperty("NetType",
                    FileDownloadHelper.getNetTypeName(context));
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(30 * 1000);
            // Automatic redirects are off so that 3xx replies reach the branch below, where each
            // hop is counted, recorded and retried.
            conn.setInstanceFollowRedirects(false);
            FileDownloadHelper.addTrafficHeader(context, conn);
            DebugLogger.logDebug(TAG, "[", bean.getFileName(), "]", " construct http header(+" + (System.currentTimeMillis() - startTime), ")");

            // This call connects and sends the request; any failure from here on is caught by the
            // handlers at the end of the method.
            int code = conn.getResponseCode();
            DebugLogger.logDebug(TAG, "[", bean.getFileName(), "]", " download url:", url);
            DebugLogger.logDebug(TAG, "[", bean.getFileName(), "]", " filepath:", bean.getDownloadPath());
            DebugLogger.logDebug(TAG, "[", bean.getFileName(), "]", " response code:", code);
            DebugLogger.logDebug(TAG, "[", bean.getFileName(), "]", " http response(+" + (System.currentTimeMillis() - startTime), ")");

            // HttpURLConnection reports -1 when the reply is not valid HTTP.
            if (code == -1) {
                DebugLogger.logDebug(TAG, bean.getFileName(), " download file return code:-1");
                bean.setErrorCode("10020");
                conn.disconnect();
                return 1003;
            } else if (code == 206 || code == 200) {
                if (code == 200) {
                    // full body from the start: drop any partial bytes before appending
                    FileDownloadHelper.deleteQuietly(file);
                }
                // For 206 this is only the length of the remaining range; saveStream adds the
                // bytes already on disk. getContentLength() returns -1 when the length is unknown.
                bean.setFileSize(conn.getContentLength());
                // Measured from the bean's own start time, not from the startTime field, so the
                // connect time includes earlier redirect hops.
                logConnectTime(bean);
                return saveStream(conn, bean, minInterval, tracer);
            } else if (code == 408) {
                DebugLogger.logDebug(TAG, bean.getFileName(), " download file return code:408");
                bean.setErrorCode("10021");
                conn.disconnect();
                return 1003;
            } else if (code == 416) {
                DebugLogger.logDebug(TAG, bean.getFileName(), " download file return code:416");
                bean.setErrorCode("10015");
                bean.setCompleteSize(0L);
                conn.disconnect();
                FileDownloadHelper.deleteQuietly(file);
                if (redirectCount < MAX_TIME) {
                    redirectCount++;
                    DebugLogger.logDebug(TAG, bean.getFileName(), " recursive time: = ", redirectCount);
                    return transfer(bean, minInterval, tracer);
                } else {
                    DebugLogger.logDebug(TAG, bean.getFileName(), " download file 416 exceed max times");
                    return 1001;
                }
            } else if (code == 302 || code == 303 || code == 301) {
                DebugLogger.logDebug(TAG, "[", bean.getFileName(), "]", " download file return code:302");
                String nextUrl = conn.getHeaderField("Location");
                conn.disconnect();
                if (!TextUtils.isEmpty(nextUrl)) {
                    if (redirectCount < MAX_TIME) {
                        bean.setDownloadUrl(new URL(url, nextUrl).toString());
                        redirectCount++;
                        notifyRedirect(bean, redirectCount);
                        // recordRedirect performs a DNS lookup for the new host on the calling
                        // thread before the next request is sent.
                        recordRedirect(bean, redirectCount);
                        DebugLogger.logDebug(TAG, "[", bean.getFileName(), "]", " recursive time:", redirectCount);
                        return transfer(bean, minInterval, tracer);
                    } else {
                        DebugLogger.logDebug(TAG, "[", bean.getFileName(), "]", " download file 302 redirect exceed max times");
                        bean.setErrorCode("10013");
                        notifyRedirect(bean, redirectCount);
                        return 1002;
                    }
                } else {
                    bean.setErrorCode("10014");
                    notifyRedirect(bean, redirectCount);
                }

                // A missing or empty Location header falls through to here with error code 10014
                // already set.
                return 1002;
            } else {
                // 未知错误
                bean.setErrorCode("10016-" + code);
                conn.disconnect();
                return 1001;
            }
        } catch (SocketTimeoutException e) {
            DebugLogger.logDebug(TAG, bean.getFileName(), " get response code failed for:", e.getMessage());
            bean.setErrorCode("10010");
            bean.setErrorInfo(e.getMessage());
            return 1003;
        } catch (SocketException e) {
            DebugLogger.logDebug(TAG, bean.getFileName(), " get response code failed for:", e.getMessage());
            bean.setErrorCode("10019");
            bean.setErrorInfo(e.getMessage());
            return 1003;
        } catch (SSLException e) {
            DebugLogger.logDebug(TAG, bean.getFileName(), " get response code failed for:", e.getMessage());
            bean.setErrorCode("10012");
            bean.setErrorInfo(e.getMessage());
            return 1004;
        } catch (IOException e) {
            DebugLogger.logDebug(TAG, bean.getFileName(), " get response code failed for:", e.getMessage());
            bean.setErrorCode("10007");
            bean.setErrorInfo(e.getMessage());
            return 1002;
        } catch (Exception e) {
            DebugLogger.logDebug(TAG, bean.getFileName(), " get response code failed for:", e.getMessage());
            bean.setErrorCode("10022");

            bean.setErrorInfo(e.getMessage());
            return 1001;
        }
    }

    /**
     * Reports a statistics event of type "7000" on a clone so that the live bean keeps its own
     * statisticsType; beans that are not FileDownloadObject are ignored, and a clone failure is
     * only logged.
     */
    private void deliverError(B bean) {
        if (bean instanceof FileDownloadObject) {
            try {
                FileDownloadObject bean2 = (FileDownloadObject) ((FileDownloadObject) bean).clone();
                bean2.statisticsType = "7000";
                FileDownloadHelper.reportStatistics(context, bean2, 6);
            } catch (CloneNotSupportedException e) {
                DebugLogger.logDebug(TAG, "deliver exception:" + e.getMessage());
            }
        }
    }

    /**
     * Adds the time since the bean's start to its accumulated download time; with start 10,000,
     * now 13,500 and 2,000 already stored, the total becomes 5,500 ms. The average speed is only
     * read and logged here.
     */
    private void logDownloadTime(B bean) {
        if (bean instanceof FileDownloadObject) {
            FileDownloadObject fileDownloadObject = (FileDownloadObject) bean;
            long startTime = fileDownloadObject.getStartTime();
            long endTime = System.currentTimeMillis();
            long timeInterval = endTime - startTime;
            fileDownloadObject.setDownloadTime(fileDownloadObject.getDownloadTime() + timeInterval);
            fileDownloadObject.setStartTime(startTime);
            long time = fileDownloadObject.getDownloadTime();
            long avgSpeed = fileDownloadObject.getAvgSpeed();
            DebugLogger.logDebug(TAG, "[", bean.getFileName(), "]", " avg speed:", avgSpeed," KB/s");
            DebugLogger.logDebug(TAG, "[", bean.getFileName(), "]", " download time:", time, " ms");
        }
    }

    /**
     * Overwrites rather than accumulates the connect time, so only the last successful connection
     * is kept.
     */
    private void logConnectTime(B bean) {
        if (bean instanceof FileDownloadObject) {
            FileDownloadObject fileDownloadObject = (FileDownloadObject) bean;
            long startTime = fileDownloadObject.getStartTime();
            long endTime = System.currentTimeMillis();
            long timeInterval = endTime - startTime;
            fileDownloadObject.setConnectTime(timeInterval);
            DebugLogger.logDebug(TAG, "[", bean.getFileName(), "]", " connect time:", timeInterval, " ms");
        }
    }

    /**
     * Appends one entry per hop with the resolved URL, the server IP, a timestamp and the hop
     * order, and creates the list on first use. A lookup or URI failure is reported and that hop
     * gets no entry.
     */
    private void recordRedirect(B bean, int redirectOrder) {
        try {
            if (bean instanceof FileDownloadObject) {
                URI uri = new URI(bean.getDownloadUrl());
                String host = uri.getHost();
                InetAddress inetAddress = InetAddress.getByName(host);
                String ip = inetAddress.getHostAddress();
                FollowUpBean followUpBean = new FollowUpBean();
                followUpBean.setUrl(bean.getDownloadUrl());
                followUpBean.setServerIP(ip);
                followUpBean.setTimestamp(System.currentTimeMillis());
                followUpBean.setRedirectOrder(redirectOrder);
                DebugLogger.logDebug(TAG, "302 redirect info:" + followUpBean.toString());

                if (((FileDownloadObject)bean).getFollowUpList() == null) {
                    List<FollowUpBean> followUpList = new ArrayList<>();
                    followUpList.add(followUpBean);
                    ((FileDownloadObject)bean).setFollowUpList(followUpList);
                } else {
                    ((FileDownloadObject)bean).getFollowUpList().add(followUpBean);
                }
            }
        } catch (IOException e) {
            ExceptionLogger.report(e);
        } catch (URISyntaxException e) {
            ExceptionLogger.report(e);
        }
    }

    /**
     * Streams the open response body onto the end of the downloading file and returns 1000 at end
     * of stream. Stopping, timeouts and I/O errors return error results, and the finally block
     * closes all streams on every path.
     */
    private int saveStream(HttpURLConnection conn, B bean,
                           long minInterval,
                           DownloadListener2<B> callback) {
        BufferedInputStream bis = null;
        FileOutputStream fos = null;
        InputStream inputStream = null;
        // Clears any code left by an earlier hop; for example, a 416 retry sets 10015 before
        // recursing, and a successful retry must not keep it.
        bean.setErrorCode("");
        try {
            if (conn.getURL() != null) {
                bean.setDownloadUrl(conn.getURL().toString());
                DebugLogger.logDebug(TAG, "[", bean.getFileName(), "]", " connection URL = " + conn.getURL().toString());
            }
            inputStream = conn.getInputStream();
            if (inputStream == null) {
                DebugLogger.logDebug(TAG, bean.getFileName(), " input stream is null");
                bean.setErrorCode("10005");
                return 1002;
            }
            // Each read fills the free tail of this buffer, so the file is written only in full 16
            // KB blocks, plus one final partial block.
            byte[] buffer = new byte[16 * 1024];
            int readed = 0;
            long nowLength = bean.getFileSize();
            File targetFile = new File(bean.getDownloadingPath());
            // The request range starts at the file length, so the count starts there as well.
            long completeSize = targetFile.length();
            DebugLogger.logDebug(TAG, "[", bean.getFileName(), "]", " content length:", nowLength);
            DebugLogger.logDebug(TAG, "[", bean.getFileName(), "]", " complete size:", completeSize);
            // A missing or zero length is reported but does not stop the download; the file size
            // then stays as set in transfer.
            if(nowLength <= 0) {
                DebugLogger.logInfo(TAG, bean.getFileName(), " error content length:", nowLength);
                deliverError(bean);
            } else {
                if (completeSize < 0) {
                    completeSize = 0;
                }
                // With 3,000,000 bytes on disk and 7,000,000 remaining, the total becomes
                // 10,000,000. After a 200 reply the file was deleted, so the total equals the
                // content length.
                long totalLength = completeSize + nowLength;
                if (totalLength > 0 && totalLength != bean.getFileSize()) {
                    DebugLogger.logDebug(TAG, bean.getFileName(), " update total size:", totalLength);
                    bean.setFileSize(totalLength);
                }
            }
            bis = new BufferedInputStream(inputStream);
            // Opened in append mode, so new bytes follow the partial data that the Range header
            // skipped.
            fos = new FileOutputStream(targetFile, true);
            long lastTime = System.currentTimeMillis();
            DebugLogger.logDebug(TAG, "[", bean.getFileName(), "]", " get input stream(+" + (System.currentTimeMillis() - startTime), ")");
            // bufferBytes 用于判断当达到16k时，才执行文件写入
            int bufferBytes = 0;
            long lastBytes = completeSize;
            long tsEnd;
            // Checked before each blocking read, so a stop takes effect only after the current
            // read returns or times out after 30 s.
            while (running) {
                tsEnd = System.currentTimeMillis();
                // Example: reads of 10,240 and then 6,144 bytes bring bufferBytes to 16,384, which
                // triggers one write of the whole buffer below.
                readed = bis.read(buffer, bufferBytes, buffer.length - bufferBytes);
                // At end of stream the partial buffer is flushed, and the final size and download
                // time are recorded only when a listener exists.
                if (readed == -1) {
                    if(bufferBytes > 0){
                        fos.write(buffer, 0, bufferBytes);
                    }
                    if (callback != null) {
                        bean.setCompleteSize(completeSize);
                        callback.onDownloading(bean);
                        logDownloadTime(bean);
                    }
                    return 1000;
                }
                completeSize += readed;
                // Both timestamps are taken before the read, so the interval runs from one read
                // start to the next.
                long sub = tsEnd - lastTime;
                // With minInterval 500 the listener hears at most about twice a second, plus once
                // on the very first read.
                if (sub >= minInterval || firstCallback) {
                    if (firstCallback) {
                        firstCallback = false;
                        DebugLogger.logDebug(TAG, "[", bean.getFileName(), "]", " first callback(+" + (System.currentTimeMillis() - startTime), ")");
                    }
                    lastTime = tsEnd;
                    // The multiply runs before the division. Example: 5,000 bytes over 3 ms
                    // gives 5,000,000 / 3 = 1,666,666. A zero interval gives 0 instead of dividing
                    // by zero.
                    long speed = (sub != 0L ? (completeSize - lastBytes) * 1000L / sub
                            : 0L);
                    long avgSpeed = speed;
                    bean.setSpeed(avgSpeed);
                    bean.setCompleteSize(completeSize);
                    lastBytes = completeSize;
                    if (callback != null) {
                        callback.onDownloading(bean);
                    }
                }
                // completeSize counts bytes read, not written, so reported progress can run ahead
                // of the file by up to one unfilled buffer.
                bufferBytes += readed;
                if(bufferBytes >= buffer.length){
                    fos.write(buffer, 0, buffer.length);
                    bufferBytes = 0;
                }
            }
            // Reached only after setEnabled(false). Buffered bytes not yet written are dropped
            // here, and the next transfer takes both its range and completeSize from the file length.
            DebugLogger.logDebug(TAG, bean.getFileName(), " is abort while write stream to file");
            bean.setErrorCode("10017");
            logDownloadTime(bean);
            return 1001;
        } catch (SocketTimeoutException e) {
            DebugLogger.logDebug(TAG, bean.getFileName(), " download failed for:", e.getMessage());
            bean.setErrorCode("10010");
            bean.setErrorInfo(e.getMessage());
            return 1003;
        } catch (SocketException e) {
            DebugLogger.logDebug(TAG, bean.getFileName(), " download failed for:", e.getMessage());
            bean.setErrorCode("10019");
            bean.setErrorInfo(e.getMessage());
            return 1003;
        } catch (IOException e) {
            DebugLogger.logDebug(TAG, bean.getFileName(), " download failed for:", e.getMessage());
            bean.setErrorCode("10007");
            bean.setErrorInfo(e.getMessage());
            return 1002;
        } finally {
            FileUtils.closeQuietly(bis);
            FileUtils.closeQuietly(inputStream);
            FileUtils.closeQuietly(fos);
        }
    }

    /**
     * Stores the current hop count on FileDownloadObject beans only; other bean types are left
     * untouched.
     */
    private void notifyRedirect(B bean, int redirectCount) {
        if (bean instanceof FileDownloadObject) {
            ((FileDownloadObject) bean).setRedirectNum(redirectCount);
            DebugLogger.logDebug(TAG, "[", bean.getFileName(), "]", " redirect num:", redirectCount);
        }
    }

    /**
     * With position 100 and end 199 the header is "bytes=100-199"; with end -1 or not above
     * position it is "bytes=100-"; with position -1 the Range value is empty. The caller must
     * close the returned stream.
     */
    @Override
    public InputStream openStream(String url, long position, long endPosition)
            throws IOException {
        URL uri;
        try {
            uri = new URL(url);
        } catch (MalformedURLException e) {
            return null;
        }
        HttpURLConnection conn = (HttpURLConnection) uri.openConnection();
        conn.setRequestMethod("GET");
        conn.addRequestProperty("Connection", "Keep-Alive");
        StringBuilder rangeValue = new StringBuilder();
        if (position != -1) {
            rangeValue.append("bytes=" + position + "-");
            if (endPosition != -1 && endPosition > position) {
                rangeValue.append(endPosition);
            }
        }
        conn.addRequestProperty("Range", rangeValue.toString());
        conn.setRequestProperty("User-Agent", DeviceUtil.getUserAgentInfo());
        conn.setConnectTimeout(30 * 1000);
        conn.setReadTimeout(30 * 1000);
        // Unlike transfer, redirects are followed automatically here and are neither counted nor
        // recorded.
        conn.setInstanceFollowRedirects(true);
        conn.addRequestProperty("qyid", DeviceUtil.getOriginIds(context));
        conn.addRequestProperty("NetType",
                FileDownloadHelper.getNetTypeName(context));

        FileDownloadHelper.addTrafficHeader(context, conn);
        int code = conn.getResponseCode();
        DebugLogger.logDebug(TAG, "connection url:", url);
        DebugLogger.logDebug(TAG, "response code:", code);
        // Any other status, like a malformed URL, yields null instead of an exception. On success
        // the connection is left open because the returned stream depends on it.
        if ((code == 200 || code == 206)) {
            InputStream is = conn.getInputStream();
            return is;
        } else {
            conn.disconnect();
            return null;
        }

    }

    /**
     * Reports the flag last set by setEnabled, or true if it was never called.
     */
    public boolean getRunning() {
        return running;
    }

    /**
     * Sends a full GET with no Range and keeps only the Content-Length, so it returns -1 for a
     * malformed URL, a status other than 200 or 206, an I/O error, or a reply with no length.
     * StackOverflowError and OutOfMemoryError are reported rather than thrown, and the connection
     * is always disconnected.
     */
    @Override
    public long getFileSize(String url) {
        long fileSize = -1;
        URL uri = null;
        try {
            uri = new URL(url);
        } catch (MalformedURLException e) {
            return fileSize;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) uri.openConnection();
            conn.setRequestMethod("GET");
            conn.addRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("User-Agent", DeviceUtil.getUserAgentInfo());
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(30 * 1000);
            conn.setInstanceFollowRedirects(true);
            conn.addRequestProperty("qyid", DeviceUtil.getOriginIds(context));
            conn.addRequestProperty("NetType",
                    FileDownloadHelper.getNetTypeName(context));
            FileDownloadHelper.addTrafficHeader(context, conn);
            int code = conn.getResponseCode();
            DebugLogger.logDebug(TAG, "get file size,url:", url);
            DebugLogger.logDebug(TAG, "get file size,response code:", code);
            if ((code == 200 || code == 206)) {
                fileSize = conn.getContentLength();
            }
        } catch (IOException e) {
            ExceptionLogger.report(e);
        } catch (StackOverflowError soe) {
            ExceptionLogger.report(soe);
        } catch (OutOfMemoryError ooe) {
            ExceptionLogger.report(ooe);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return fileSize;
    }

    /**
     * transfer never sets the flag back to true, so after setEnabled(false) the next transfer on
     * this instance skips the read loop and returns 1001 until setEnabled(true) is called.
     */
    @Override
    public void setEnabled(boolean enabled) {
        running = enabled;
    }


}
