/*
 * Static helpers for the download pipeline. They cover a cached free-space check on the save
 * volume, file rename, delete, unzip and verify, retry delays, and carrier traffic parameters on
 * mobile networks. They also provide network-type names, a ping diagnostic, URL repair and
 * statistics reporting. The three static fields isSdFull, freeSpace and lastCheckTime form a
 * cache: checkStorageSpace writes freeSpace, and isSdFull and isSdFullSync write the other two.
 * isSdFull reads all three to decide whether to query storage again. reportStatistics forwards to
 * UniversalDownloadHelper, which sends the same download object both as a statistics message and
 * as a pingback.
 */
package com.iqiyi.video.download.filedownload.diagnostics;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.download.filedownload.bean.FileDownloadExBean;
import com.iqiyi.video.download.filedownload.config.TrafficParamsHolder;
import com.iqiyi.video.download.filedownload.util.FileUnzipper;
import com.iqiyi.video.download.filedownload.util.FileVerifier;
import com.velreren.share.utils.NetWorkTypeUtils;
import com.velreren.share.utils.NetworkStatus;
import com.velreren.baselib.utils.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.velreren.basecore.io.FileUtils;
import org.velreren.basecore.storage.StorageCheckor;
import org.velreren.basecore.storage.StorageItem;
import org.velreren.video.module.download.exbean.FileDownloadObject;
import org.velreren.video.module.download.exbean.XTaskBean;

/**
 * 文件下载相关的工具方法
 */
public class FileDownloadHelper {

    private static final String TAG = "FileDownloadHelper";

    /**
     * Last full/not-full verdict. isSdFull returns it unchanged while the cache is considered
     * fresh.
     */
    private static boolean isSdFull;
    /**
     * Bytes from the most recent storage query. Only checkStorageSpace changes it, and only when
     * it finds a volume, so it can be stale. It starts at 0, which is below 512 MB, so the first
     * isSdFull call always queries storage.
     */
    private static long freeSpace;
    /**
     * 15 * 1024 * 1024 = 15,728,640 bytes. A volume whose size is at or below this counts as full.
     */
    private final static long THRESHOLD_SPACE = 15 * 1024 * 1024;//15MB 临界值
    /**
     * Cache lifetime in milliseconds (10,000 ms) used by isSdFull.
     */
    private static final long TIME_SPACE = 10 * 1000;//10s  轮询时间间隔
    /**
     * Starting at 0 also makes the first elapsed-time comparison exceed TIME_SPACE.
     */
    private static long lastCheckTime = 0;

    /**
     * Returns the cached verdict unless free space was last seen under 512 MB or 10 s have passed.
     * Near-full volumes are therefore rechecked on every call. Example: freeSpace = 2 GB and the
     * last check was 4 s ago, so the stored flag is returned without touching storage; at 11 s it
     * queries again. A null bean or empty save dir returns false and leaves the cache untouched.
     */
    public static <B extends XTaskBean> boolean isSdFull(B bean) {
        boolean result = false;
        if (bean != null) {
            String downPath = bean.getSaveDir();
            if (!TextUtils.isEmpty(downPath)) {
                // 512 * 1024 * 1024 is an int expression, 536,870,912, which still fits before
                // being widened for the long comparison.
                if (freeSpace < 512 * 1024 * 1024 || System.currentTimeMillis() - lastCheckTime >= TIME_SPACE) {
                    //剩余空间不足512MB或距上次检查已超过10s时，重新检查sd卡剩余空间
                    isSdFull = !checkStorageSpace(downPath, THRESHOLD_SPACE, false);
                    lastCheckTime = System.currentTimeMillis();
                    DebugLogger.logDebug(TAG, "from storage>>isSdFull:" + isSdFull);
                }
                result = isSdFull;
            }
        }
        return result;
    }

    /**
     * Always queries storage, whatever the cache age, and refreshes isSdFull and lastCheckTime. An
     * isSdFull call within the next 10 s can then reuse this result.
     */
    public static <T extends XTaskBean> boolean isSdFullSync(T bean) {
        boolean result = false;
        if (bean != null) {
            String downPath = bean.getSaveDir();
            if (!TextUtils.isEmpty(downPath)) {
                DebugLogger.logDebug(TAG, "is sd full sync thread:", Thread.currentThread().getName());
                // total=false makes checkStorageSpace compare the volume's available size against
                // the threshold.
                isSdFull = !checkStorageSpace(downPath, THRESHOLD_SPACE, false);
                lastCheckTime = System.currentTimeMillis();
                DebugLogger.logDebug(TAG, "from storage>>isSDFullSync:" + isSdFull);
                result = isSdFull;
            }
        }
        return result;
    }

    /**
     * Returns true when there is room, i.e. the chosen volume's size exceeds threshold. It works
     * on a copy of StorageCheckor.storageItems. With exactly one item that item is used regardless
     * of path. With zero or several items it takes the first whose path is a prefix of downPath.
     * If none matches it returns true and leaves freeSpace untouched. Example: available 10 MB
     * against the 15 MB threshold returns false, so the callers record isSdFull = true.
     */
    private static boolean checkStorageSpace(String downPath, long threshold, boolean total) {
        List<StorageItem> sdList = new ArrayList<>(StorageCheckor.storageItems);
        if (sdList.size() == 1) {
            StorageItem si = sdList.get(0);
            if (total) {
                freeSpace = si.getTotalSize();
            } else {
                freeSpace = si.getAvailableSize();
            }
            if (freeSpace <= threshold) {
                return false;
            }
        } else {
            for (StorageItem si : sdList) {
                // Plain string prefix test; list order decides which volume wins when several
                // prefixes match.
                if (downPath.startsWith(si.path)) {
                    if (total) {
                        freeSpace = si.getTotalSize();
                    } else {
                        freeSpace = si.getAvailableSize();
                    }
                    if (freeSpace <= threshold) {
                        return false;
                    }
                    // Stops at the first matching volume so a later item cannot overwrite
                    // freeSpace.
                    break;
                }
            }
        }
        return true;
    }

    /**
     * Returns renameTo's result when the source exists. A missing source with an existing target
     * counts as already renamed and returns true. Otherwise it logs and returns false.
     */
    public static boolean renameFile(File file, File targetFile) {
        if (file != null && file.exists()) {
            boolean rename = file.renameTo(targetFile);
            DebugLogger.logDebug(TAG, "rename to:", targetFile.getAbsolutePath());
            return rename;
        } else if (targetFile != null && targetFile.exists()) {
            DebugLogger.logDebug(TAG, "file exist,do not need rename:", targetFile.getAbsolutePath());
            return true;
        }
        if (targetFile != null) {
            DebugLogger.logInfo(TAG, "rename error:", targetFile.getAbsolutePath());
        }
        return false;
    }

    /**
     * True when no unzip is configured or downloadObject is null. Otherwise it returns
     * FileUnzipper.unzip's result for the file's absolute path.
     */
    public static boolean unzipFile(FileDownloadObject downloadObject, File file) {
        boolean result = true;
        if (downloadObject != null && downloadObject.getDownloadConfig().needUnzip) {
            result = FileUnzipper.unzip(file.getAbsolutePath());
            DebugLogger.logDebug(TAG, downloadObject.getFileName(), " zip result:", result);
        }
        return result;
    }

    /**
     * 文件夹创建
     */
    public static boolean makeDirs(String dirName) throws IOException {
        // mkdirs returns false when the directory already exists, so false is not necessarily an
        // error.
        return new File(dirName).mkdirs();
    }

    /**
     * 文件创建
     */
    public static boolean createFile(String fileName) throws IOException {
        // createNewFile returns false when the file already exists.
        return new File(fileName).createNewFile();
    }

    /**
     * 文件删除
     */
    public static boolean deleteFile(String strFile) {
        boolean isSuccess = false;
        // An empty or null path counts as nothing to delete, so it reports success.
        if (TextUtils.isEmpty(strFile)) {
            return true;
        }
        File myFile = new File(strFile);
        if (myFile.exists()) {
            // The file is first moved to "<path>.del" so the original name is free before the
            // delete. If the rename fails, the original file is deleted in place.
            File del = new File(strFile + ".del");
            if (!myFile.renameTo(del)) {
                DebugLogger.logDebug(TAG, strFile, " rename file failed");
                del = myFile;
            }
            isSuccess = del.delete();
            if (!isSuccess) {
                DebugLogger.logDebug(TAG, strFile, " delete file failed");
            }
        } else {
            // A path that does not exist is treated as already deleted.
            return true;
        }
        return isSuccess;
    }

    /**
     * Null or missing files are skipped, and the delete result is discarded.
     */
    public static void deleteQuietly(File file) {
        if (file != null && file.exists()) {
            deleteFile(file.getAbsolutePath());
        }
    }

    /**
     * Null and empty strings come back unchanged; anything else becomes "[source]".
     */
    public static String wrapWithBrackets(String source) {
        if (!TextUtils.isEmpty(source)) {
            source = "[" + source + "]";
        }
        return source;
    }

    public static String extractIp(String ipStr) {
        String host = "";

        String num = "(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))"; //匹配0~255的正则表达式
        String regex = "(" + num + "\\.){3}" + num; //匹配IP地址的正则表达式

        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(ipStr);

        if (m.find()) {
            host = m.group();
            DebugLogger.logDebug(TAG, host);
        }

        return host;
    }

    /**
     * Integer percent truncated toward zero; a non-positive total yields 0. Example: 250 of 1000
     * gives 25. Nothing clamps current > total, so 1500 of 1000 gives 150.
     */
    public static int percentOf(long current, long total) {
        return total <= 0 ? 0 : (int) ((double) current / (double) total * 100);
    }

    public static String threadTag() {
        return "[Tid-" + Thread.currentThread().getName() + "]";
    }

    /**
     * Example: a start 1500 ms ago gives "(+1500)".
     */
    public static String elapsedSince(long startMillis) {
        return "(+" + (System.currentTimeMillis() - startMillis) + ")";
    }

    /**
     * Returns -1 once retryCount reaches maxRetry, otherwise a delay in milliseconds. base cycles
     * 1..6 through the modulo, and offset is 5..10 because nextInt(6) yields 0..5. Each delay
     * therefore lies between 10 and 40 s. Example: retryCount 7 gives base 2, and with offset 8
     * the delay is 18 s, returned as 18000.
     */
    public static int getRetryDelay(java.util.Random random, int retryCount, int maxRetry) {
        if (retryCount >= maxRetry) {
            return -1;
        }
        int base = (retryCount % 6) + 1;
        int offset = 5 + random.nextInt(6);
        int delaySec = base * 5 + offset;
        return delaySec * 1000;
    }

    /**
     * Unlike getRetryDelay there is no cap or cycle, so the delay grows linearly. Example:
     * retryCount 3 gives 20–25 s.
     */
    public static int getBackoffDelay(java.util.Random random, int retryCount) {
        int offset = 5 + random.nextInt(6);
        int delaySec = retryCount * 5 + offset;
        return delaySec * 1000;
    }

    /**
     * durationMs is truncated to whole seconds, so 2500 ms sleeps twice. running is a by-value
     * boolean read at each loop test, so false returns at once and true runs the full count. An
     * interrupt restores the interrupt flag and returns early.
     */
    public static void waitSeconds(boolean running, long durationMs) {
        long total = durationMs / 1000;
        int elapsed = 0;
        while (running && elapsed < total) {
            try {
                Thread.sleep(1000);
                elapsed++;
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
    }

    /**
     * Wraps the download object and the caller's type in a bean built with code 2000.
     */
    public static FileDownloadExBean createStatBean(FileDownloadObject downloadObject, int type) {
        FileDownloadExBean bean = new FileDownloadExBean(2000);
        bean.setIntValue(type);
        bean.setDownloadObject(downloadObject);
        return bean;
    }

    /**
     * Encodes redirect as 1/0 in the int slot and the ip in the string slot of a bean built with
     * code 2001.
     */
    public static FileDownloadExBean createNetBean(String ip, boolean redirect) {
        FileDownloadExBean bean = new FileDownloadExBean(2001);
        bean.setIntValue(redirect ? 1 : 0);
        bean.setStringValue(ip);
        return bean;
    }

    /**
     * Uses StorageCheckor's preferred "Download" directory, falling back to the app's internal
     * files dir when that is null.
     */
    public static File getDownloadDir(Context context) {
        File ext = StorageCheckor.getPreferredFilesDir(context, "Download");
        if (ext == null) {
            ext = context.getFilesDir();
        }
        return ext;
    }

    public static String getDownloadPath(Context context, String fileName) {
        return getDownloadDir(context) + "/" + fileName;
    }

    /**
     * Fills in a download path only when none is set, under getDownloadDir. The name comes from
     * the file name first, then the id's text after its last "/". Failing both it is
     * "unknown_<0..9999>_<millis>". Example: id "a/b/c.apk" with no file name gives ".../c.apk".
     */
    public static void fixFilePath(Context context, FileDownloadObject downloadObject) {
        if (downloadObject != null) {
            if (TextUtils.isEmpty(downloadObject.getDownloadPath())) {
                if (!TextUtils.isEmpty(downloadObject.getFileName())) {
                    downloadObject.setDownloadPath(getDownloadPath(context, downloadObject.getFileName()));
                } else {
                    String tvid = downloadObject.getId();
                    int index = tvid.lastIndexOf("/");
                    if (index != -1) {
                        downloadObject.setDownloadPath(getDownloadPath(context, tvid.substring(index + 1)));
                    } else {
                        downloadObject.setDownloadPath(getDownloadPath(context, "unknown_" + new Random().nextInt(10000) + "_" + System.currentTimeMillis()));
                    }
                }
                DebugLogger.logDebug(TAG, "fix file download path:", downloadObject.getDownloadPath());
            }
        }
    }

    /**
     * On mobile networks only, splits the holder's traffic string into at most two key=value
     * entries. Example: "abc=123&userid=42" puts userid→42 and abc→123. A part whose split on "="
     * does not give exactly two pieces is skipped, e.g. "userid=42&x=1".
     */
    public static void addTrafficParams(Context context, HashMap<String, String> params) {
        final boolean isMobile = NetWorkTypeUtils.isMobileNetwork(context);
        DebugLogger.logDebug(TAG, "isMobileNetwork:", isMobile);
        if (!isMobile) {
            return;
        }
        if (params != null) {
            String trafficParams = (TrafficParamsHolder.getInstance() != null) ?
                    TrafficParamsHolder.getInstance().getTrafficParams() : "";
            if (!TextUtils.isEmpty(trafficParams)) {
                DebugLogger.logDebug(TAG, "trafficParams:", trafficParams);
                int index = trafficParams.indexOf("userid=");
                if (index != -1) {
                    String value = trafficParams.substring(index);
                    // The one character just before "userid=" is treated as a separator and
                    // dropped. When "userid=" starts the string nothing remains, so only the
                    // userid pair is added.
                    trafficParams = index > 0 ? trafficParams.substring(0, index - 1) : "";
                    if (!TextUtils.isEmpty(value)) {
                        String[] pair = value.split("=");
                        if (pair.length == 2) {
                            params.put(pair[0], pair[1]);
                            DebugLogger.logDebug(TAG, "key:", pair[0], "  value:", pair[1]);
                        }
                    }
                }
                if (!TextUtils.isEmpty(trafficParams)) {
                    DebugLogger.logDebug(TAG, "trafficValue:", trafficParams);
                    String[] pair = trafficParams.split("=");
                    if (pair != null && pair.length == 2) {
                        params.put(pair[0], pair[1]);
                        DebugLogger.logDebug(TAG, "key:", pair[0], "  value:", pair[1]);
                    } else {
                        DebugLogger.logDebug(TAG, "addTrafficParamsToHeader:split traffic value failed");
                    }
                } else {
                    DebugLogger.logDebug(TAG, "addTrafficParamsToHeader:parse traffic value failed");
                }
            } else {
                DebugLogger.logDebug(TAG, "addTrafficParamsToHeader:get traffic params failed");
            }
        }
    }

    /**
     * Same parsing as addTrafficParams, but each pair becomes a request header. HttpURLConnection
     * only accepts request properties before it connects, so this must run before the request is
     * opened.
     */
    public static void addTrafficHeader(Context context, HttpURLConnection conn) {
        final boolean isMobile = NetWorkTypeUtils.isMobileNetwork(context);
        DebugLogger.logDebug(TAG, "isMobileNetwork:", isMobile);
        if (!isMobile) {
            return;
        }
        if (conn != null) {
            String trafficParams = (TrafficParamsHolder.getInstance() != null) ?
                    TrafficParamsHolder.getInstance().getTrafficParams() : "";
            if (!TextUtils.isEmpty(trafficParams)) {
                DebugLogger.logDebug(TAG, "trafficParams:", trafficParams);
                int index = trafficParams.indexOf("userid=");
                if (index != -1) {
                    String value = trafficParams.substring(index);
                    trafficParams = index > 0 ? trafficParams.substring(0, index - 1) : "";
                    if (!TextUtils.isEmpty(value)) {
                        String[] pair = value.split("=");
                        if (pair.length == 2) {
                            conn.addRequestProperty(pair[0], pair[1]);
                            DebugLogger.logDebug(TAG, "key:", pair[0], "  value:", pair[1]);
                        }
                    }
                }
                if (!TextUtils.isEmpty(trafficParams)) {
                    DebugLogger.logDebug(TAG, "trafficValue:", trafficParams);
                    String[] pair = trafficParams.split("=");
                    if (pair.length == 2) {
                        conn.addRequestProperty(pair[0], pair[1]);
                        DebugLogger.logDebug(TAG, "key:", pair[0], "  value:", pair[1]);
                    } else {
                        DebugLogger.logDebug(TAG, "addTrafficParamsToHeader:split traffic value failed");
                    }
                } else {
                    DebugLogger.logDebug(TAG, "addTrafficParamsToHeader:parse traffic value failed");
                }
            } else {
                DebugLogger.logDebug(TAG, "addTrafficParamsToHeader:get traffic params failed");
            }
        }
    }

    /**
     * Maps the platform network status to a short label; any status not listed stays "unknown".
     */
    public static String getNetTypeName(Context context) {
        String netType = "unknown";
        final NetworkStatus status = NetWorkTypeUtils.getNetworkStatusFor4G(context);
        switch (status) {
            case WIFI:
                netType = "wifi";
                break;
            case MOBILE_2G:
                netType = "2G";
                break;
            case MOBILE_3G:
                netType = "3G";
                break;
            case MOBILE_4G:
                netType = "4G";
                break;
            case MOBILE_5G:
                netType = "5G";
                break;
            case OFF:
                netType = "none";
                break;
            default:
                break;
        }
        DebugLogger.logDebug(TAG, "NetType:", netType);
        return netType;
    }

    /**
     * Sends the same event through both channels. Each returns early when downloadObject is null.
     */
    public static void reportStatistics(Context context, FileDownloadObject downloadObject, int type) {
        UniversalDownloadHelper.sendStatistics(context, type, downloadObject);
        UniversalDownloadHelper.sendPingback(type, downloadObject);
    }

    /**
     * Runs the system "ping -c 4" against the URL's host and returns its full stdout, or null on
     * an empty host, an I/O error or an interrupt. Output is read to the end before waitFor, so
     * the child never stalls on a full output pipe. The finally block closes the streams and
     * destroys the process on every path.
     */
    public static String pingHost(String url) {
        String host = StringUtils.getHost(url);
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        Process process = null;
        InputStream is = null;
        BufferedReader reader = null;
        StringBuilder output = new StringBuilder();

        try {
            String command = "ping -c 4 " + host;
            DebugLogger.logDebug(TAG, "[cmd]: ", command);
            process = Runtime.getRuntime().exec(command);
            is = process.getInputStream();
            reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                output.append(line).append("\n");
            }
            process.waitFor();
            return output.toString();
        } catch (IOException ignored) {
        } catch (InterruptedException ignored) {
        } finally {
            // 使用 FileUtils 关闭流
            FileUtils.closeQuietly(reader);
            FileUtils.closeQuietly(is);
            if (process != null) {
                process.destroy();
            }
        }
        return null;
    }

    public static String normalizeUrl(String url) {
        if (url == null) {
            return "";
        }
        if (url.startsWith("http")) {
            return url;
        }
        if (url.startsWith("ttp://")) {
            return "h" + url;
        }
        if (url.startsWith("://")) {
            return "http" + url;
        }
        if (url.startsWith("//")) {
            return "http:" + url;
        }
        return "http://" + url;
    }

    /**
     * 对下载的文件进行校验
     * @param downloadObject 文件下载对象，包含待下载文件以及下载配置信息
     * @param tempFile 下载后的文件
     * @param destFile 目标文件
     * @return 对下载文件进行校验后的结果, 成功返回1， 否则返回2（有强校验：文件校验=1，未能通过文件校验=2），未校验为0
     */
    public static int verifyFile(FileDownloadObject downloadObject, File tempFile, File destFile) {
        // downloadObject must be non-null because its config is read before any check.
        FileDownloadObject.DownloadConfig downloadConfig = downloadObject.downloadConfig;
        if (downloadConfig != null && downloadConfig.needVerify) {
            boolean result;
            String path = "";
            // 对下载后的文件进行校验
            if (tempFile != null && tempFile.exists()) {
                // The temp file is checked if it still exists; otherwise the destination, for when
                // the temp file has already been renamed away.
                path = tempFile.getAbsolutePath();
            }else if(destFile != null && destFile.exists()){
                path = destFile.getAbsolutePath();
            }
            result = FileVerifier.verify(downloadObject.downloadConfig.verifyWay, path, downloadObject.downloadConfig.verifySign);
            DebugLogger.logDebug(TAG, downloadObject.getFileName(), " verify path  = ", path);
            DebugLogger.logDebug(TAG, downloadObject.getFileName(), " verify way   = ", downloadObject.downloadConfig.verifyWay);
            DebugLogger.logDebug(TAG, downloadObject.getFileName(), " verify sign  = ", downloadObject.downloadConfig.verifySign);
            DebugLogger.logDebug(TAG, downloadObject.getFileName(), " verify result = ", result);
            return result ? 1 : 2;
        }
        return 0;
    }
}
