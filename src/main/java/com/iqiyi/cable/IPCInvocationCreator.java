/*
 * Reading is done entirely by IPCInvocation's parcel constructor; newArray gives a null-filled
 * array of the requested length.
 */
package com.iqiyi.cable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creates {@link IPCInvocation} objects read from a parcel.
 */
class IPCInvocationCreator implements Parcelable.Creator<IPCInvocation> {

    @Override
    public IPCInvocation createFromParcel(Parcel in) {
        return new IPCInvocation(in);
    }

    @Override
    public IPCInvocation[] newArray(int size) {
        return new IPCInvocation[size];
    }
}
