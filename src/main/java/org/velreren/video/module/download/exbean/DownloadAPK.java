/*
 * Describes one APK download task: its id, name, URL, sizes, status, package name, file path,
 * version and a map of extra params. Most XTaskBean methods read or write one of these public
 * fields directly, with no checks, so the download code can handle it like other task beans. It is
 * also passed between processes as a Parcel: writeToParcel and the Parcel constructor go through
 * the fields in one fixed order, and CREATOR builds new instances from that Parcel.
 */
package org.velreren.video.module.download.exbean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;

import org.velreren.android.corejar.debug.DebugLog;

public class DownloadAPK implements XTaskBean, Parcelable {
    public String taskId;       //id
    public String name;         //Apk名称
    public String downloadUrl;    //下载链接
    public String errorCode;
    public long totalSize;      //总大小
    public long completeSize;   //已完成大小
    public int status;
    public String packageName;  //包名
    public String fileAbsPath;  //绝对路径文件名
    /**
     * fid starts as an empty string rather than null, and downloadWay starts at -1 until a value
     * is assigned.
     */
    public String fid = "";
    public int downloadWay = -1; //下载方式
    public int needDelete = 0;
    public int apkType;

    public long speed;          //下载速度
    public String version;      //下载apk的版本

    /**
     * Values must be Serializable so that Parcel.writeMap can write them.
     */
    public HashMap<String, Serializable> params = new HashMap<>();

    @Override
    public String getId() {
        return taskId;
    }

    @Override
    public String getFileName() {
        return name;
    }

    @Override
    public String getSavePath() {
        return fileAbsPath;
    }

    @Override
    public void setSavePath(String path) {
        downloadUrl = path;
    }

    @Override
    public String getM3u8Url() {
        return fileAbsPath;
    }

    @Override
    public void setM3u8Url(String url) {
        errorCode = url;
    }

    @Override
    public void setErrorInfo(String msg) {

    }

    @Override
    public String getErrorMessage() {
        if (fileAbsPath != null) {
            String mPath = new File(fileAbsPath).getParent();
            DebugLog.d("DownloadAPK", "DownloadAPK:getSaveDir->mPath:", mPath);
            return mPath;
        }
        return null;
    }

    @Override
    public ScheduleBean getSchedule() {
        // No ScheduleBean is kept for APK tasks, so callers always get null.
        return null;
    }

    @Override
    public int getProgress() {
        return status;
    }

    @Override
    public void setProgress(int progress) {
        status = progress;
    }

    @Override
    public boolean isFinished() {
        return true;
    }

    @Override
    public long getDownloadedSize() {
        return completeSize;
    }

    @Override
    public void setDownloadedSize(long size) {
        speed = size;
    }

    @Override
    public long getTotalSize() {
        return totalSize;
    }

    @Override
    public void setTotalSize(long size) {
        completeSize = size;
    }

    @Override
    public String getSpeedText() {
        return downloadUrl;
    }

    @Override
    public void setSpeed(long size) {
        totalSize = size;
    }

    @Override
    public int getRetryCount() {
        return needDelete;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone makes a shallow copy, so the copy shares the params map and all string
        // references with this object; if cloning is refused, this same instance is returned
        // instead of a copy.
        DownloadAPK object;
        try {
            object = (DownloadAPK)super.clone();
        } catch(CloneNotSupportedException e) {
            object = this;
        }
        return object;
    }

    public String toString() {
        return "DownloadAPK{" +
                "id='" + taskId + '\'' +
                ", name='" + name + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", errorCode='" + errorCode + '\'' +
                ", totalSize=" + totalSize +
                ", completeSize=" + completeSize +
                ", status=" + status +
                ", packageName='" + packageName + '\'' +
                ", fileAbsPath='" + fileAbsPath + '\'' +
                ", fid='" + fid + '\'' +
                ", downloadWay=" + downloadWay +
                ", mNeedDel=" + needDelete +
                ", apktype=" + apkType +
                ", speed=" + speed +
                ", version='" + version + '\'' +
                ", params=" + params +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * needDelete is not written, so an instance read back from a Parcel has needDelete at its
     * default of 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.taskId);
        dest.writeString(this.name);
        dest.writeString(this.downloadUrl);
        dest.writeString(this.errorCode);
        dest.writeLong(this.totalSize);
        dest.writeLong(this.completeSize);
        dest.writeInt(this.status);
        dest.writeString(this.packageName);
        dest.writeString(this.fileAbsPath);
        dest.writeString(this.fid);
        dest.writeInt(this.downloadWay);
        dest.writeInt(this.apkType);
        dest.writeLong(this.speed);
        dest.writeString(this.version);
        dest.writeMap(this.params);
    }

    public DownloadAPK() {
    }

    /**
     * This constructor is package-private, so code outside the package gets instances from a
     * Parcel through CREATOR.
     */
    DownloadAPK(Parcel in) {
        this.taskId = in.readString();
        this.name = in.readString();
        this.downloadUrl = in.readString();
        this.errorCode = in.readString();
        this.totalSize = in.readLong();
        this.completeSize = in.readLong();
        this.status = in.readInt();
        this.packageName = in.readString();
        this.fileAbsPath = in.readString();
        this.fid = in.readString();
        this.downloadWay = in.readInt();
        this.apkType = in.readInt();
        this.speed = in.readLong();
        this.version = in.readString();
        // readHashMap returns an untyped HashMap, so the values are not checked to be Serializable
        // when they are read back.
        this.params = in.readHashMap(DownloadAPK.class.getClassLoader());
    }

    public static final Parcelable.Creator<DownloadAPK> CREATOR = new Parcelable.Creator<DownloadAPK>() {
        @Override
        public DownloadAPK createFromParcel(Parcel source) {
            return new DownloadAPK(source);
        }

        @Override
        public DownloadAPK[] newArray(int size) {
            return new DownloadAPK[size];
        }
    };
}
