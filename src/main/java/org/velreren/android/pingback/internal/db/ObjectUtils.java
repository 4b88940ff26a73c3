/*
 * Converts Serializable objects to and from byte arrays using Java object serialization. Both
 * directions catch any Throwable, log it and return null instead of throwing.
 */
package org.velreren.android.pingback.internal.db;

import android.support.annotation.Nullable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.velreren.android.pingback.internal.logger.PingbackLog;

class ObjectUtils {
    private ObjectUtils(){}

    @Nullable
    static <T extends Serializable> T toObject(byte[] stream) {
        T object = null;
        ByteArrayInputStream in = null;
        ObjectInputStream ois = null;
        try {
            in = new ByteArrayInputStream(stream);
            ois = new ObjectInputStream(in);
            object = (T) ois.readObject();
            ois.close();
            in.close();
        } catch (Throwable e) {
            PingbackLog.e("byteArray2Object", e);
        } finally {
            // closeQuietly here covers the paths where construction or readObject throws before
            // the explicit closes above run.
            closeQuietly(in);
            closeQuietly(ois);
        }
        return object;
    }

    @Nullable
    static byte[] toBytes(Serializable object) {
        byte[] stream = null;
        if (object != null) {
            ByteArrayOutputStream out = null;
            ObjectOutputStream oos = null;
            try {
                out = new ByteArrayOutputStream();
                oos = new ObjectOutputStream(out);
                oos.writeObject(object);
                stream = out.toByteArray();
            } catch (Throwable e) {
                PingbackLog.e("object2ByteArray", e);
            } finally {
                closeQuietly(oos);
                closeQuietly(out);
            }
        }

        return stream;
    }

    /**
     * Swallows IOException from close, so cleanup cannot replace the result already computed.
     */
    private static void closeQuietly(@Nullable Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }

    }
}
