/*
 * Mutable record describing one skin package: its id, storage path, checksum, download address,
 * validity window, free flag and theme flag. The constructor sets the id, path, URL and theme
 * flag. The other fields keep their defaults until their setters run. @Keep stops shrinking tools
 * from removing or renaming the class.
 */
package org.velreren.video.qyskin;

import android.support.annotation.Keep;

/**
 * skin查询结果对应的实体类
 *
 */
@Keep
public class QYSkin {
    private String mSkinId;//皮肤编码
    private String mSkinPath;//存放路径
    /**
     * Checksum string, set only through setSkinCrc, so it is null right after construction.
     */
    private String mSkinCrc;
    private String mDownloadUrl;//下载地址
    /**
     * Both validity bounds start at -1 and stay there unless setStartTime or setEndTime is called.
     * Nothing in this class compares them with a clock.
     */
    private long mStartTime = -1;//生效时间
    private long mEndTime = -1;//失效时间
    /**
     * Defaults to false, because the constructor leaves it unset.
     */
    private boolean mIsFree;//是否免费
    private boolean mIsTheme = false;

    /**
     * Leaves crc, the free flag and both times at their field defaults.
     */
    public QYSkin(String id, String path, String downloadUrl, boolean isTheme) {
        this.mSkinId = id;
        this.mSkinPath = path;
        this.mDownloadUrl = downloadUrl;
        this.mIsTheme = isTheme;
    }


    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public String getSkinCrc() {
        return mSkinCrc;
    }

    public String getSkinId() {
        return mSkinId;
    }

    public String getSkinPath() {
        return mSkinPath;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public boolean isFree() {
        return mIsFree;
    }

    public boolean isTheme() {
        return mIsTheme;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.mDownloadUrl = downloadUrl;
    }

    public void setEndTime(long endTime) {
        this.mEndTime = endTime;
    }

    public void setFree(boolean free) {
        this.mIsFree = free;
    }

    public void setSkinCrc(String skinCrc) {
        this.mSkinCrc = skinCrc;
    }

    public void setSkinPath(String skinPath) {
        this.mSkinPath = skinPath;
    }

    public void setStartTime(long startTime) {
        this.mStartTime = startTime;
    }

    public void setTheme(boolean theme) {
        this.mIsTheme = theme;
    }

    @Override
    public String toString() {
        // Lists all eight fields in declaration order, with the string values in single quotes.
        return "QYSkin{" +
                "mSkinId='" + mSkinId + '\'' +
                ", mSkinPath='" + mSkinPath + '\'' +
                ", mSkinCrc='" + mSkinCrc + '\'' +
                ", mDownloadUrl='" + mDownloadUrl + '\'' +
                ", mStartTime=" + mStartTime +
                ", mEndTime=" + mEndTime +
                ", mIsFree=" + mIsFree +
                ", mIsTheme=" + mIsTheme +
                '}';
    }
}
