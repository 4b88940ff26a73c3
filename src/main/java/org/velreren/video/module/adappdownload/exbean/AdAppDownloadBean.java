/*
 * Read-only once built: there are no setters, so values come only from a Parcel. The no-arg
 * constructor yields null strings and zeros, and the Parcel constructor must read in the order
 * writeToParcel writes.
 */
package org.velreren.video.module.adappdownload.exbean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The state of one ad app download as the download module reports it (also across processes,
 * through {@code AdAppDownloadCallback}): address, package, status code, progress in percent,
 * why it paused, and the bytes done of the whole.
 */
public class AdAppDownloadBean implements Parcelable {
    private String downloadUrl;
    private String packageName;
    private int status;
    private int progress;
    private String pauseReason;
    private long completeSize;
    private long totalSize;

    public AdAppDownloadBean() {
    }

    /**
     * Reads two strings, two ints, a string, then two longs, the order writeToParcel uses; a
     * change to one method must be mirrored in the other or later values land in the wrong fields.
     */
    protected AdAppDownloadBean(Parcel in) {
        downloadUrl = in.readString();
        packageName = in.readString();
        status = in.readInt();
        progress = in.readInt();
        pauseReason = in.readString();
        completeSize = in.readLong();
        totalSize = in.readLong();
    }

    /**
     * Android rebuilds instances through createFromParcel and allocates typed arrays with
     * newArray.
     */
    public static final Creator<AdAppDownloadBean> CREATOR = new Creator<AdAppDownloadBean>() {
        @Override
        public AdAppDownloadBean createFromParcel(Parcel in) {
            return new AdAppDownloadBean(in);
        }

        @Override
        public AdAppDownloadBean[] newArray(int size) {
            return new AdAppDownloadBean[size];
        }
    };

    /**
     * Returns 0: no file descriptors or other special contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(downloadUrl);
        dest.writeString(packageName);
        dest.writeInt(status);
        dest.writeInt(progress);
        dest.writeString(pauseReason);
        dest.writeLong(completeSize);
        dest.writeLong(totalSize);
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getStatus() {
        return status;
    }

    public int getProgress() {
        return progress;
    }

    public String getPauseReason() {
        return pauseReason;
    }

    /**
     * completeSize and totalSize are raw counts kept apart from the progress int; nothing here
     * derives one from the other.
     */
    public long getCompleteSize() {
        return completeSize;
    }

    public long getTotalSize() {
        return totalSize;
    }
}
