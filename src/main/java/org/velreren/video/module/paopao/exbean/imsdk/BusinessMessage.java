/*
 * Models a business message on top of CommonMessage, adding category, content, display and state
 * fields plus an optional BaseModel. Messages sort by the inherited date. They are equal when both
 * have the same non-empty message id and the same read flag, and they hash by message id alone.
 * Parcelling writes the CommonMessage fields first and this class's fields after them, and the
 * Parcel constructor reads them back in that order.
 */
package org.velreren.video.module.paopao.exbean.imsdk;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

public class BusinessMessage extends CommonMessage implements Serializable, Parcelable, Comparable<BusinessMessage> {

    private int category;
    private String content;
    private String extra;
    private String url;
    private String title;

    /**
     * Defaults to 1 only for messages built with the no-argument constructor.
     */
    private int messageType = 1;
    private String thumb;
    private int level;
    private long timestamp;
    private boolean read;
    private boolean deleted;
    private boolean pinned;
    private BaseModel model;

    public BusinessMessage() {
        // Starts with an empty body; every other inherited field keeps its Java default.
        super("");
    }

    @Override
    public int compareTo(BusinessMessage another) {
        // Orders by date, oldest first: a message dated 100 compared with one dated 200 returns
        // -1, the reverse returns 1, and equal dates return 0.
        if (date == another.getDate()) {
            return 0;
        }
        if (date > another.getDate()) {
            return 1;
        }
        return -1;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof BusinessMessage) {
            BusinessMessage message = (BusinessMessage) o;
            // Both message ids must be non-empty and equal, and the read flags must also match for
            // the messages to be equal.
            if (!TextUtils.isEmpty(getMessageId())
                    && !TextUtils.isEmpty(message.getMessageId())
                    && TextUtils.equals(getMessageId(), message.getMessageId())) {
                if (read == message.isRead()) {
                    return true;
                }
            }
        }
        return false;
    }

    public String getContent() {
        return content;
    }

    public boolean isRead() {
        return read;
    }

    @Override
    public int hashCode() {
        // Starts at 31 and adds the message id's hash. The read flag is left out, and messages
        // that are equal always share an id, so they always share a hash.
        int hash = 31;
        hash += getMessageId().hashCode();
        return hash;
    }

    public BusinessMessage(Parcel in) {
        super(in);
        category = in.readInt();
        content = in.readString();
        extra = in.readString();
        url = in.readString();
        title = in.readString();
        messageType = in.readInt();
        thumb = in.readString();
        level = in.readInt();
        timestamp = in.readLong();
        // These booleans are read as ints to match writeToParcel, unlike the byte form that
        // CommonMessage uses.
        read = in.readInt() != 0;
        deleted = in.readInt() != 0;
        pinned = in.readInt() != 0;
        // Uses this class's loader. writeParcelable stores the model's class name, and a null
        // model comes back as null.
        model = in.readParcelable(BusinessMessage.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(category);
        dest.writeString(content);
        dest.writeString(extra);
        dest.writeString(url);
        dest.writeString(title);
        dest.writeInt(messageType);
        dest.writeString(thumb);
        dest.writeInt(level);
        dest.writeLong(timestamp);
        dest.writeInt(read ? 1 : 0);
        dest.writeInt(deleted ? 1 : 0);
        dest.writeInt(pinned ? 1 : 0);
        dest.writeParcelable(model, flags);
    }

    /**
     * The Android framework uses this to rebuild messages and message arrays from a parcel.
     */
    public static final Parcelable.Creator<BusinessMessage> CREATOR = new Parcelable.Creator() {
        @Override
        public BusinessMessage createFromParcel(Parcel source) {
            return new BusinessMessage(source);
        }

        @Override
        public BusinessMessage[] newArray(int size) {
            return new BusinessMessage[size];
        }
    };
}
