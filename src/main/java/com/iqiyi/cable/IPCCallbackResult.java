/*
 * Parcelable that carries an async result back across processes, together with its callback id and
 * method key. The fields are written as result, id, key, and the Parcel constructor reads them in
 * that same order. Changing one side without the other breaks the read.
 */
package com.iqiyi.cable;

import android.os.Parcel;
import android.os.Parcelable;

class IPCCallbackResult extends IPCParcelable implements Parcelable {

    private final Object result;
    private final int callbackId;
    private final String methodKey;

    public IPCCallbackResult(int callbackId, Object result, String methodKey) {
        this.callbackId = callbackId;
        this.result = result;
        this.methodKey = methodKey;
    }

    int getCallbackId() {
        return callbackId;
    }

    String getMethodKey() {
        return methodKey;
    }

    Object getResult() {
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeObject(dest, result);
        dest.writeInt(callbackId);
        dest.writeString(methodKey);
    }

    protected IPCCallbackResult(Parcel in) {
        this.result = readObject(in);
        this.callbackId = in.readInt();
        this.methodKey = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<IPCCallbackResult> CREATOR = new CallbackResultCreator();
}
