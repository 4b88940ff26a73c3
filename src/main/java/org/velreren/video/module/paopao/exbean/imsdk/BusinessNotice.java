/*
 * Extends CommonMessage with one notice text and makes it parcelable. The inherited fields are
 * written and read first, then the notice text, so both sides must keep that order.
 */
package org.velreren.video.module.paopao.exbean.imsdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class BusinessNotice extends CommonMessage implements Serializable, Parcelable {

    private String noticeContent;

    /**
     * This is the only constructor, and it is the one CREATOR calls, so instances come from a
     * parcel here.
     */
    protected BusinessNotice(Parcel in) {
        super(in);
        noticeContent = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(noticeContent);
    }

    public static final Creator<BusinessNotice> CREATOR = new Creator() {
        @Override
        public BusinessNotice createFromParcel(Parcel source) {
            return new BusinessNotice(source);
        }

        @Override
        public BusinessNotice[] newArray(int size) {
            return new BusinessNotice[size];
        }
    };
}
