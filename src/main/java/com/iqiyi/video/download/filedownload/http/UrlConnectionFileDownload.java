/*
 * Downloads a remote file over HttpURLConnection into a task bean's partial file, resuming from
 * the partial file's current length. downloadFile sends a ranged GET and follows 301/302/303
 * redirects itself by recursing with the new URL. On a 416 reply it clears the file and retries,
 * and on 200 or 206 it hands the open connection to readStreamToFile, which streams the body to
 * disk in 16 KB chunks and reports progress and speed through the callback. Results are 1000 for
 * success and 1001–1004 for failure, with a string error code stored on the bean. The running
 * flag, the redirect counter, the first-callback flag and the start time live on the instance and
 * are shared by the recursive calls. getByteStream, getInputStream and getFileSize are one-shot
 * requests that let HttpURLConnection follow redirects.
 */
package com.iqiyi.video.download.filedownload.http;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.download.filedownload.callback.DownloadProgressCallback;
import com.iqiyi.video.download.filedownload.utils.DlException;
import com.iqiyi.video.download.filedownload.utils.DlLog;
import com.iqiyi.video.download.filedownload.utils.FileDownloadHelper;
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
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;

import org.velreren.video.module.download.exbean.FileDownloadObject;
import org.velreren.video.module.download.exbean.FollowUpBean;
import org.velreren.video.module.download.exbean.XTaskBean;

/**
 * Instance fields hold per-download state, so one instance serves one transfer at a time; the
 * recursive calls of downloadFile deliberately share them.
 */
public class UrlConnectionFileDownload<B extends XTaskBean> implements IFileDownloadInterface<B> {
    private static final String TAG = "CdnDownloadFileTask_UrlConnection";
    private Context context;
    /**
     * Polled before every read in readStreamToFile, and volatile so a setRunning(false) from
     * another thread is seen; the loop then stops after the read in progress returns.
     */
    private volatile boolean running = true;
    /**
     * Used only to log elapsed milliseconds since the most recent downloadFile entry.
     */
    private long downloadStartTime = 0;
    /**
     * Forces a progress callback on the first chunk read; once cleared, nothing in this class sets
     * it back to true.
     */
    private boolean firstCallback = true;
    /**
     * Counts both redirect hops and 416 restarts against one cap of 20; it is only ever
     * incremented, at the two recursive calls.
     */
    private int redirectNum = 0;


    public UrlConnectionFileDownload(Context applicationContext) {
        context = applicationContext;
    }

    /**
     * 下载文件
     *
     * @param fileTaskBean    下载的文件实体类
     * @param callbackTime    回调间隔时间
     * @param progressHandler 下载进度通知
     * @return 结果码:成功 1000,
     * 失败 1001, 1002, 1003, 1004
     */
    @Override
    public int downloadFile(B fileTaskBean, long callbackTime,
                            final DownloadProgressCallback<B> progressHandler) {
        // Reset on every entry, including recursive ones, so logged times are measured from the
        // latest attempt.
        downloadStartTime = System.currentTimeMillis();
        URL iConnUrl = null;
        try {
            // A malformed URL fails with 1001 and code 10006 before any connection is opened.
            iConnUrl = new URL(fileTaskBean.getDownloadUrl());
        } catch (MalformedURLException e) {
            fileTaskBean.setErrorCode("10006");
            return 1001;
        }
        File file = new File(fileTaskBean.getDownloadingPath());
        // File.length() is 0 for a missing file, so a fresh download sends "bytes=0-", and a
        // partial file of 5000 bytes sends "bytes=5000-".
        long fileLength = file.length();
        // Stays 1001 unless a status branch or a catch below assigns another result.
        int downloadPrecess = 1001;

        HttpURLConnection urlConnection = null;
        try {
            urlConnection = (HttpURLConnection) iConnUrl.openConnection();
            //设置HTTP请求的方式，我们采用GET
            urlConnection.setRequestMethod("GET");
            // HTTP 1.1默认使用Keep-Alive连接复用
            urlConnection.addRequestProperty("Connection", "Keep-Alive");
            urlConnection.setRequestProperty("User-Agent", DeviceUtil.getUserAgentInfo());
            urlConnection.addRequestProperty("Range", "bytes=" + fileLength + "-");
            urlConnection.addRequestProperty("qyid", DeviceUtil.getOriginIds(context));
            urlConnection.addRequestProperty("NetType", FileDownloadHelper.getNetworkType(context));
            urlConnection.setConnectTimeout(30000);
            urlConnection.setReadTimeout(30000);
            // Automatic redirects are turned off so 301/302/303 reach the switch, where each hop
            // is counted, capped and recorded.
            urlConnection.setInstanceFollowRedirects(false);
            DlLog.log(TAG,"[",fileTaskBean.getFileName(),"]"," construct http header(+",(System.currentTimeMillis()-downloadStartTime),")");
            // This call sends the request; network failures here land in the catch blocks below,
            // which map them to result codes.
            int responseCode = urlConnection.getResponseCode();
            DlLog.log(TAG,"[",fileTaskBean.getFileName(),"]"," download url:",iConnUrl);
            DlLog.log(TAG,"[",fileTaskBean.getFileName(),"]"," filepath:",fileTaskBean.getDownloadPath());
            DlLog.log(TAG,"[",fileTaskBean.getFileName(),"]"," response code:",responseCode);
            DlLog.log(TAG,"[",fileTaskBean.getFileName(),"]"," http response(+",(System.currentTimeMillis()-downloadStartTime),")");
            switch (responseCode) {
                case HttpURLConnection.HTTP_OK:
                case 206:
                    // getContentLength() is an int and is -1 when the server gives no length; for
                    // a 206 it is only the remaining bytes, which readStreamToFile adds to the
                    // completed size.
                    fileTaskBean.setFileSize(urlConnection.getContentLength());
                    // Recorded only after a 200 or 206, so the measured time includes any earlier
                    // redirect hops.
                    recordConnectTime(fileTaskBean);
                    downloadPrecess = readStreamToFile(urlConnection, fileTaskBean,
                            callbackTime, progressHandler);
                    break;
                case HttpURLConnection.HTTP_MOVED_PERM:
                case HttpURLConnection.HTTP_MOVED_TEMP:
                case HttpURLConnection.HTTP_SEE_OTHER: {
                    DlLog.log(TAG,"[",fileTaskBean.getFileName(),"]"," download file return code:302");
                    // An empty or missing Location header fails with 1002 and code 10014 instead
                    // of recursing.
                    String newUrl = urlConnection.getHeaderField("Location");
                    if (TextUtils.isEmpty(newUrl)) {
                        fileTaskBean.setErrorCode("10014");
                        recordRedirectNum(fileTaskBean,redirectNum);
                        downloadPrecess = 1002;
                    } else if (redirectNum < 20) {
                        // Resolving against the current URL handles relative locations, so
                        // "/v/a.mp4" keeps the current scheme and host; the bean's URL is
                        // overwritten, so the recursive call requests the new location.
                        fileTaskBean.setDownloadUrl(new URL(iConnUrl, newUrl).toString());
                        // Incremented before recording, so the first hop is stored with order 1.
                        redirectNum++;
                        recordRedirectNum(fileTaskBean,redirectNum);
                        recordFollowUpBean(fileTaskBean,redirectNum);
                        DlLog.log(TAG,"[",fileTaskBean.getFileName(),"]"," recursive time:",redirectNum);
                        // Released before recursing, so the old socket is not held while the next
                        // request runs.
                        urlConnection.disconnect();
                        // The nested call's result becomes this call's result; each nested call
                        // catches its own exceptions and disconnects its own connection.
                        downloadPrecess = downloadFile(fileTaskBean, callbackTime, progressHandler);
                    } else {
                        //超过最大跳转次数
                        DlLog.log(TAG,"[",fileTaskBean.getFileName(),"]"," download file 302 redirect exceed max times");
                        fileTaskBean.setErrorCode("10013");
                        recordRedirectNum(fileTaskBean,redirectNum);
                        downloadPrecess = 1002;
                    }
                }
                break;
                // getResponseCode() returns -1 when the reply is not valid HTTP; this is treated
                // as a retryable 1003.
                case -1:
                    DlLog.log(TAG, fileTaskBean.getFileName(), " download file return code:" + responseCode);
                    fileTaskBean.setErrorCode("10020");
                    downloadPrecess = 1003;
                    break;
                case HttpURLConnection.HTTP_CLIENT_TIMEOUT:
                    DlLog.log(TAG, fileTaskBean.getFileName(), " download file return code:" + responseCode);
                    fileTaskBean.setErrorCode("10021");
                    downloadPrecess = 1003;
                    break;
                // 416 means the requested start offset is not satisfiable, for example when the
                // partial file is already as long as the resource. The completed size is reset and
                // the file is cleared, so the retry computes its Range from the file's new length.
                // Code 10015 stays on the bean until readStreamToFile clears it on a later 200 or
                // 206.
                case 416:
                    DlLog.log(TAG, fileTaskBean.getFileName(), " download file return code:" + responseCode);
                    fileTaskBean.setErrorCode("10015");
                    fileTaskBean.setCompleteSize(0);
                    FileDownloadHelper.clearDownloadFile(file);
                    if (redirectNum < 20) {
                        redirectNum++;
                        DlLog.log(TAG, fileTaskBean.getFileName(), " recursive time: = " + redirectNum);
                        urlConnection.disconnect();
                        downloadPrecess = downloadFile(fileTaskBean, callbackTime, progressHandler);
                    } else {
                        DlLog.log(TAG, fileTaskBean.getFileName(), " download file 416 exceed max times");
                        downloadPrecess = 1001;
                    }
                    break;
                default:
                    // Any other status is folded into the error code, so 404 gives "10016-404".
                    fileTaskBean.setErrorCode("10016-" + responseCode);
                    downloadPrecess = 1001;
                    break;
            }
        } catch (SocketTimeoutException e) {
            DlLog.log(TAG, fileTaskBean.getFileName(), " get response code failed for:" + e.getMessage());
            fileTaskBean.setErrorCode("10010");
            fileTaskBean.setErrorInfo(e.getMessage());
            downloadPrecess = 1003;
        } catch (SocketException e) {
            DlLog.log(TAG, fileTaskBean.getFileName(), " get response code failed for:" + e.getMessage());
            fileTaskBean.setErrorCode("10019");
            fileTaskBean.setErrorInfo(e.getMessage());
            downloadPrecess = 1003;
        } catch (SSLException e) {
            DlLog.log(TAG, fileTaskBean.getFileName(), " get response code failed for:" + e.getMessage());
            fileTaskBean.setErrorCode("10012");
            fileTaskBean.setErrorInfo(e.getMessage());
            downloadPrecess = 1004;
        } catch (IOException e) {
            DlLog.log(TAG, fileTaskBean.getFileName(), " get response code failed for:" + e.getMessage());
            fileTaskBean.setErrorCode("10007");
            fileTaskBean.setErrorInfo(e.getMessage());
            downloadPrecess = 1002;
        } catch (Exception e) {
            DlLog.log(TAG, fileTaskBean.getFileName(), " get response code failed for:" + e.getMessage());
            fileTaskBean.setErrorCode("10022");
            fileTaskBean.setErrorInfo(e.getMessage());
            downloadPrecess = 1001;
        } finally {
            // Runs on every path, including after readStreamToFile has consumed and closed the
            // stream.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return downloadPrecess;
    }

    /**
     * 读取Http返回的流，将流写到文件当中,支持断点续传功能
     *
     * @param connection      Url连接
     * @param fileTaskBean    下载的文件实体
     * @param callbackTime    回调间隔时间
     * @param progressHandler 下载进度通知
     * @return 下载结果码 成功 1000,
     * 失败 1001, 1002, 1003
     */
    private int readStreamToFile(HttpURLConnection connection, B fileTaskBean, long callbackTime,
                                 DownloadProgressCallback<B> progressHandler) {
        BufferedInputStream input = null;
        InputStream inputStreamHttp = null;
        FileOutputStream fileOutputStream = null;
        byte[] buffer = null;
        int writeLen = 0;
        // Stays 1001 when the loop ends because running was cleared; only reaching end of stream
        // sets 1000.
        int downloadResult = 1001;
        // Clears codes left by earlier attempts, such as 10015 from a 416 restart, so a successful
        // transfer leaves the code empty.
        fileTaskBean.setErrorCode("");
        try {
            if (connection.getURL() != null) {
                // Writes the connection's URL back onto the bean, so the stored URL matches the
                // one the data came from.
                fileTaskBean.setDownloadUrl(connection.getURL().toString());
                DlLog.log(TAG,"[",fileTaskBean.getFileName(),"]"," connection URL = " + connection.getURL().toString());
            }
            inputStreamHttp = connection.getInputStream();
            if (inputStreamHttp == null) {
                DlLog.log(TAG, fileTaskBean.getFileName(), " input stream is null");
                fileTaskBean.setErrorCode("10005");
                downloadResult = 1002;
            } else {
                buffer = new byte[16384];
                long downloadedlength = 0;
                long tempDownloadedlength = 0;
                long contentLenthTotal = fileTaskBean.getFileSzie();
                // A 200 reply carries the whole body because the server ignored the Range, so
                // progress restarts from 0; a 206 continues from the bean's completed size.
                long contentLengthDownload = connection.getResponseCode() == HttpURLConnection.HTTP_OK ? 0 : fileTaskBean.getCompleteSize();
                File retryFile = new File(fileTaskBean.getDownloadingPath());
                DlLog.log(TAG,"[",fileTaskBean.getFileName(),"]"," content length:",contentLenthTotal);
                // A negative completed size is ignored, leaving the running total at 0.
                if (contentLengthDownload >= 0) {
                    downloadedlength = contentLengthDownload;
                }
                DlLog.log(TAG,"[",fileTaskBean.getFileName(),"]"," complete size:",contentLengthDownload);
                // With a known length, the total is completed plus remaining: 5000 bytes done and
                // a 206 length of 3000 gives a total of 8000, which replaces the file size set
                // from the header alone.
                if (contentLenthTotal > 0) {
                    if (contentLengthDownload < 0) {
                        contentLengthDownload = 0;
                    }
                    downloadedlength = downloadedlength + contentLenthTotal;
                    if (downloadedlength > 0 && downloadedlength != fileTaskBean.getFileSzie()) {
                        DlLog.log(TAG, fileTaskBean.getFileName(), " update total size:", downloadedlength);
                        fileTaskBean.setFileSize(downloadedlength);
                    }
                } else {
                    // With an unknown length (-1), the file size keeps the header value and
                    // progress still counts bytes read.
                    DlLog.e(TAG, fileTaskBean.getFileName(), " error content length:", contentLenthTotal);
                }
                input = new BufferedInputStream(inputStreamHttp);
                // Append mode, used for a 206 reply, continues the partial file at the same offset
                // that was sent in the Range header.
                fileOutputStream = new FileOutputStream(retryFile, connection.getResponseCode() != HttpURLConnection.HTTP_OK);
                int readLen = 0;
                writeLen = 0;
                long lastCallBackTime = System.currentTimeMillis();
                // The baseline for speed; each callback measures bytes added since the previous
                // callback.
                long tempBackupLengthDownload = contentLengthDownload;
                long current;
                DlLog.log(TAG,"[",fileTaskBean.getFileName(),"]"," get input stream(+",(System.currentTimeMillis()-downloadStartTime),")");
                // Each read can block for up to the 30 s read timeout, so a stop request takes
                // effect only after the current read returns or times out.
                while (isRunning()) {
                    current = System.currentTimeMillis();
                    // Reads fill the buffer from writeLen up to 16384, so readLen + writeLen never
                    // exceeds the buffer. Disk writes happen when it is full, at end of stream,
                    // or for the remaining bytes when the loop ends early.
                    if ((readLen = input.read(buffer, writeLen, 16384 - writeLen)) == -1) {
                        if(writeLen>0){
                            fileOutputStream.write(buffer, 0, writeLen);
                            writeLen = 0;
                        }
                        // Success is declared only at end of stream, after any bytes still held in
                        // the buffer are written.
                        downloadResult = 1000;
                        // The final progress report and the download-time update both happen only
                        // when a callback was supplied.
                        if (progressHandler != null) {
                            fileTaskBean.setCompleteSize(contentLengthDownload);
                            progressHandler.onDataChanged(fileTaskBean);
                            updateDownloadTime(fileTaskBean);
                        }
                        break;
                    } else {
                        contentLengthDownload = contentLengthDownload + readLen;
                        // Reports at most once per callbackTime milliseconds, plus on the very
                        // first read; a callbackTime of 0 reports after every read.
                        if ((current - lastCallBackTime >= callbackTime) || firstCallback) {
                            if(firstCallback){
                                firstCallback = false;
                                DlLog.log(TAG, "[", fileTaskBean.getFileName(), "]", " first callback(+",(System.currentTimeMillis()-downloadStartTime),")");
                            }
                            // Bytes received since the previous report, for example 250000 −
                            // 200000 = 50000.
                            tempDownloadedlength = contentLengthDownload - tempBackupLengthDownload;
                            long speed = 0;
                            if ((current - lastCallBackTime) != 0) {
                                // Bytes ×1000, then divided by ms, gives bytes per second.
                                // Example: 50000 bytes over 300 ms gives 50000000 / 300 = 166666.
                                // A zero interval reports speed 0 instead of dividing by zero.
                                speed = tempDownloadedlength * 1000 / (current - lastCallBackTime);
                            }
                            fileTaskBean.setSpeed(speed);
                            fileTaskBean.setCompleteSize(contentLengthDownload);
                            if (progressHandler != null) {
                                progressHandler.onDataChanged(fileTaskBean);
                            }
                            tempBackupLengthDownload = contentLengthDownload;
                            lastCallBackTime = current;

                        }
                        // Because each read is limited to 16384 − writeLen, the sum never exceeds
                        // the buffer, so the else branch means the buffer is exactly full. For
                        // example, writeLen 16000 plus a read of 384 flushes all 16384 bytes.
                        if ((readLen + writeLen) < 16384) {
                            writeLen = writeLen + readLen;
                        } else {
                            fileOutputStream.write(buffer, 0, 16384);
                            writeLen = 0;
                        }
                    }
                }
                // 循环因停止运行而结束
                if(downloadResult != 1000){
                    DlLog.log(TAG,fileTaskBean.getFileName()," is abort while write stream to file");
                    fileTaskBean.setErrorCode("10017");
                    // Download time is accumulated even for an aborted transfer, so a resumed task
                    // adds to the earlier total.
                    updateDownloadTime(fileTaskBean);
                }
            }
        } catch (SocketTimeoutException e) {
            DlLog.log(TAG, fileTaskBean.getFileName(), " download failed for:" + e.getMessage());
            fileTaskBean.setErrorCode("10010");
            fileTaskBean.setErrorInfo(e.getMessage());
            downloadResult = 1003;

        } catch (SocketException e) {
            DlLog.log(TAG, fileTaskBean.getFileName(), " download failed for:" + e.getMessage());
            fileTaskBean.setErrorCode("10019");
            fileTaskBean.setErrorInfo(e.getMessage());
            downloadResult = 1003;
        } catch (IOException e) {
            DlLog.log(TAG, fileTaskBean.getFileName(), " download failed for:" + e.getMessage());
            fileTaskBean.setErrorCode("10007");
            fileTaskBean.setErrorInfo(e.getMessage());
            downloadResult = 1002;
        } finally {
            // Both the buffered wrapper and the raw HTTP stream are closed, each in its own try
            // block, so a failure on one does not skip the other.
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e) {
                    DlException.printStackTrace(e);
                }
            }
            if (inputStreamHttp != null) {
                try {
                    inputStreamHttp.close();
                } catch (Exception e) {
                    DlException.printStackTrace(e);
                }
            }
            if (fileOutputStream != null) {
                // Flushes bytes still held in the buffer after an exception or abort, so
                // everything read reaches disk and the next Range starts after it; writeLen is
                // zeroed after each in-loop write, so no bytes are written twice.
                if (writeLen > 0) {
                    try {
                        fileOutputStream.write(buffer, 0, writeLen);
                    } catch (Exception e) {
                        DlException.printStackTrace(e);
                    }
                }
                try {
                    fileOutputStream.close();
                } catch (Exception e) {
                    DlException.printStackTrace(e);
                }
            }
        }
        return downloadResult;
    }


    /**
     * 根据download_url获取StreamByte[],注意获取失败返回null
     */
    @Override
    public byte[] getByteStream(String download_url) {
        // A malformed URL returns null, as do non-200/206 replies and IOExceptions below.
        URL iConnUrl = null;
        try {
            iConnUrl = new URL(download_url);
        } catch (MalformedURLException e) {
            return null;
        }
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = (HttpURLConnection) iConnUrl.openConnection();
            //设置HTTP请求的方式，我们采用GET
            urlConnection.setRequestMethod("GET");
            urlConnection.addRequestProperty("Connection", "Keep-Alive");
            urlConnection.setRequestProperty("User-Agent", DeviceUtil.getUserAgentInfo());
            urlConnection.setConnectTimeout(30000);
            urlConnection.setReadTimeout(30000);
            // Unlike downloadFile, redirects here are followed by HttpURLConnection itself, so
            // hops are neither counted nor recorded.
            urlConnection.setInstanceFollowRedirects(true);// 支持重定向
            urlConnection.addRequestProperty("qyid", DeviceUtil.getOriginIds(context));
            urlConnection.addRequestProperty("NetType", FileDownloadHelper.getNetworkType(context));
            FileDownloadHelper.addTrafficParamsToHeader(context, urlConnection);// 流量
            int responseCode = urlConnection.getResponseCode();
            DlLog.log(TAG, "get byte stream,url:", download_url);
            DlLog.log(TAG, "get byte stream,response code:", responseCode);
            switch (responseCode) {
                case HttpURLConnection.HTTP_OK:
                case 206:
                    // The whole body is read into memory by the helper before the finally block
                    // disconnects.
                    return FileDownloadHelper.inputStrem2Byte(urlConnection.getInputStream());
                default:
                    break;
            }
        } catch (IOException e) {
            DlException.printStackTrace(e);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return null;
    }

    /**
     * 根据指定的download_url 和断点续传开始点 获取inputstream
     *
     * @param download_url
     * @param continue_download_from 为-1时不设置续传起点
     * @param continue_download_to   为-1时不设置续传终点
     */
    @Override
    public InputStream getInputStream(String download_url, long continue_download_from, long continue_download_to) throws Exception {
        // A malformed URL returns null; any other failure propagates to the caller because the
        // method declares Exception.
        URL iConnUrl = null;
        try {
            iConnUrl = new URL(download_url);
        } catch (MalformedURLException e) {
            return null;
        }
        HttpURLConnection urlConnection = (HttpURLConnection) iConnUrl.openConnection();
        // 设置HTTP请求的方式，我们采用GET
        urlConnection.setRequestMethod("GET");
        urlConnection.addRequestProperty("Connection", "Keep-Alive");
        // 支持断点续传，在这里Range里面只能传递String类型，不能传递Long类型
        StringBuilder range = new StringBuilder();
        // Builds the Range value: from 100 and to 500 gives "bytes=100-500"; from 100 and to 50 or
        // -1 gives "bytes=100-"; from -1 leaves the value empty.
        if (continue_download_from != -1) {
            range.append("bytes=" + continue_download_from + "-");
            if (continue_download_to != -1) {
                if (continue_download_to > continue_download_from) {
                    range.append(continue_download_to);
                }
            }
        }

        // The header is added even when the value built above is empty.
        urlConnection.addRequestProperty("Range", range.toString());
        urlConnection.setRequestProperty("User-Agent", DeviceUtil.getUserAgentInfo());
        urlConnection.setConnectTimeout(30000);
        urlConnection.setReadTimeout(30000);
        urlConnection.setInstanceFollowRedirects(true);
        urlConnection.addRequestProperty("qyid", DeviceUtil
                .getOriginIds(context));
        urlConnection.addRequestProperty("NetType", FileDownloadHelper
                .getNetworkType(context));
        FileDownloadHelper.addTrafficParamsToHeader(context,
                urlConnection);// 流量
        InputStream inputStream = null;
        int responseCode = urlConnection.getResponseCode();
        DlLog.log(TAG, "connection url:", download_url);
        DlLog.log(TAG, "response code:", responseCode);
        // On 200 or 206 the connection is left open and its stream is returned, so the caller must
        // close the stream; any other status disconnects and returns null.
        switch (responseCode) {
            case HttpURLConnection.HTTP_OK:
                inputStream = urlConnection.getInputStream();
                break;
            case 206:
                inputStream = urlConnection.getInputStream();
                break;
            default:
                urlConnection.disconnect();
                break;
        }
        return inputStream;
    }

    /**
     * 返回任务的fileSize 单位byte
     *
     * @param download_url
     * @return -1表示不能获取文件长度,否则返回byte
     */
    @Override
    public long getFileSize(String download_url) {
        // Sends a full GET and returns the reported length, or -1 for a malformed URL, a
        // non-200/206 reply, an IOException or the two caught errors.
        URL iConnUrl = null;
        HttpURLConnection urlConnection = null;
        try {
            iConnUrl = new URL(download_url);
        } catch (MalformedURLException e) {
            return -1;
        }
        try {
            urlConnection = (HttpURLConnection) iConnUrl.openConnection();
            // 设置HTTP请求的方式，我们采用GET
            urlConnection.setRequestMethod("GET");
            urlConnection.addRequestProperty("Connection", "Keep-Alive");
            urlConnection.setRequestProperty("User-Agent", DeviceUtil.getUserAgentInfo());
            urlConnection.setConnectTimeout(30000);
            urlConnection.setReadTimeout(30000);
            urlConnection.setInstanceFollowRedirects(true);
            urlConnection.addRequestProperty("qyid", DeviceUtil
                    .getOriginIds(context));
            urlConnection.addRequestProperty("NetType", FileDownloadHelper
                    .getNetworkType(context));
            FileDownloadHelper.addTrafficParamsToHeader(context,
                    urlConnection);// 流量
            int responseCode = urlConnection.getResponseCode();
            DlLog.log(TAG, "get file size,url:", download_url);
            DlLog.log(TAG, "get file size,response code:", responseCode);
            switch (responseCode) {
                case HttpURLConnection.HTTP_OK:
                case 206:
                    // getContentLength() is an int, so -1 also comes back when the server sends no
                    // length.
                    return urlConnection.getContentLength();
                default:
                    break;
            }
        } catch (IOException e) {
            DlException.printStackTrace(e);
        } catch (StackOverflowError e) {
            DlException.printStackTrace(e);
        } catch (OutOfMemoryError e) {
            DlException.printStackTrace(e);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return -1;
    }

    /**
     * Read by the transfer loop before every read.
     */
    @Override
    public boolean isRunning() {
        return this.running;
    }

    /**
     * Setting false from another thread ends an active transfer with code 10017 after the current
     * read.
     */
    @Override
    public void setRunning(boolean running) {
        this.running = running;
    }

    /**
     * Only FileDownloadObject beans carry timing; the elapsed time from the bean's own start time
     * to the first 200 or 206 is stored through setRedirectTime.
     */
    private void recordConnectTime(B fileTaskBean) {
        if (fileTaskBean instanceof FileDownloadObject) {
            long connectTime = System.currentTimeMillis() - ((FileDownloadObject) fileTaskBean).getDownloadStartTime();
            ((FileDownloadObject) fileTaskBean).setRedirectTime(connectTime);
            DlLog.log(TAG, "[", fileTaskBean.getFileName(), "]", " connect time:", connectTime, " ms");
        }

    }

    /**
     * Stores the hop count on FileDownloadObject beans; other bean types are only counted in the
     * field.
     */
    private void recordRedirectNum(B fileTaskBean,int redirectNum) {
        if (fileTaskBean instanceof FileDownloadObject) {
            ((FileDownloadObject) fileTaskBean).setRedirectNum(redirectNum);
            DlLog.log(TAG, "[", fileTaskBean.getFileName(), "]", " redirect num:", redirectNum);
        }
    }

    /**
     * Adds the time since the bean's start time to the already accumulated download time: start
     * 1000, now 6000 and a prior 2000 gives 7000 ms. The logged average speed comes from the bean
     * itself.
     */
    private void updateDownloadTime(B fileTaskBean){
        if(fileTaskBean instanceof FileDownloadObject){
            long startTime = ((FileDownloadObject) fileTaskBean).getDownloadStartTime();
            long endTime = System.currentTimeMillis();
            long downloadTime = ((FileDownloadObject) fileTaskBean).getDownloadTime();
            ((FileDownloadObject) fileTaskBean).setDownloadTime(endTime-startTime + downloadTime);
            ((FileDownloadObject) fileTaskBean).setDownloadStartTime(startTime);
            long dlTime = ((FileDownloadObject) fileTaskBean).getDownloadTime();
            long avgSpeed = ((FileDownloadObject) fileTaskBean).getAvgSpeed();
            DlLog.log(TAG, "[", fileTaskBean.getFileName(), "]", " avg speed:", avgSpeed+" KB/s");
            DlLog.log(TAG, "[", fileTaskBean.getFileName(), "]", " download time:", dlTime+" ms");
        }
    }

    /**
     * Records one entry per redirect hop: the new URL, its host resolved to an IP address by a DNS
     * lookup that may block, a timestamp and the hop order. The list is created on first use. Any
     * failure, including a bad URI, an unknown host or a bean that is not a FileDownloadObject, is
     * caught and printed, so the redirect still proceeds without a record.
     */
    private void recordFollowUpBean(B fileTaskBean, int redirectNum){
        String url = fileTaskBean.getDownloadUrl();
        try {
            URI uri = new URI(url);
            String host = uri.getHost();
            InetAddress address = InetAddress.getByName(host);
            String ip = address.getHostAddress();
            FollowUpBean followUpBean = new FollowUpBean();
            followUpBean.setUrl(url);
            followUpBean.setServerIP(ip);
            followUpBean.setTimestamp(System.currentTimeMillis());
            followUpBean.setRedirectOrder(redirectNum);
            DlLog.log(TAG,"302 redirect info:"+followUpBean.toString());
            // The first hop creates the list; later hops append to the same list, keeping entries
            // in hop order.
            if(((FileDownloadObject) fileTaskBean).getFollowUpBeanList() == null){
                List<FollowUpBean> list = new ArrayList<>();
                list.add(followUpBean);
                ((FileDownloadObject) fileTaskBean).setFollowUpBeanList(list);
            } else {
                ((FileDownloadObject) fileTaskBean).getFollowUpBeanList().add(followUpBean);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
