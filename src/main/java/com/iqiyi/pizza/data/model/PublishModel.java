/*
 * Carries the data needed to publish one video: text, topic, remote and local video and cover
 * locations, privacy, music, album and location. It travels between components either by Java
 * serialization or as an Android Parcel. writeToParcel and the Parcel constructor handle the same
 * fields in the same order, so adding or reordering a field means changing both in step. Android
 * rebuilds instances through CREATOR, which calls that constructor.
 */
package com.iqiyi.pizza.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 视频发布中用到的实体
 */

public class PublishModel implements Parcelable, Serializable {

    /**
     * A fixed serialVersionUID keeps instances serialized earlier readable after compatible edits
     * to the class; changing it makes those older streams fail to deserialize.
     */
    private static final long serialVersionUID = 3564701122440758265L;

    public String title;
    public String decription;
    public String topic;
    public long topicId;
    public String fileId;
    public String videoUrl; // 视频url
    public String coverUrl; // 视频封面url
    public String localVideoUrl; // 本地视频文件path
    public String localCoverUrl; // 本地视频封面path
    public long localCoverTime; // 视频封面的时间轴位置
    public int isPrivate; // 是否仅自己可见
    public long videoTime; // 视频时长
    public long audioId; // 音乐id
    public boolean isAlbum; // 是否添加到专辑
    public String album; // 专辑名称
    public long albumId; // 专辑id

    /*** 位置信息 ***/
    public Double latitude; // 纬度
    public Double longitude; // 经度
    public POI locationInfo; // 位置信息

    public PublishModel() {
    }

    @Override
    public int describeContents() {
        // Zero signals that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel has no field names, so this write order is the whole format and must match the
        // read order in the Parcel constructor exactly.
        dest.writeString(this.title);
        dest.writeString(this.decription);
        dest.writeString(this.topic);
        dest.writeLong(this.topicId);
        dest.writeString(this.fileId);
        dest.writeString(this.videoUrl);
        dest.writeString(this.coverUrl);
        dest.writeString(this.localVideoUrl);
        dest.writeString(this.localCoverUrl);
        dest.writeLong(this.localCoverTime);
        dest.writeInt(this.isPrivate);
        dest.writeLong(this.videoTime);
        dest.writeLong(this.audioId);
        // The boolean goes out as 1 or 0; the reader treats only 1 as true.
        dest.writeInt(this.isAlbum ? 1 : 0);
        dest.writeString(this.album);
        dest.writeLong(this.albumId);
        // Written as values, so a coordinate that was never set comes back null after a round trip.
        dest.writeValue(latitude);
        dest.writeValue(longitude);
        // A presence flag comes before the POI so the reader knows whether POI data follows; a
        // null locationInfo writes only the 0.
        dest.writeInt(locationInfo != null ? 1 : 0);
        if (locationInfo != null) {
            locationInfo.writeToParcel(dest, flags);
        }
    }

    public static final Creator<PublishModel> CREATOR = new Creator<PublishModel>() {
        @Override
        public PublishModel createFromParcel(Parcel parcel) {
            return new PublishModel(parcel);
        }

        @Override
        public PublishModel[] newArray(int i) {
            return new PublishModel[i];
        }
    };

    /**
     * Reads fields in the same order writeToParcel wrote them; one mismatch shifts every later
     * read onto the wrong bytes.
     */
    protected PublishModel(Parcel parcel) {
        this.title = parcel.readString();
        this.decription = parcel.readString();
        this.topic = parcel.readString();
        this.topicId = parcel.readLong();
        this.fileId = parcel.readString();
        this.videoUrl = parcel.readString();
        this.coverUrl = parcel.readString();
        this.localVideoUrl = parcel.readString();
        this.localCoverUrl = parcel.readString();
        this.localCoverTime = parcel.readLong();
        this.isPrivate = parcel.readInt();
        this.videoTime = parcel.readLong();
        this.audioId = parcel.readLong();
        this.isAlbum = parcel.readInt() == 1;
        this.album = parcel.readString();
        this.albumId = parcel.readLong();
        this.latitude = (Double) parcel.readValue(Double.class.getClassLoader());
        this.longitude = (Double) parcel.readValue(Double.class.getClassLoader());
        // The POI is read only when the flag is 1; otherwise locationInfo stays null.
        if (parcel.readInt() == 1) {
            locationInfo = POI.CREATOR.createFromParcel(parcel);
        }
    }
}
