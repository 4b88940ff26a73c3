/*
 * Carries one int, state, between Android components as a Parcelable; writeToParcel writes it and
 * the protected Parcel constructor, reached through CREATOR, reads it back.
 */
package com.iqiyi.commonbusiness.idcard.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CropImageBusinessModel implements Parcelable{

    /**
     * Starts at -1 when built with the no-argument constructor; a copy read from a Parcel takes
     * whatever int was written.
     */
    public int state = -1;

    public static final Creator<CropImageBusinessModel> CREATOR = new CropImageBusinessModelCreator();

    public CropImageBusinessModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.state);
    }

    protected CropImageBusinessModel(Parcel in) {
        this.state = in.readInt();
    }
}
