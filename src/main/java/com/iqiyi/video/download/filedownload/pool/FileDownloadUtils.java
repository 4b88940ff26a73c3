/*
 * Prefixes pool names, e.g. "Serial" becomes "FileDownloader-Serial".
 */
package com.iqiyi.video.download.filedownload.pool;

public class FileDownloadUtils {
    public static String getThreadPoolName(String name) {
        return "FileDownloader-" + name;
    }
}
