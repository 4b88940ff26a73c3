/*
 * Parcelable.Creator for OcrDescInfoResponseModel: createFromParcel passes the parcel to the
 * model's parcel constructor, which reads back what writeToParcel wrote.
 */
package com.iqiyi.finance.smallchange.plus.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds OcrDescInfoResponseModel from a parcel written by OcrDescInfoResponseModel.writeToParcel.
 */
class OcrDescInfoResponseModelCreator implements Parcelable.Creator<OcrDescInfoResponseModel> {
    @Override
    public OcrDescInfoResponseModel createFromParcel(Parcel in) {
        return new OcrDescInfoResponseModel(in);
    }

    @Override
    public OcrDescInfoResponseModel[] newArray(int size) {
        // Every slot starts null until the framework fills it.
        return new OcrDescInfoResponseModel[size];
    }
}
