/*
 * createFromParcel leaves all field reading to the IPCCallbackResult parcel constructor; newArray
 * returns an array of the requested size with every slot null.
 */
package com.iqiyi.cable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creates {@link IPCCallbackResult} objects read from a parcel.
 */
class CallbackResultCreator implements Parcelable.Creator<IPCCallbackResult> {

    @Override
    public IPCCallbackResult createFromParcel(Parcel in) {
        return new IPCCallbackResult(in);
    }

    @Override
    public IPCCallbackResult[] newArray(int size) {
        return new IPCCallbackResult[size];
    }
}
