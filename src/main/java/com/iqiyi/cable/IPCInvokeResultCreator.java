/*
 * The IPCInvokeResult parcel constructor reads every field; newArray only allocates an array of
 * the requested size, each slot null.
 */
package com.iqiyi.cable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creates {@link IPCInvokeResult} objects read from a parcel.
 */
class IPCInvokeResultCreator implements Parcelable.Creator<IPCInvokeResult> {

    @Override
    public IPCInvokeResult createFromParcel(Parcel in) {
        return new IPCInvokeResult(in);
    }

    @Override
    public IPCInvokeResult[] newArray(int size) {
        return new IPCInvokeResult[size];
    }
}
