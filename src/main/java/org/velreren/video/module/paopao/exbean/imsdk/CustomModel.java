/*
 * Adds a sub-type number and a string parameter to BaseModel and makes them parcelable.
 * writeToParcel writes only these two fields, in the order the Parcel constructor reads them back.
 */
package org.velreren.video.module.paopao.exbean.imsdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CustomModel extends BaseModel implements Serializable, Parcelable {

    private int subType;
    private String param;

    public CustomModel() {
    }

    @Override
    public String toString() {
        // The output has a comma right after the brace, for example CustomModel{, subType=2,
        // param=x}.
        return "CustomModel{" +
                ", subType=" + subType +
                ", param=" + param +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.subType);
        dest.writeString(this.param);
    }

    /**
     * Reads the int before the string, matching writeToParcel; the parcel must be positioned at
     * this model's data.
     */
    public CustomModel(Parcel in) {
        this.subType = in.readInt();
        this.param = in.readString();
    }

    /**
     * The Android framework uses this to rebuild models and model arrays from a parcel.
     */
    public static final Parcelable.Creator<CustomModel> CREATOR = new Parcelable.Creator() {
        @Override
        public CustomModel createFromParcel(Parcel source) {
            return new CustomModel(source);
        }

        @Override
        public CustomModel[] newArray(int size) {
            return new CustomModel[size];
        }
    };
}
