/*
 * Carries the playback parameters for one video between modules: identifiers, titles, URLs,
 * position, flags and an optional download record, with ModuleBean's own fields underneath.
 * Instances cross component or process boundaries as a Parcelable. writeToParcel flattens the
 * superclass first and then every field in a fixed order. The Parcel constructor, reached through
 * CREATOR, reads them back in that same order. Any new field must be written and read at the same
 * position in both methods, or every later value is read into the wrong field.
 */
package org.velreren.video.module.player.exbean;

import android.support.v4.util.Pools;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import hessian.Qimo;

import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.icommunication.ModuleBean;

public class PlayerExBean extends ModuleBean implements Parcelable {
    /**
     * Thread-safe pool that holds at most 10 released instances for reuse.
     */
    private static final Pools.SynchronizedPool<PlayerExBean> pool = new Pools.SynchronizedPool<PlayerExBean>(10);
    /**
     * Android calls this to rebuild beans from a Parcel and to allocate arrays of them.
     */
    public static final Creator<PlayerExBean> CREATOR = new Creator<PlayerExBean>() {

        @Override
        public PlayerExBean createFromParcel(Parcel source) {
            return new PlayerExBean(source);
        }

        @Override
        public PlayerExBean[] newArray(int size) {
            return new PlayerExBean[size];
        }
    };
    public boolean autoPlay = true;
    public boolean isCached;
    public boolean isPaused;
    public String remoteId;
    public String tag;
    public Bundle extras;
    public Qimo qimo;
    public int playType = 0;
    public String albumId = "";
    public String tvId = "";
    public String sourcePath;
    public int startPosition = -1;
    public String referer;
    public int videoType = -1;
    public int channelId = -1;
    public int categoryId = -1;
    public int sourceType = -1;
    public boolean isLive = false;
    public boolean isVip = false;
    public int duration = 0;
    public int resolution;
    public String secondaryTitle;
    public String title = "";
    public String definition = "0";
    public String language = "";
    public String sign;
    public boolean isDrm;
    public int progress = -1;
    public long fileSize = 0;
    public int episodeIndex = 0;
    public long timestamp = -1;
    public String coverUrl = "";
    public String playUrl = "";
    public String streamName;
    public String streamUrl;
    public int retryCount;
    public boolean isDownloaded;
    public boolean isFullScreen = true;
    public boolean isMuted = true;
    public String rateLabel = "";
    public int rate = 0;
    public String videoName = "";
    public String subtitle = "";
    public String videoPath;
    public DownloadObject downloadObject;
    public int index = -1;

    /**
     * Field initializers run before this body, so each value read here replaces its declared
     * default. super(in) must run first because ModuleBean's data sits at the front of the parcel.
     */
    protected PlayerExBean(Parcel in) {
        super(in);
        videoPath = in.readString();
        sourcePath = in.readString();
        // A null written by writeParcelable comes back as null. The loader is needed so the
        // DownloadObject class can be found while unmarshalling.
        downloadObject = in.readParcelable(DownloadObject.class.getClassLoader());
        // Read through Java serialization, so Qimo must stay Serializable and compatible between
        // the writing and the reading side.
        qimo = (Qimo) in.readSerializable();
        streamName = in.readString();
        streamUrl = in.readString();
        isCached = in.readByte() != 0;
        isPaused = in.readByte() != 0;
        remoteId = in.readString();
        autoPlay = in.readByte() != 0;
        playType = in.readInt();
        referer = in.readString();
        albumId = in.readString();
        tvId = in.readString();
        startPosition = in.readInt();
        tag = in.readString();
        videoType = in.readInt();
        channelId = in.readInt();
        categoryId = in.readInt();
        sourceType = in.readInt();
        isLive = in.readByte() != 0;
        // Tested against 1 rather than nonzero, which gives the same result because writeToParcel
        // only emits 0 or 1.
        isVip = in.readByte() == 1;
        sign = in.readString();
        duration = in.readInt();
        title = in.readString();
        definition = in.readString();
        resolution = in.readInt();
        fileSize = in.readLong();
        progress = in.readInt();
        coverUrl = in.readString();
        isDrm = in.readByte() != 0;
        videoName = in.readString();
        subtitle = in.readString();
        language = in.readString();
        playUrl = in.readString();
        timestamp = in.readLong();
        isFullScreen = in.readByte() != 0;
        isMuted = in.readByte() != 0;
        episodeIndex = in.readInt();
        rateLabel = in.readString();
        secondaryTitle = in.readString();
        isDownloaded = in.readByte() != 0;
        rate = in.readInt();
        // Read as a nullable Parcelable, so a null extras bundle round-trips as null.
        extras = in.readParcelable(PlayerExBean.class.getClassLoader());
        index = in.readInt();
        retryCount = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(videoPath);
        dest.writeString(sourcePath);
        dest.writeParcelable(downloadObject, flags);
        dest.writeSerializable(qimo);
        dest.writeString(streamName);
        dest.writeString(streamUrl);
        // Each boolean takes one byte, 1 for true and 0 for false, matching the reads in the
        // constructor.
        dest.writeByte(isCached ? (byte) 1 : (byte) 0);
        dest.writeByte(isPaused ? (byte) 1 : (byte) 0);
        dest.writeString(remoteId);
        dest.writeByte(autoPlay ? (byte) 1 : (byte) 0);
        dest.writeInt(playType);
        dest.writeString(referer);
        dest.writeString(albumId);
        dest.writeString(tvId);
        dest.writeInt(startPosition);
        dest.writeString(tag);
        dest.writeInt(videoType);
        dest.writeInt(channelId);
        dest.writeInt(categoryId);
        dest.writeInt(sourceType);
        dest.writeByte(isLive ? (byte) 1 : (byte) 0);
        dest.writeByte(isVip ? (byte) 1 : (byte) 0);
        dest.writeString(sign);
        dest.writeInt(duration);
        dest.writeString(title);
        dest.writeString(definition);
        dest.writeInt(resolution);
        dest.writeLong(fileSize);
        dest.writeInt(progress);
        dest.writeString(coverUrl);
        dest.writeByte(isDrm ? (byte) 1 : (byte) 0);
        dest.writeString(videoName);
        dest.writeString(subtitle);
        dest.writeString(language);
        dest.writeString(playUrl);
        dest.writeLong(timestamp);
        dest.writeByte(isFullScreen ? (byte) 1 : (byte) 0);
        dest.writeByte(isMuted ? (byte) 1 : (byte) 0);
        dest.writeInt(episodeIndex);
        dest.writeString(rateLabel);
        dest.writeString(secondaryTitle);
        dest.writeByte(isDownloaded ? (byte) 1 : (byte) 0);
        dest.writeInt(rate);
        dest.writeParcelable(extras, flags);
        dest.writeInt(index);
        dest.writeInt(retryCount);
    }
}
