/*
 * Represents a conversation by id and type, with its last message and unread count, and can be
 * parcelled. Equality and hashing use only the id and type, so two sessions that differ only in
 * last message or count are equal. The Parcel constructor reads the four fields in the order
 * writeToParcel writes them.
 */
package org.velreren.video.module.paopao.exbean.imsdk;

import android.os.Parcel;
import android.os.Parcelable;

public class BusinessSession implements Parcelable {

    private long sessionId;
    private int sessionType;
    private BusinessMessage lastMessage;
    private int unreadCount;

    public BusinessSession() {

    }

    public int getSessionType() {
        return sessionType;
    }

    public long getSessionId() {
        return sessionId;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BusinessSession)) {
            return false;
        }
        BusinessSession other = (BusinessSession) o;
        return this.sessionId == other.getSessionId()
                && this.sessionType == other.getSessionType();

    }

    @Override
    public int hashCode() {
        int result = 17;

        // Boxing uses Long.hashCode, which folds the high and low 32 bits together. For example,
        // id 5 with type 2 gives 31 * (31 * 17 + 5) + 2 = 16494.
        Long sId = sessionId;
        result = 31 * result + sId.hashCode();
        result = 31 * result + sessionType;
        return result;
    }

    @Override
    public String toString() {
        // Shows only the last message's content, or null when there is no last message.
        return "BusinessMessage{" + "sessionId=" + sessionId + ", unreadCount=" + unreadCount + ", sessionType="
                + sessionType + ", msgContent=" + (lastMessage != null ? lastMessage.getContent() : null) + '}';
    }

    protected BusinessSession(Parcel in) {
        sessionId = in.readLong();
        sessionType = in.readInt();
        // lastMessage may be null: writeParcelable stores a null marker, and readParcelable then
        // returns null.
        lastMessage = in.readParcelable(BusinessMessage.class.getClassLoader());
        unreadCount = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(sessionId);
        dest.writeInt(sessionType);
        dest.writeParcelable(lastMessage, flags);
        dest.writeInt(unreadCount);
    }

    public static final Creator<BusinessSession> CREATOR = new Creator<BusinessSession>() {
        @Override
        public BusinessSession createFromParcel(Parcel source) {
            return new BusinessSession(source);
        }

        @Override
        public BusinessSession[] newArray(int size) {
            return new BusinessSession[size];
        }
    };
}
