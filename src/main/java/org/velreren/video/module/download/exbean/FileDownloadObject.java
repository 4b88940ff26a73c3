package org.velreren.video.module.download.exbean;

import java.io.Serializable;

/**
 * One file download task: where it comes from, where it goes, how it is run (downloadConfig) and
 * its progress. The id is the download URL, so a listener registered for a task is found again by
 * that URL.
 */
public class FileDownloadObject implements Serializable {

    private final String downloadUrl;
    private final String fileName;
    private final String downloadPath;

    public DownloadConfig downloadConfig = new DownloadConfig();
    /** bytes per second */
    public long speed;
    public String errorCode;
    public long completeSize;
    public long totalSize;

    public FileDownloadObject(String downloadUrl, String fileName, String downloadPath) {
        this.downloadUrl = downloadUrl;
        this.fileName = fileName;
        this.downloadPath = downloadPath;
    }

    public String getId() {
        return downloadUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    /** The file is written in place, so the path being downloaded to is the final path. */
    public String getDownloadingPath() {
        return downloadPath;
    }

    public float getDownloadPercent() {
        return totalSize > 0 ? completeSize * 100f / totalSize : 0f;
    }

    public static class DownloadConfig implements Serializable {
        public int type;
        public int priority;
        public int maxRetryTimes = -1;
        public boolean needResume = true;
        public boolean allowedInMobile;
        public boolean supportJumpQueue;
        public boolean showNotification;
        public boolean needVerify;
        public int verifyWay;
        public String verifySign;

        public void setAllowedInMobile(boolean allowedInMobile) {
            this.allowedInMobile = allowedInMobile;
        }

        public void setShowNotification(boolean showNotification) {
            this.showNotification = showNotification;
        }

        public void setNeedVerify(boolean needVerify) {
            this.needVerify = needVerify;
        }
    }
}
