package org.velreren.basecore.imageloader.impl.legacy;

import android.graphics.Bitmap;
import android.os.Build;

public abstract class Resource<T> {
    //memory size of this resource
    private int size;

    private T value;

    /**
     * The size is computed once here, before any subclass constructor body runs. Later changes to
     * the value do not update it.
     */
    public Resource(T resource) {
        value = resource;
        size = calculateSize(resource);
    }

    public T getValue() {
        return value;
    }
    /**
     * @return Memory size of this resource.
     */
    public int getSize() {
        return size;
    }

    /**
     * @return Memory size of this resource.
     */
    protected abstract int calculateSize(T value);

    /**
     * Returns the approximate size in memory of the given bitmap.
     * @param bitmap The bitmap.
     */
    public static int getBitmapSize(Bitmap bitmap) {
        // From KitKat, getAllocationByteCount counts the whole allocation, which can exceed
        // getByteCount for a reused bitmap. Before Honeycomb MR1, a 100×100 ARGB_8888 bitmap gives
        // 400 row bytes × 100 = 40000.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                return bitmap.getAllocationByteCount();
            } catch (Exception e) {
                return bitmap.getByteCount();
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getByteCount();
        }
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
