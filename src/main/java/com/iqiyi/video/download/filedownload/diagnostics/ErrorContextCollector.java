/*
 * Records diagnostic context for failed file downloads. collect sorts each failure by its numeric
 * error code. Codes of 1000 or more get a JSON context string attached to the download object at
 * once and are also queued for the log file. Codes in retryErrorCodes are only queued, and all
 * other codes are ignored. buildErrorContext assembles the JSON and resolves IPs for the hosts of
 * both URLs through a static host-to-IP cache shared by every call. SaveErrorInfoTask runs on
 * DownloadExecutors.executor, rebuilds the JSON and writes it to filedownload.log, keeping that
 * file near 500KB.
 */
package com.iqiyi.video.download.filedownload.diagnostics;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.download.filedownload.path.DownloadPathUtils;
import com.iqiyi.video.download.filedownload.thread.DownloadExecutors;
import com.velreren.share.utils.NetWorkTypeUtils;
import com.velreren.baselib.utils.StringUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.io.FileUtils;
import org.velreren.video.module.download.exbean.FileDownloadObject;

public class ErrorContextCollector {
    /**
     * Shared by all calls and threads for the life of the process; this class only adds entries,
     * so a host resolved once is never looked up again.
     */
    private static volatile ConcurrentHashMap<String, String> ipCache = new ConcurrentHashMap<>();
    /**
     * Numeric codes that are logged to file without being attached to the download object;
     * isRetryableError scans them one by one.
     */
    private static final int[] retryErrorCodes = new int[]{
            4,
            1,
            3,
            7,
            9,
            17,
            18,
            20,
            21,
    };

    public static void collect(Context context, FileDownloadObject downloadObj) {
        String errCodeType = downloadObj.getErrorCode();
        int errCode = downloadObj.getErrorInfo().code;
        String originalUrl = downloadObj.getId();
        String downloadUrl = downloadObj.getDownloadUrl();
        String name = downloadObj.getFileName();
        // Captured once, so the attached JSON and the later file entry carry the same time even
        // though the file task runs afterwards.
        long timestamp = System.currentTimeMillis();
        // The severe check runs first, so a code that is both severe and in the retry list takes
        // this branch. The context is built synchronously here, so an uncached host may be pinged
        // on the calling thread.
        if (isSevere(name, errCode, errCodeType)) {
            String networkErrorInfo = buildErrorContext(context, timestamp, name, originalUrl, downloadUrl, errCodeType);
            downloadObj.putExtra("plugin", networkErrorInfo);
            // The task rebuilds the context instead of reusing networkErrorInfo; any non-empty IPs
            // resolved just above are already cached, so those hosts skip the ping.
            DownloadExecutors.executor.submit(new SaveErrorInfoTask(context, timestamp, name, originalUrl, downloadUrl, errCodeType), "ErrorContextCollector");
        } else if (isRetryableError(name, errCode, errCodeType)) {
            DownloadExecutors.executor.submit(new SaveErrorInfoTask(context, timestamp, name, originalUrl, downloadUrl, errCodeType), "ErrorContextCollector");
        }
    }

    /**
     * Decides on the numeric code alone; for example 1000 and 2001 count as severe, 999 does not.
     */
    private static boolean isSevere(String name, int errCode, String errCodeType) {
        return errCode >= 1000;
    }



    private static boolean isRetryableError(String name, int errCode, String errCodeType) {
        for (int code : retryErrorCodes) {
            if (code == errCode) {
                return true;
            }
        }
        return false;
    }


    /**
     * Carries the failure details and the caller's Context to the executor thread, where run
     * builds and stores the log entry.
     */
    private static class SaveErrorInfoTask implements Runnable {
        private Context mContextReference;
        private String originalUrl;
        private String downloadUrl;
        private String name;
        private long timestamp;
        private String errCodeType;

        public SaveErrorInfoTask(Context context, long timestamp, String name, String originalUrl, String downloadUrl, String errCodeType) {
            this.mContextReference = context;
            this.originalUrl = originalUrl;
            this.downloadUrl = downloadUrl;
            this.name = name;
            this.timestamp = timestamp;
            this.errCodeType = errCodeType;
        }

        @Override
        public void run() {
            String contextNetworkErrorInfo = buildErrorContext(mContextReference, timestamp, name, originalUrl, downloadUrl, errCodeType);
            String savePath = DownloadPathUtils.getDownloadPath(mContextReference, "log") + "filedownload.log";
            StringBuilder errorInfoBuilder = new StringBuilder();
            errorInfoBuilder.append(contextNetworkErrorInfo).append("\n");
            DebugLogger.logDebug("ErrorContextCollector", "contextNetworkErrorInfo:", errorInfoBuilder.toString());
            DebugLogger.logDebug("ErrorContextCollector", "savePath:", savePath);
            File errorInfoFile = new File(savePath);
            // File.length() gives 0 when the file does not exist, so a first write takes the
            // append branch.
            long fileLength = errorInfoFile.length();
            DebugLogger.logDebug("ErrorContextCollector", "errorInfoFile.length():" + fileLength);
            // Once the log reaches 500 * 1024 = 512000 bytes it is overwritten with only this
            // entry, dropping all earlier ones; below that, entries accumulate one per line.
            if (errorInfoFile.exists() && fileLength >= 500 * 1024) {
                DebugLogger.logDebug("ErrorContextCollector", savePath, " exceed 500KB,rewrite to file");
                FileUtils.writeFile(errorInfoBuilder.toString(), savePath, false);
            } else {
                DebugLogger.logDebug("ErrorContextCollector", savePath, " not exceed 500KB,append to file");
                FileUtils.writeFile(errorInfoBuilder.toString(), savePath, true);
            }

        }
    }

    /**
     * Resolves each host in order: a literal IPv4 host is used as is, then the cache is tried,
     * then a ping lookup. A non-empty result is added as originalIp or downloadIp and written back
     * to the cache. On a JSONException the stack trace is printed and the fields put before the
     * failure are still returned.
     */
    private static String buildErrorContext(Context mContextReference, long timestamp, String name, String originalUrl, String downloadUrl, String errCodeType) {
        JSONObject errorObject = new JSONObject();
        try {
            // Minute precision in the default time zone and locale; seconds are dropped.
            errorObject.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(timestamp));
            errorObject.put("name", name);
            errorObject.put("errCode", errCodeType);
            errorObject.put("net", NetWorkTypeUtils.getNetWorkType(mContextReference));
            errorObject.put("orignalUrl", originalUrl);
            String host = StringUtils.getHost(originalUrl);
            if (!TextUtils.isEmpty(host)) {
                String ip = null;
                if (isIpAddress(host)) {
                    ip = host;
                    DebugLogger.logDebug("ErrorContextCollector", "get original ip from host:", ip);
                } else if (isCached(host)) {
                    ip = getCachedIp(host);
                    DebugLogger.logDebug("ErrorContextCollector", "get original ip from cache:", ip);
                } else {
                    ip = FileDownloadHelper.extractIp(FileDownloadHelper.pingHost(host));
                    DebugLogger.logDebug("ErrorContextCollector", "get original ip from ping:", ip);
                }
                if (!TextUtils.isEmpty(ip)) {
                    errorObject.put("originalIp", ip);
                    cacheIp(host, ip);
                }
            }
            errorObject.put("downloadUrl", downloadUrl);
            String dhost = StringUtils.getHost(downloadUrl);
            if (!TextUtils.isEmpty(dhost)) {
                String dip = null;
                if (isIpAddress(dhost)) {
                    dip = dhost;
                    DebugLogger.logDebug("ErrorContextCollector", "get download ip from host:", dip);
                } else if (isCached(dhost)) {
                    dip = getCachedIp(dhost);
                    DebugLogger.logDebug("ErrorContextCollector", "get download ip from cache:", dip);
                } else {
                    dip = FileDownloadHelper.extractIp(FileDownloadHelper.pingHost(dhost));
                    DebugLogger.logDebug("ErrorContextCollector", "get download ip from ping:", dip);
                }
                if (!TextUtils.isEmpty(dip)) {
                    errorObject.put("downloadIp", dip);
                    cacheIp(dhost, dip);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DebugLogger.logDebug("ErrorContextCollector", "network erro context:", errorObject.toString());
        return errorObject.toString();
    }

    /**
     * Synchronized on the class on top of the ConcurrentHashMap; callers pass only non-empty IPs,
     * so no null value reaches the map.
     */
    private synchronized static void cacheIp(String dhost, String dip) {
        ipCache.put(dhost, dip);
    }

    private synchronized static String getCachedIp(String host) {
        return ipCache.get(host);
    }

    public static boolean isIpAddress(CharSequence input) {
        return matches("((2[0-4]\\d|25[0-5]|[01]?\\d\\d?)\\.){3}(2[0-4]\\d|25[0-5]|[01]?\\d\\d?)", input);
    }

    /**
     * Compiles the pattern on every call and requires the whole input to match; null or empty
     * input returns false before compiling.
     */
    public static boolean matches(String pattern, CharSequence input) {
        if (input != null && input.length() > 0) {
            Pattern p = Pattern.compile(pattern);
            Matcher m = p.matcher(input);
            return m.matches();
        } else {
            return false;
        }
    }


    private synchronized static boolean isCached(String host) {
        return ipCache.containsKey(host);
    }

}
