/*
 * Holds one album's automatic-download setting: an on/off switch, a reserve flag, success and
 * update dates, the last episodes seen and a set of _SD reserves. It is passed between processes
 * as a Parcel, and writeToParcel and the Parcel constructor must handle the fields in the same
 * order. Two entries are equal when their albumIds match, or when both have non-empty variNames
 * that match.
 */
package org.velreren.video.module.download.exbean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class AutoEntity implements Parcelable {
    public String albumId = "";
    public boolean isOpen = false; //开关是否打开
    public boolean hasReserve = false;
    public String successDate = "";
    public String variName = "";
    public String updateTime = "1970-01-01"; //专辑更新的时间
    public Set<String> lastEpisodes = new HashSet<>();
    public Set<_SD> reserves = new HashSet<>();


    @Override
    public boolean equals(Object obj) {
        if(obj == this) {
            return true;
        }
        if(!(obj instanceof AutoEntity)) {
            return false;
        }
        AutoEntity entity = (AutoEntity) obj;
        boolean eq = false;
        // variName only counts when both sides are non-empty, so two entries with empty names are
        // still compared by albumId alone.
        if(!TextUtils.isEmpty(variName) && !TextUtils.isEmpty(entity.variName)) {
            eq = variName.equals(entity.variName);
        }
        return  entity.albumId.equals(albumId) || eq;
    }

    @Override
    public int hashCode() {
        // equals matches on either albumId or variName, so no per-field hash can agree with it.
        return 0;
    }

    @Override
    public String toString() {
        String id = "AutoEntity->albumid:" + albumId;
        String open = " isOpen:" + isOpen;
        String subscribe = " hasReserve:" + hasReserve;
        return id + open + subscribe + " lastEpisode:" + lastEpisodes + "mSuccessDate:" + successDate
                + " mVariName:" + variName + " reserves:" + reserves + " mUpdateTime:" + updateTime;
    }

    public AutoEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.albumId);
        dest.writeByte((byte) (this.isOpen ? 1 : 0));
        dest.writeByte((byte) (this.hasReserve ? 1 : 0));
        // Parcel.writeList needs a List, so each set is copied into an ArrayList; the element
        // order is whatever the HashSet iterates in.
        dest.writeList(new ArrayList<>(this.lastEpisodes));
        dest.writeString(this.successDate);
        dest.writeString(this.variName);
        dest.writeString(this.updateTime);
        dest.writeList(new ArrayList<>(this.reserves));
    }

    protected AutoEntity(Parcel in) {
        this.albumId = in.readString();
        this.isOpen = in.readByte() != 0;
        this.hasReserve = in.readByte() != 0;
        ArrayList<String> lastEpisodes = in.readArrayList(String.class.getClassLoader());
        // A null list from the Parcel becomes an empty set, so lastEpisodes is never null after
        // unparcelling.
        this.lastEpisodes = lastEpisodes == null ? new HashSet<String>() : new HashSet<>(lastEpisodes);
        this.successDate = in.readString();
        this.variName = in.readString();
        this.updateTime = in.readString();
        ArrayList<_SD> beans = in.readArrayList(_SD.class.getClassLoader());
        // Like lastEpisodes, reserves is always a non-null set here, and equal _SD items written
        // twice collapse to one.
        this.reserves = beans == null ? new HashSet<_SD>() : new HashSet<>(beans);
    }

    public static final Creator<AutoEntity> CREATOR = new Creator<AutoEntity>() {
        @Override
        public AutoEntity createFromParcel(Parcel source) {
            return new AutoEntity(source);
        }

        @Override
        public AutoEntity[] newArray(int size) {
            return new AutoEntity[size];
        }
    };
}
