/*
 * Holds the result of an account-binding query (a code and message, the texts shown for privilege,
 * choice and consent, and a bind type) and passes it between Android components as a Parcelable.
 */
package com.iqiyi.passportsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 账号绑定的信息
 **/
public class UserBindInfo implements Parcelable {
    /**
     * Defaults to empty rather than null, but a bean rebuilt from a Parcel takes whatever was
     * written, so null comes back if null was written.
     */
    public String mCode = "";
    public String mMsg = "";

    public String privilege_content;         //特权文案

    public String choose_content;         //选择文案

    public String accept_notice;          //勾选文案

    public String bind_type;          //绑定类型

    public UserBindInfo() {
    }

    @Override
    public String toString() {
        // Produces one labelled line per field between start and end markers; null fields print as
        // the word null.
        StringBuffer sb = new StringBuffer();
        sb.append("UserBindInfo start").append("\n");
        sb.append("mCode ").append(mCode).append("\n");
        sb.append("mMsg ").append(mMsg).append("\n");
        sb.append("privilege_content ").append(privilege_content).append("\n");
        sb.append("choose_content ").append(choose_content).append("\n");
        sb.append("accept_notice ").append(accept_notice).append("\n");
        sb.append("bind_type ").append(bind_type).append("\n");
        sb.append("UserBindInfo end").append("\n");
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mCode);
        dest.writeString(this.mMsg);
        dest.writeString(this.privilege_content);
        dest.writeString(this.choose_content);
        dest.writeString(this.accept_notice);
        dest.writeString(this.bind_type);
    }

    /**
     * Reads the six strings in the same order writeToParcel writes them; changing one side without
     * the other swaps the values.
     */
    protected UserBindInfo(Parcel in) {
        this.mCode = in.readString();
        this.mMsg = in.readString();
        this.privilege_content = in.readString();
        this.choose_content = in.readString();
        this.accept_notice = in.readString();
        this.bind_type = in.readString();
    }

    public static final Creator<UserBindInfo> CREATOR = new Creator<UserBindInfo>() {
        @Override
        public UserBindInfo createFromParcel(Parcel source) {
            return new UserBindInfo(source);
        }

        @Override
        public UserBindInfo[] newArray(int size) {
            return new UserBindInfo[size];
        }
    };
}
