/*
 * Backs UploadIDCardProtocolModel.CREATOR by rebuilding models through the model's protected
 * Parcel constructor and by allocating model arrays of the requested size.
 */
package com.iqiyi.commonbusiness.idcard.model;

import android.os.Parcel;
import android.os.Parcelable;

final class UploadIDCardProtocolModelCreator implements Parcelable.Creator<UploadIDCardProtocolModel> {
    @Override
    public UploadIDCardProtocolModel createFromParcel(Parcel source) {
        return new UploadIDCardProtocolModel(source);
    }

    @Override
    public UploadIDCardProtocolModel[] newArray(int size) {
        return new UploadIDCardProtocolModel[size];
    }
}
