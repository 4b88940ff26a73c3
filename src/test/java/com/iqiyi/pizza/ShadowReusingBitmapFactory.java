package com.iqiyi.pizza;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.InputStream;

/**
 * The device's part of BitmapFactory that Fresco's decoder (ArtDecoder) needs: a stream decodes into
 * the reusable bitmap handed in as Options.inBitmap, and that bitmap is returned. Robolectric's legacy
 * BitmapFactory returns a new bitmap instead, which ArtDecoder refuses (IllegalStateException), so an
 * image the app loads through Fresco with a listener never arrives. This decodes as Robolectric does
 * and copies the pixels into inBitmap. A test class that needs such images names it in its @Config.
 */
@Implements(BitmapFactory.class)
public class ShadowReusingBitmapFactory extends ShadowBitmapFactory {

    @Implementation
    protected static Bitmap decodeStream(InputStream stream, Rect padding, BitmapFactory.Options options) {
        Bitmap decoded = ShadowBitmapFactory.decodeStream(stream, padding, options);
        Bitmap reused = options == null || options.inJustDecodeBounds ? null : options.inBitmap;
        if (decoded == null || reused == null) {
            return decoded;
        }
        int width = decoded.getWidth();
        int height = decoded.getHeight();
        int[] pixels = new int[width * height];
        decoded.getPixels(pixels, 0, width, 0, 0, width, height);
        reused.reconfigure(width, height, decoded.getConfig());
        reused.setPixels(pixels, 0, width, 0, 0, width, height);
        return reused;
    }
}
