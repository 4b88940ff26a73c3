/*
 * Holds the details and live state of one video download as public fields, and offers them to a
 * download engine through XTaskBean, to Android components as a Parcelable, and to Java
 * serialization. Several XTaskBean accessors read or write a field other than the one in their
 * name: setProgress stores a status code, setSpeed writes fileSize, and getRetryCount returns
 * order. albumId and tvId make up downloadKey and decide equals and hashCode, while compareTo
 * sorts by dbId. serialize and deserialize turn extraObject into bytes and back.
 */
package org.velreren.video.module.download.exbean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 下载对象类
 */
@SuppressWarnings("unused")
public class DownloadObject implements XTaskBean, Parcelable, Serializable, Comparable<DownloadObject> {

    /**
     * Fixed stream version id; Java serialization rejects stored objects whose class id differs,
     * so keep it unchanged while serialized data exists.
     */
    private static final long serialVersionUID = -7276732366418609011L;
    public long reservedLong;
    public int downloadWay = -1;
    public DisplayType displayType = DisplayType.SINGLE_EPISODE;
    public long playRc;
    public boolean isSelected;
    public String errorCode;
    public String extraText;
    /**
     * Any Serializable payload; it travels in the parcel and can also be turned into bytes on its
     * own by serialize.
     */
    public Serializable extraObject;
    public String subTitle;    //副标题
    public int downloadMode;
    public int videoIndex;
    public boolean isAutoPlay;
    public boolean isHidden;
    public boolean isVisible;
    public boolean isPaid;

    public String albumName;
    public String albumTitle;

    public int bizFlag;
    public String vipType; //VIP类型
    public String channelName; //频道名称
    public boolean autoDownload;
    /**
     * Sort key for compareTo, printed as _id by toString.
     */
    public int dbId;
    public String vid;
    public String fileName;
    public String downloadFileDir;
    public String imgUrl;
    public String text;
    public String name;
    /**
     * Built as albumId + "_" + tvId by the id and Parcel constructors and returned by getId; the
     * no-arg constructor leaves it null until assigned.
     */
    public String downloadKey;
    public String downloadRequestUrl;
    public long fileSize;
    /**
     * A percentage set by setTotalSize from a byte count and fileSize, and turned back into bytes
     * by getDownloadedSize.
     */
    public float progress;
    public DownloadStatus status;
    public int clicked;
    public long videoDuration;
    public String clm;
    public String aT;
    public int episode;
    public String year;
    public int resType;
    public DownloadSource source;
    public String albumId;
    public String tvId;
    public int playMode;
    public int playCount;
    public int subOrder;
    public String subType;
    public int channelId;
    public String paidInfo;
    public String payMark;
    public String dlCacheDay; //缓存时长
    public long dlCompleteTime;
    public int pageCount;
    public int playState;
    public int logo;
    /**
     * Raw int code last given to setProgress and returned by getProgress; it is private, so only
     * setProgress and the Parcel constructor change it.
     */
    private int taskStatus;
    public int logoPosition;
    public String logoHidden;
    public long speed;
    public int cptR;
    public int videoBizType;
    public String videoFormat;
    public int unlock;
    public int quality;//品质等级
    public long downloadTime;
    public int order;
    public int retryCount;
    public String extraStr1;
    public String extraStr2;
    public String extraStr3;
    public String extraStr4;
    public String extraStr5;
    public long extraLong;    //拓展字段
    public int extraInt;//拓展字段
    public boolean danmakuStateOnAdd;

    /**
     * Fields not set here keep Java defaults (0, false, null), except downloadWay at -1 and
     * displayType at SINGLE_EPISODE from their initializers.
     */
    public DownloadObject() {
        this.downloadMode = 1;
        this.playRc = -1;
        this.order = 0;
        this.retryCount = 0;
        this.source = DownloadSource.DOWNLOAD_DEFAULT;
        this.playMode = -1;
        this.playState = 0;
    }

    /**
     * Parceled through writeSerializable, which stores enum constants by name, so renaming a
     * constant stops previously serialized values from reading back, while reordering does not.
     */
    public enum DisplayType {
        SINGLE_EPISODE, // 0 单集
        VARIETY_TYPE, //1 综艺
        TV_TYPE,//2 电视剧
        SPECIAL_TYPE //3 专辑
    }

    public enum DownloadSource {
        DOWNLOAD_DEFAULT,    //默认
        DOWNLOAD_CLOUD_PUSH  //推送
    }

    /**
     * use album  tv  vid to constract downloadObject
     */
    public DownloadObject(String albumId, String tvId, String vid) {
        this.downloadMode = 1;
        this.playRc = -1;
        this.order = 0;
        this.retryCount = 0;
        this.source = DownloadSource.DOWNLOAD_DEFAULT;
        this.playMode = -1;
        this.playState = 0;
        this.albumId = albumId;
        this.tvId = tvId;
        this.vid = vid;
        // The key joins the two ids, e.g. "a1" and "t9" give "a1_t9"; null ids are written as
        // "null" by string concatenation, giving "null_null".
        downloadKey = albumId + "_" + tvId;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Fields go out in a fixed order that the Parcel constructor reads back one for one; a field
     * added, removed or moved here must change there in the same position, or every later read
     * picks up the wrong value. reservedLong, order and downloadKey are not written.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(albumId);
        dest.writeString(tvId);
        dest.writeString(downloadRequestUrl);
        dest.writeString(downloadFileDir);
        dest.writeInt(dbId);
        dest.writeString(text);
        dest.writeString(subTitle);
        dest.writeString(name);
        dest.writeString(fileName);
        dest.writeLong(fileSize);
        dest.writeSerializable(status);
        dest.writeFloat(progress);
        dest.writeString(imgUrl);
        dest.writeInt(episode);
        dest.writeLong(videoDuration);
        dest.writeInt(pageCount);
        dest.writeString(clm);
        dest.writeInt(resType);
        dest.writeSerializable(source);
        dest.writeSerializable(displayType);
        dest.writeString(aT);
        dest.writeString(year);
        dest.writeInt(clicked);
        // Booleans go as 1 or 0; the reader treats isSelected as true only on exactly 1 and the
        // other flags on any non-zero value.
        dest.writeInt(isSelected ? 1 : 0);
        dest.writeLong(speed);
        dest.writeString(errorCode);
        dest.writeString(extraText);
        dest.writeSerializable(extraObject);
        dest.writeInt(taskStatus);
        dest.writeInt(playCount);
        dest.writeInt(downloadWay);
        dest.writeInt(retryCount);
        dest.writeString(vid);
        dest.writeLong(playRc);
        dest.writeInt(quality);
        dest.writeInt(autoDownload ? 1 : 0);
        dest.writeLong(downloadTime);
        dest.writeInt(subOrder);
        dest.writeString(subType);
        dest.writeInt(bizFlag);
        dest.writeString(vipType);
        dest.writeInt(videoIndex);
        dest.writeInt(downloadMode);
        dest.writeInt(isAutoPlay ? 1 : 0);
        dest.writeInt(isHidden ? 1 : 0);
        dest.writeInt(isVisible ? 1 : 0);
        dest.writeString(albumName);
        dest.writeString(albumTitle);
        dest.writeInt(channelId);
        dest.writeString(channelName);
        dest.writeInt(isPaid ? 1 : 0);
        dest.writeString(paidInfo);
        dest.writeString(payMark);
        dest.writeString(dlCacheDay);
        dest.writeLong(dlCompleteTime);
        dest.writeInt(danmakuStateOnAdd ? 1 : 0);
        dest.writeInt(logo);
        dest.writeInt(logoPosition);
        dest.writeString(logoHidden);
        dest.writeInt(cptR);
        dest.writeInt(videoBizType);
        dest.writeString(videoFormat);
        dest.writeInt(unlock);
        dest.writeInt(playMode);
        dest.writeInt(playState);
        dest.writeString(extraStr1);
        dest.writeString(extraStr2);
        dest.writeString(extraStr3);
        dest.writeString(extraStr4);
        dest.writeString(extraStr5);
        dest.writeLong(extraLong);
        dest.writeInt(extraInt);
    }

    /**
     * The defaults set first are then overwritten field by field in writeToParcel's order; they
     * last only for order and reservedLong, which the parcel does not carry, so a recreated object
     * has both at 0.
     */
    public DownloadObject(Parcel in) {
        this.downloadMode = 1;
        this.playRc = -1;
        this.order = 0;
        this.retryCount = 0;
        this.source = DownloadSource.DOWNLOAD_DEFAULT;
        this.playMode = -1;
        this.playState = 0;
        albumId = in.readString();
        tvId = in.readString();
        downloadRequestUrl = in.readString();
        downloadFileDir = in.readString();
        dbId = in.readInt();
        text = in.readString();
        subTitle = in.readString();
        name = in.readString();
        fileName = in.readString();
        fileSize = in.readLong();

        status = (DownloadStatus) in.readSerializable();
        progress = in.readFloat();
        imgUrl = in.readString();
        episode = in.readInt();
        videoDuration = in.readLong();
        pageCount = in.readInt();
        clm = in.readString();
        resType = in.readInt();
        source = (DownloadSource) in.readSerializable();
        displayType = (DisplayType) in.readSerializable();
        aT = in.readString();
        year = in.readString();
        clicked = in.readInt();
        isSelected = in.readInt() == 1;
        speed = in.readLong();

        errorCode = in.readString();
        extraText = in.readString();
        extraObject = in.readSerializable();
        taskStatus = in.readInt();
        playCount = in.readInt();
        downloadWay = in.readInt();
        retryCount = in.readInt();
        vid = in.readString();
        playRc = in.readLong();
        quality = in.readInt();
        this.autoDownload = (in.readInt() != 0);
        // downloadKey is rebuilt from the ids read above instead of being read, so it always
        // matches albumId and tvId after unparceling.
        downloadKey = albumId + "_" + tvId;
        downloadTime = in.readLong();

        subOrder = in.readInt();
        subType = in.readString();
        bizFlag = in.readInt();
        vipType = in.readString();
        videoIndex = in.readInt();
        downloadMode = in.readInt();
        isAutoPlay = in.readInt() != 0;
        isHidden = in.readInt() != 0;
        isVisible = in.readInt() != 0;
        albumName = in.readString();
        albumTitle = in.readString();
        channelId = in.readInt();
        channelName = in.readString();
        isPaid = in.readInt() != 0;
        paidInfo = in.readString();
        payMark = in.readString();
        dlCacheDay = in.readString();
        dlCompleteTime = in.readLong();
        danmakuStateOnAdd = in.readInt() != 0;
        logo = in.readInt();
        logoPosition = in.readInt();
        logoHidden = in.readString();
        cptR = in.readInt();
        videoBizType = in.readInt();
        videoFormat = in.readString();
        unlock = in.readInt();
        playMode = in.readInt();
        playState = in.readInt();
        extraStr1 = in.readString();
        extraStr2 = in.readString();
        extraStr3 = in.readString();
        extraStr4 = in.readString();
        extraStr5 = in.readString();
        extraLong = in.readLong();
        extraInt = in.readInt();
    }

    /**
     * Android uses this to recreate objects from a Parcel; it hands off to the Parcel constructor.
     */
    public final static Creator<DownloadObject> CREATOR = new Creator<DownloadObject>() {
        @Override
        public DownloadObject createFromParcel(Parcel source) {
            return new DownloadObject(source);
        }

        @Override
        public DownloadObject[] newArray(int size) {
            return new DownloadObject[size];
        }

    };

    @Override
    public int compareTo(DownloadObject another) {
        // Ascending by dbId: 3 against 7 gives -4, so the lower id sorts first. albumId and tvId
        // play no part, so two objects can compare unequal yet be equal.
        return dbId - another.dbId;
    }

    @Override
    public int getProgress() {
        // Returns the status code stored by setProgress (-1 to 5 for the known states), not a
        // percentage.
        return taskStatus;
    }

    @Override
    public long getTotalSize() {
        return fileSize;
    }

    @Override
    public long getDownloadedSize() {
        // fileSize times the percentage, in float, truncated to long: fileSize 2000 with progress
        // 25.0 gives 500.
        return (long) (fileSize * progress / 100);
    }

    @Override
    public ScheduleBean getSchedule() {
        return null;
    }

    @Override
    public boolean isFinished() {
        // Reports every object as finished, whatever its status.
        return true;
    }

    @Override
    public String getId() {
        return downloadKey;
    }

    public String getAlbumId() {
        return albumId;
    }

    public String getTvId() {
        return tvId;
    }

    @Override
    public String getSavePath() {
        // Joins directory and name with the platform separator, e.g. "/sdcard/dl" and "v.mp4" give
        // "/sdcard/dl/v.mp4"; a null part appears as "null".
        return downloadFileDir + File.separator + fileName;
    }

    @Override
    public void setSavePath(String path) {
        // The path lands in downloadRequestUrl, which getSpeedText returns; getSavePath still
        // builds from downloadFileDir and fileName.
        downloadRequestUrl = path;
    }

    @Override
    public String getM3u8Url() {
        // Same result as getSavePath.
        return downloadFileDir + File.separator + fileName;
    }

    @Override
    public void setM3u8Url(String m3u8Url) {
        // The value is kept in errorCode, so it is parceled in that slot and printed by toString
        // as errorCode.
        errorCode = m3u8Url;
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    public String getSpeedText() {
        // Returns downloadRequestUrl, which setSavePath overwrites.
        return downloadRequestUrl;
    }

    @Override
    public String getErrorMessage() {
        // Returns downloadFileDir; setErrorInfo stores nothing, so this never reflects it.
        return downloadFileDir;
    }

    @Override
    public int getRetryCount() {
        // Returns order, not retryCount; order is 0 unless assigned directly and is not parceled,
        // so an unparceled object reports 0.
        return order;
    }

    /**
     * Ignores its argument; no field changes.
     */
    @Override
    public void setErrorInfo(String errorInfo) {
    }

    /**
     * Writes extraObject with Java serialization into a byte array. Returns null both when
     * extraObject is null and when writing fails, so the result alone cannot tell these cases
     * apart.
     */
    public byte[] serialize() {
        if (extraObject != null) {
            try {
                // serialize to byte[]
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                ObjectOutputStream out = new ObjectOutputStream(bos);
                out.writeObject(extraObject);
                // Closing flushes the stream's buffered bytes into bos; taking the array before
                // this could give incomplete data.
                out.close();
                return bos.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Reverse of serialize: reads one object from the bytes. Null input, a read error or an
     * unknown class all give null, and the result is only returned, not stored in extraObject.
     */
    public Serializable deserialize(byte[] serialObj) {
        if (serialObj != null) {
            try {
                // deserialize to object
                ByteArrayInputStream bis = new ByteArrayInputStream(serialObj);
                ObjectInputStream in = new ObjectInputStream(bis);
                Serializable result = (Serializable) in.readObject();
                in.close();
                return result;
            } catch (IOException | ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void setTotalSize(long progress) {
        // fileSize must be set first (through setSpeed); at 0 or below the percentage is forced to
        // 0 rather than dividing by zero.
        if (fileSize <= 0) {
            this.progress = 0;
        } else {
            // E.g. fileSize 2000 and argument 500 give 0.25, narrowed to float, times 100 = 25.0;
            // an argument above fileSize gives more than 100.
            this.progress = (float) ((double) progress / (double) fileSize) * 100;
        }
    }

    @Override
    public void setProgress(int status) {
        // The raw code is kept even when no case below matches.
        this.taskStatus = status;
        switch (status) {
            case -1:  //WAITING
                this.status = DownloadStatus.WAITING;
                break;
            case 0: //DEFAULT
                this.status = DownloadStatus.DEFAULT;
                break;
            case 1:   //DOWNLOADING
                this.status = DownloadStatus.DOWNLOADING;
                break;
            case 2:  //FINISHED
                this.status = DownloadStatus.FINISHED;
                break;
            case 3: //FAILED
                this.status = DownloadStatus.FAILED;
                break;
            case 4: //STARTING
                this.status = DownloadStatus.STARTING;
                break;
            case 5: //PAUSING
                this.status = DownloadStatus.PAUSING;
                break;
            // Codes outside -1..5 leave status at its previous value, so status and taskStatus can
            // then disagree.
            default:
                break;
        }
    }

    @Override
    public void setDownloadedSize(long size) {
        // Stored in speed; getDownloadedSize does not read it and derives its value from fileSize
        // and progress.
        this.speed = size;
    }

    @Override
    public void setSpeed(long speed) {
        // Writes fileSize, the divisor in setTotalSize and the base of getTotalSize and
        // getDownloadedSize.
        this.fileSize = speed;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        DownloadObject downloadObject = null;
        try {
            // Object.clone makes a shallow copy, so the copy shares extraObject and other
            // referenced objects with the original.
            downloadObject = (DownloadObject) super.clone();
        } catch (CloneNotSupportedException e) {
            // If cloning is refused, the same instance comes back, so callers may hold the
            // original rather than a copy.
            downloadObject = this;
        }
        return downloadObject;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof DownloadObject) {
            DownloadObject obj = (DownloadObject) o;
            // Only the other object's ids are checked for emptiness: when both are non-empty,
            // matching albumId and tvId is enough whatever dbId or other fields hold; otherwise
            // only the same instance is equal.
            if (!TextUtils.isEmpty(obj.albumId) && !TextUtils.isEmpty(obj.tvId)) {
                // this.albumId or this.tvId may be null here; String.equals then returns false.
                return obj.albumId.equals(this.albumId)&&obj.tvId.equals(this.tvId);
            } else {
                return super.equals(o);
            }
        } else {
            return super.equals(o);
        }
    }

    @Override
    public int hashCode() {
        // Sums the id hashes, counting null as 0, so objects equal by albumId and tvId always hash
        // alike; swapped values give the same hash too.
        return (albumId == null ? 0 : albumId.hashCode()) + (tvId == null ? 0 : tvId.hashCode());
    }

    @Override
    public String toString() {
        // Prints only some fields, several under other labels, such as _id for dbId and _pc for
        // playCount.
        return "DownloadObject{" +
                "albumId='" + albumId + '\'' +
                ", tvId='" + tvId + '\'' +
                ", res_type=" + resType +
                ", danmakuStateOnAdd=" + danmakuStateOnAdd +
                ", unlock=" + unlock +
                ", play_mode=" + playMode +
                ", _id=" + dbId +
                ", vid='" + vid + '\'' +
                ", fileName='" + fileName + '\'' +
                ", downloadFileDir='" + downloadFileDir + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", text='" + text + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", DOWNLOAD_KEY='" + downloadKey + '\'' +
                ", downloadWay=" + downloadWay +
                ", downloadRequestUrl='" + downloadRequestUrl + '\'' +
                ", displayType=" + displayType +
                ", fileSize=" + fileSize +
                ", progress=" + progress +
                ", status=" + status +
                ", clicked=" + clicked +
                ", videoDuration=" + videoDuration +
                ", clm='" + clm + '\'' +
                ", _a_t='" + aT + '\'' +
                ", episode=" + episode +
                ", year='" + year + '\'' +
                ", playRc=" + playRc +
                ", taskStatus=" + taskStatus +
                ", speed=" + speed +
                ", errorCode='" + errorCode + '\'' +
                ", _pc=" + playCount +
                ", vipType=" + vipType +
                ", payMark=" + payMark +
                ", dl_cache_day=" + dlCacheDay +
                ", dl_complete_time=" + dlCompleteTime +
                ", logo=" + logo +
                ", logo_position=" + logoPosition +
                ", logo_hidden=" + logoHidden +
                ", cpt_r=" + cptR +
                ", videoBizType=" + videoBizType +
                '}';
    }
}
