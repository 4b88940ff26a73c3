/*
 * Holds a protocol's name, URL and checked value as strings, extends FinanceBaseModel, and travels
 * between components as a Parcelable. writeToParcel writes the three fields in a fixed order that
 * the protected Parcel constructor reads back in the same order, so the two must change together.
 */
package com.iqiyi.commonbusiness.idcard.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.iqiyi.basefinance.parser.FinanceBaseModel;

/**
 * 实名认证协议
 */
public class UploadIDCardProtocolModel extends FinanceBaseModel implements Parcelable {

    public String protocolName = "";
    public String protocolUrl = "";
    public String checked = "";

    public static final Creator<UploadIDCardProtocolModel> CREATOR = new UploadIDCardProtocolModelCreator();

    public UploadIDCardProtocolModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.protocolName);
        dest.writeString(this.protocolUrl);
        dest.writeString(this.checked);
    }

    /**
     * readString returns null when null was written, so these fields can end up null even though
     * they start as empty strings.
     */
    protected UploadIDCardProtocolModel(Parcel in) {
        this.protocolName = in.readString();
        this.protocolUrl = in.readString();
        this.checked = in.readString();
    }

}
