/*
 * Holds OCR page text, a list of ID-card protocol entries and protocol text, and passes them
 * through a Parcel.
 */
package com.iqiyi.finance.smallchange.plus.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.iqiyi.basefinance.parser.FinanceBaseModel;
import com.iqiyi.commonbusiness.idcard.model.UploadIDCardProtocolModel;

import java.util.ArrayList;

public class OcrDescInfoResponseModel extends FinanceBaseModel implements Parcelable{
    public String ocrDesc = "";
    public ArrayList<UploadIDCardProtocolModel> ocrProtocol;
    public String protocolDesc = "";

    /**
     * Reads a string, a typed list and a string, in the same order writeToParcel writes them. The
     * list is rebuilt with UploadIDCardProtocolModel.CREATOR, and a null list written by
     * writeTypedList comes back as null.
     */
    protected OcrDescInfoResponseModel(Parcel in) {
        ocrDesc = in.readString();
        ocrProtocol = in.createTypedArrayList(UploadIDCardProtocolModel.CREATOR);
        protocolDesc = in.readString();
    }

    public static final Creator<OcrDescInfoResponseModel> CREATOR = new OcrDescInfoResponseModelCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ocrDesc);
        dest.writeTypedList(ocrProtocol);
        dest.writeString(protocolDesc);
    }
}
