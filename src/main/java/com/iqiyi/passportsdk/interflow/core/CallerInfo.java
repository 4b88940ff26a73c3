/*
 * A Parcelable holding two strings, sign and icon, so the pair can cross process boundaries.
 */
package com.iqiyi.passportsdk.interflow.core;

import android.os.Parcel;
import android.os.Parcelable;

public class CallerInfo implements Parcelable {
    public String sign;
    public String icon;

    public CallerInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the fields in this same order. Changing one side without
        // the other swaps the values.
        dest.writeString(sign);
        dest.writeString(icon);
    }

    protected CallerInfo(Parcel in) {
        sign = in.readString();
        icon = in.readString();
    }

    public static final Creator<CallerInfo> CREATOR = new Creator<CallerInfo>() {
        @Override
        public CallerInfo createFromParcel(Parcel source) {
            return new CallerInfo(source);
        }

        @Override
        public CallerInfo[] newArray(int size) {
            return new CallerInfo[size];
        }
    };
}
