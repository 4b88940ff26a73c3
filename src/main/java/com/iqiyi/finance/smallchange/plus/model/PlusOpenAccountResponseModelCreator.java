/*
 * Parcelable.Creator for PlusOpenAccountResponseModel: createFromParcel passes the parcel to the
 * model's parcel constructor, the counterpart of its writeToParcel.
 */
package com.iqiyi.finance.smallchange.plus.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds PlusOpenAccountResponseModel from a parcel written by PlusOpenAccountResponseModel.writeToParcel.
 */
class PlusOpenAccountResponseModelCreator implements Parcelable.Creator<PlusOpenAccountResponseModel> {
    @Override
    public PlusOpenAccountResponseModel createFromParcel(Parcel in) {
        return new PlusOpenAccountResponseModel(in);
    }

    @Override
    public PlusOpenAccountResponseModel[] newArray(int size) {
        // Every slot of the returned array is null.
        return new PlusOpenAccountResponseModel[size];
    }
}
