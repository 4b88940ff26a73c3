package com.iqiyi.cable;

import android.os.Parcel;

/**
 * Base of the objects Cable sends between processes. Values are written with Parcel.writeValue,
 * preceded by a flag telling whether a callback binder follows the object's own fields.
 */
abstract class IPCParcelable {

    private boolean binderAttached;

    boolean hasBinder() {
        return binderAttached;
    }

    /**
     * Marks that the object's binder is written after its fields instead of inside its values.
     */
    void unlinkBinder() {
        binderAttached = true;
    }

    void releaseBinder() {
        binderAttached = false;
    }

    void writeObject(Parcel dest, Object value) {
        dest.writeInt(binderAttached ? 1 : 0);
        dest.writeValue(value);
    }

    Object readObject(Parcel in) {
        binderAttached = in.readInt() != 0;
        return in.readValue(getClass().getClassLoader());
    }

    /**
     * Writes a whole parcel as one block of bytes, so that a large value is sent in one piece.
     */
    void writeLarge(Parcel dest, Parcel data) {
        dest.writeByteArray(data.marshall());
    }

    Object readLarge(Parcel in) {
        byte[] bytes = in.createByteArray();
        if (bytes == null) {
            return null;
        }
        Parcel data = Parcel.obtain();
        try {
            data.unmarshall(bytes, 0, bytes.length);
            data.setDataPosition(0);
            return data.readValue(getClass().getClassLoader());
        } finally {
            data.recycle();
        }
    }
}
