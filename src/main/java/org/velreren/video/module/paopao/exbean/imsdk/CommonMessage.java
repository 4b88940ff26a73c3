/*
 * Holds the fields shared by chat messages (date, body, sender, receiver, ids, storage and send
 * state, mention list, encryption type and extra info) and makes them Serializable and Parcelable.
 * BusinessMessage and BusinessNotice call super.writeToParcel and super(in) first, so these
 * fourteen fields lead their parcels. Adding a field here therefore changes both subclass layouts.
 */
package org.velreren.video.module.paopao.exbean.imsdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class CommonMessage implements Serializable, Parcelable {

    protected long date;
    protected String body;
    protected String hint;
    protected String from;
    protected String to;
    protected String messageId;
    protected String groupId;
    protected long storeId;
    protected int storeStatus;
    protected List<String> atList;
    protected int sendStatus;
    protected int encryptType;
    protected boolean fromCloudStore;
    protected String extraInfo;

    public String getBody() {
        return body;
    }

    public long getDate() {
        return date;
    }

    public String getMessageId() {
        return messageId;
    }

    /**
     * Sets only the body; every other field keeps its Java default.
     */
    public CommonMessage(String body) {
        this.body = body;
    }

    @Override
    public String toString() {
        // Prints every field except extraInfo, and wraps string values in single quotes.
        return "BaseMessage{" +
                "atList=" + atList +
                ", date=" + date +
                ", body='" + getBody() + '\'' +
                ", hint='" + hint + '\'' +
                ", from='" + from + '\'' +
                ", to='" + to + '\'' +
                ", messageId='" + messageId + '\'' +
                ", groupId='" + groupId + '\'' +
                ", storeId=" + storeId +
                ", storeStatus=" + storeStatus +
                ", sendStatus=" + sendStatus +
                ", encryptType=" + encryptType +
                ", isFromCloudStore=" + fromCloudStore +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.date);
        dest.writeString(this.body);
        dest.writeString(this.hint);
        dest.writeString(this.from);
        dest.writeString(this.to);
        dest.writeString(this.messageId);
        dest.writeString(this.groupId);
        dest.writeLong(this.storeId);
        dest.writeInt(this.storeStatus);
        // Pairs with createStringArrayList in the reader; a null list is written as a null marker
        // and read back as null.
        dest.writeStringList(this.atList);
        dest.writeInt(this.sendStatus);
        dest.writeInt(this.encryptType);
        // Stored as one byte, 1 for true; the reader treats any nonzero byte as true.
        dest.writeByte(fromCloudStore ? (byte) 1 : (byte) 0);
        dest.writeString(this.extraInfo);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. It is protected so subclasses
     * can chain to it before reading their own fields.
     */
    protected CommonMessage(Parcel in) {
        this.date = in.readLong();
        this.body = in.readString();
        this.hint = in.readString();
        this.from = in.readString();
        this.to = in.readString();
        this.messageId = in.readString();
        this.groupId = in.readString();
        this.storeId = in.readLong();
        this.storeStatus = in.readInt();
        this.atList = in.createStringArrayList();
        this.sendStatus = in.readInt();
        this.encryptType = in.readInt();
        this.fromCloudStore = in.readByte() != 0;
        this.extraInfo = in.readString();
    }

    /**
     * The Android framework uses this to rebuild messages and message arrays from a parcel.
     */
    public static final Parcelable.Creator<CommonMessage> CREATOR = new Parcelable.Creator() {
        @Override
        public CommonMessage createFromParcel(Parcel source) {
            return new CommonMessage(source);
        }

        @Override
        public CommonMessage[] newArray(int size) {
            return new CommonMessage[size];
        }
    };
}
