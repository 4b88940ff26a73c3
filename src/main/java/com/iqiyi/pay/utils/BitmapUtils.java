/*
 * Decodes an image file, shrinking it by an integer sample size when both sides exceed maxSize.
 */
package com.iqiyi.pay.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {

    public static Bitmap compressBitmapWidthHeight(String filename, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call only fills outWidth and outHeight. The decode
        // that is actually returned happens below.
        Bitmap bitmap = BitmapFactory.decodeFile(filename, options);
        int srcWidth = options.outWidth;
        int srcHeight = options.outHeight;

        if (srcHeight > maxSize && srcWidth > maxSize) {
            options = new BitmapFactory.Options();
            // The divisor is the smaller side. For example, 4000x3000 with maxSize 1000 gives
            // 3000/1000 = 3. maxSize must be positive because it is used as a divisor here.
            options.inSampleSize = srcWidth < srcHeight ? srcWidth / maxSize : srcHeight / maxSize;
            bitmap = BitmapFactory.decodeFile(filename, options);
        } else {
            bitmap = BitmapFactory.decodeFile(filename);
        }
        return bitmap;
    }
}
