/*
 * Both the parsed reply and the upgrade-info copy travel as a Parcelable. writeToParcel writes
 * status first, then the nine strings, then the card list, and the parcel constructor reads them
 * back in that same order. Because of this, any field that is added or moved must be changed in
 * both places.
 */
package com.iqiyi.finance.smallchange.plus.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

import java.util.List;

/**
 * The real-name check's reply (status 1 passed, 2 a field is wrong, 3 refused), also filled from
 * the upgrade info for the card step; the name page keeps it in its saved state.
 */
public class VerifiedNameResponseModel extends FinanceBaseModel implements Parcelable {
    public int status;
    public String errorItem;
    public String description;
    public String title;
    public String content;
    public String reg_mobile;
    public String mobileComment;
    public String supportBankComment;
    public String goBackComment;
    public String goBackIcon;
    public List<CardData> cards;

    /**
     * Leaves status at 0 and every other field null.
     */
    public VerifiedNameResponseModel() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. A mismatch would shift every later value
     * into the wrong field.
     */
    protected VerifiedNameResponseModel(Parcel in) {
        status = in.readInt();
        errorItem = in.readString();
        description = in.readString();
        title = in.readString();
        content = in.readString();
        reg_mobile = in.readString();
        mobileComment = in.readString();
        supportBankComment = in.readString();
        goBackComment = in.readString();
        goBackIcon = in.readString();
        // Rebuilds each card through CardData.CREATOR; a list that was written as null comes back
        // as null.
        cards = in.createTypedArrayList(CardData.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeString(errorItem);
        dest.writeString(description);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(reg_mobile);
        dest.writeString(mobileComment);
        dest.writeString(supportBankComment);
        dest.writeString(goBackComment);
        dest.writeString(goBackIcon);
        // Writes each card through its own writeToParcel; a null list is written as a marker that
        // reads back as null.
        dest.writeTypedList(cards);
    }

    @Override
    public int describeContents() {
        // A value of 0 means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Android finds this creator only through a public static field named CREATOR.
     */
    public static final Creator<VerifiedNameResponseModel> CREATOR = new Creator<VerifiedNameResponseModel>() {
        @Override
        public VerifiedNameResponseModel createFromParcel(Parcel in) {
            return new VerifiedNameResponseModel(in);
        }

        @Override
        public VerifiedNameResponseModel[] newArray(int size) {
            return new VerifiedNameResponseModel[size];
        }
    };
}
