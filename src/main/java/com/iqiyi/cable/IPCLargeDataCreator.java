package com.iqiyi.cable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creates {@link IPCLargeData} objects read from a parcel.
 */
class IPCLargeDataCreator implements Parcelable.Creator<IPCLargeData> {

    @Override
    public IPCLargeData createFromParcel(Parcel in) {
        return new IPCLargeData(in);
    }

    @Override
    public IPCLargeData[] newArray(int size) {
        return new IPCLargeData[size];
    }
}
