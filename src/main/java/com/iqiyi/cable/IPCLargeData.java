/*
 * Parcelable holder for a single value. The value is written with writeValue into a temporary
 * Parcel, which writeLarge receives together with the destination. The Parcel constructor restores
 * the value through readLarge.
 */
package com.iqiyi.cable;

import android.os.Parcel;
import android.os.Parcelable;

public class IPCLargeData<T> extends IPCParcelable implements Parcelable {


    private T data;

    public IPCLargeData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Parcel data = Parcel.obtain();
        data.writeValue(this.data);
        writeLarge(dest, data);
        // The temporary parcel is recycled as soon as writeLarge returns, so writeLarge must be
        // finished with it by then.
        data.recycle();
    }

    protected IPCLargeData(Parcel in) {
        this.data = (T) readLarge(in);
    }

    public static final Parcelable.Creator<IPCLargeData> CREATOR = new IPCLargeDataCreator();
}
