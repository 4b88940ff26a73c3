/*
 * Parcelable.Creator for CardData: createFromParcel hands the parcel to CardData's parcel
 * constructor.
 */
package com.iqiyi.finance.smallchange.plus.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds CardData from a parcel written by CardData.writeToParcel.
 */
class CardDataCreator implements Parcelable.Creator<CardData> {
    @Override
    public CardData createFromParcel(Parcel in) {
        return new CardData(in);
    }

    @Override
    public CardData[] newArray(int size) {
        // Every slot of the new array is null.
        return new CardData[size];
    }
}
