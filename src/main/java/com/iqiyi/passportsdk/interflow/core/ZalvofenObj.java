package com.iqiyi.passportsdk.interflow.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the interflow service hands a partner app in its reply bundle (KEY_ZALVOFEN_OBJ): whether
 * this app is logged in, the user's name and the login token, the last two encrypted with the
 * request's key.
 */
public class ZalvofenObj implements Parcelable {
    public boolean isIqiyiLogin;
    public String iqiyiLoginName;
    public String zalvofenToken;

    public ZalvofenObj() {
    }

    protected ZalvofenObj(Parcel in) {
        isIqiyiLogin = in.readByte() != 0;
        iqiyiLoginName = in.readString();
        zalvofenToken = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isIqiyiLogin ? 1 : 0));
        dest.writeString(iqiyiLoginName);
        dest.writeString(zalvofenToken);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ZalvofenObj> CREATOR = new Creator<ZalvofenObj>() {
        @Override
        public ZalvofenObj createFromParcel(Parcel source) {
            return new ZalvofenObj(source);
        }

        @Override
        public ZalvofenObj[] newArray(int size) {
            return new ZalvofenObj[size];
        }
    };
}
