/*
 * Parcelable wrapper for a call's return value. of wraps any value, including null, and the value
 * is written and read through IPCParcelable's writeObject and readObject.
 */
package com.iqiyi.cable;

import android.os.Parcel;
import android.os.Parcelable;

class IPCInvokeResult extends IPCParcelable implements Parcelable {

    private Object value;

    public IPCInvokeResult() {
    }


    /**
     * Bridge uses this for both invoke and invokeAsync. A void method produces a wrapper holding
     * null.
     */
    public static IPCInvokeResult of(Object value) {
        IPCInvokeResult result = new IPCInvokeResult();
        result.value = value;
        return result;
    }

    Object getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeObject(dest, value);
    }

    protected IPCInvokeResult(Parcel in) {
        this.value = readObject(in);
    }

    static final Parcelable.Creator<IPCInvokeResult> CREATOR = new IPCInvokeResultCreator();
}
