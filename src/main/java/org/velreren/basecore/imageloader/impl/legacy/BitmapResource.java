/*
 * Wraps a Bitmap as a Resource whose size comes from Resource.getBitmapSize through an overridable
 * hook.
 */
package org.velreren.basecore.imageloader.impl.legacy;

import android.graphics.Bitmap;

public class BitmapResource extends Resource {
    public BitmapResource(Bitmap bitmap) {
        super(bitmap);
    }

    @Override
    protected int calculateSize(Object data) {
        // Data that is not a Bitmap throws ClassCastException here.
        Bitmap bitmap = (Bitmap)data;
        return this.sizeOfBitmap(bitmap);
    }

    protected int sizeOfBitmap(Bitmap bitmap) {
        return Resource.getBitmapSize(bitmap);
    }
}
