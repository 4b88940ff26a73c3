/*
 * Carries one authorization request between Android components as a Parcelable: an action code,
 * normally one of the ACTION_ constants, plus four strings. The parcel constructor rebuilds an
 * instance by reading the fields back in the order writeToParcel wrote them, and CREATOR is the
 * hook the platform calls to do that.
 */
package com.iqiyi.passportsdk.login;

import android.os.Parcel;
import android.os.Parcelable;

public class AuthorizationCall implements Parcelable {

    public static final int ACTION_LOGIN = 0;
    public static final int ACTION_H5URL = 1;
    /**
     * 进入二维码登录页面，校验该二维码是否被授权
     */
    public static final int ACTION_QR_NEWDEVICE = 2;
    /**
     * 一键登录
     */
    public static final int ACTION_OPT_TOKEN_LOGIN = 3;
    /**
     * 外部抽奖
     */
    public static final int ACTION_OUTER_LOTTERY_H5 = 4;

    public static final Parcelable.Creator<AuthorizationCall> CREATOR = new Parcelable.Creator<AuthorizationCall>() {
        @Override
        public AuthorizationCall createFromParcel(Parcel source) {
            return new AuthorizationCall(source);
        }

        @Override
        public AuthorizationCall[] newArray(int size) {
            return new AuthorizationCall[size];
        }
    };

    public int action;
    public String data;
    public String msg;
    public String iconUrl;
    public String title;

    public AuthorizationCall() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel constructor must read in exactly this order: the int, then data, msg, iconUrl
        // and title. A new field has to be appended in both places, or every later field is read
        // into the wrong slot.
        dest.writeInt(this.action);
        dest.writeString(this.data);
        dest.writeString(this.msg);
        dest.writeString(this.iconUrl);
        dest.writeString(this.title);
    }

    protected AuthorizationCall(Parcel in) {
        this.action = in.readInt();
        this.data = in.readString();
        this.msg = in.readString();
        this.iconUrl = in.readString();
        this.title = in.readString();
    }
}
