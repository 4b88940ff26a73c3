/*
 * Backs CropImageBusinessModel.CREATOR by rebuilding models through the model's protected Parcel
 * constructor and by allocating model arrays of the requested size.
 */
package com.iqiyi.commonbusiness.idcard.model;

import android.os.Parcel;
import android.os.Parcelable;

final class CropImageBusinessModelCreator implements Parcelable.Creator<CropImageBusinessModel> {
    @Override
    public CropImageBusinessModel createFromParcel(Parcel source) {
        return new CropImageBusinessModel(source);
    }

    @Override
    public CropImageBusinessModel[] newArray(int size) {
        return new CropImageBusinessModel[size];
    }
}
