/*
 * A region record with a name, a code, first letters and an rcode. It is Parcelable so it can be
 * carried in an Intent or Bundle. writeToParcel and the Parcel constructor use the same order of
 * four strings and must stay in step, because fields are read back by position. The shorter
 * constructors chain into each other and leave the remaining fields null.
 */
package com.iqiyi.passportsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 地区
 */
public class Region implements Parcelable
{
    public String regionName;
    public String regionCode;
    public String regionFirstLetters;
    public String regionRcode;

    /**
     * Android uses CREATOR to rebuild Region objects and arrays from a parcel.
     */
    public static final Creator<Region> CREATOR = new Creator<Region>()
    {
        @Override
        public Region createFromParcel(Parcel source) {
            return new Region(source);
        }

        @Override
        public Region[] newArray(int size) {
            return new Region[size];
        }
    };

    public Region(Parcel parcel)
    {
        this.regionName = parcel.readString();
        this.regionCode = parcel.readString();
        this.regionFirstLetters = parcel.readString();
        this.regionRcode = parcel.readString();
    }

    public Region(String regionName, String regionCode)
    {
        this.regionName = regionName;
        this.regionCode = regionCode;
    }

    public Region(String regionName, String regionCode, String regionFirstLetters)
    {
        this(regionName, regionCode);

        this.regionFirstLetters = regionFirstLetters;
    }

    public Region(String regionName, String regionCode, String regionFirstLetters, String regionRcode)
    {
        this(regionName, regionCode, regionFirstLetters);

        this.regionRcode = regionRcode;
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(regionName);
        dest.writeString(regionCode);
        dest.writeString(regionFirstLetters);
        dest.writeString(regionRcode);
    }
}
