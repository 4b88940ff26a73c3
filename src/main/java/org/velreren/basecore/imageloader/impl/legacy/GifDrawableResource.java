package org.velreren.basecore.imageloader.impl.legacy;

import org.velreren.basecore.imageloader.gif.GifDrawable;

/**
 * A version of {@link org.velreren.basecore.imageloader.impl.legacy.Resource} for {@link org.velreren.basecore.imageloader.gif.GifDrawable}
 */
public class GifDrawableResource extends Resource<GifDrawable> {

    public GifDrawableResource(GifDrawable value) {
        super(value);
    }

    @Override
    protected int calculateSize(GifDrawable value) {
        // value must not be null. For example, a 100×100 ARGB_8888 first frame (40000 bytes) and
        // 5000 data bytes give 85000.
        int size = 0;

        //return the size of drawable that might be displayed in memory.
        size += Resource.getBitmapSize(value.getFirstFrame()) * 2;
        size += value.getData().length;

        return size;
    }


}
