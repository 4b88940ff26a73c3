/*
 * Decodes images downsampled toward the screen size and makes round or round-cornered copies of
 * bitmaps. Decoding buffers the data, measures it with a bounds-only pass, derives inSampleSize
 * from the display metrics through computeSampleSize and computeRawSampleSize, then decodes for
 * real. The shape helpers paint the source through a BitmapShader onto a new ARGB_8888 bitmap and
 * leave the input untouched.
 */
package com.iqiyi.basefinance.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.DisplayMetrics;

import org.velreren.basecore.imageloader.ILog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {
    /**
     * The stream is buffered fully because the bytes are decoded twice; it is not closed here, and
     * a read failure yields an empty array.
     */
    public static Bitmap decodeBitmap(Context c, InputStream inputStream) {
        byte[] bs = readStreamToBytes(inputStream);

        return decodeBitmap(c, bs);
    }

    public static Bitmap decodeBitmap(Context c, byte[] bs) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only fills outWidth and outHeight, allocating no pixels.
        options.inJustDecodeBounds = true;

        // An OutOfMemoryError in either decode is caught, a GC is requested and null returned; a
        // null array or Context throws instead.
        try {
            BitmapFactory.decodeByteArray(bs, 0, bs.length, options);

            DisplayMetrics dm = c.getResources().getDisplayMetrics();
            int dmWidth = dm.widthPixels;
            int dmHeight = dm.heightPixels;
            int densityDpi = dm.densityDpi;

            // minSideLength actually gets the longer screen side. Screen 1080x1920, image
            // 4000x3000: pixel bound ceil(sqrt(12000000/2073600)) = 3, side bound min(2, 1) = 1,
            // raw result 3, rounded to 4.
            int minSideLength = (dmWidth > dmHeight) ? (dmWidth) : (dmHeight);
            int maxNumOfPixels = dmWidth * dmHeight;

            int sampleSize = BitmapUtil.computeSampleSize(options,
                    minSideLength, maxNumOfPixels);

            // Target density comes from the display, and the sample size from the measured bounds
            // above.
            options.inTargetDensity = densityDpi;
            options.inSampleSize = sampleSize;
            options.inJustDecodeBounds = false;
            options.inDither = true;
            options.inPurgeable = true;
            options.inInputShareable = true;
            bitmap = BitmapFactory.decodeByteArray(bs, 0, bs.length, options);
        } catch (OutOfMemoryError e) {
            // may OOM, notify gc
            System.gc();
        }

        return bitmap;
    }

    /**
     * Crops the centered square of side min(width, height) and fills a circle of radius size/2
     * with it: a 300x200 input gives a 200x200 output.
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        int size = Math.min(width, height);
        int roundPx = size / 2;

        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        output.setHasAlpha(true);
        BitmapShader  bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // 把原图中间的正方形区域移到输出图的原点
        if (width > height) {
            // The shader is shifted so the centered square starts at the origin; integer division
            // drops a half pixel, so 301x200 still shifts by 50.
            matrix.setTranslate(-((width - size) / 2), 0);
        } else {
            matrix.setTranslate(0, -((height - size) / 2));
        }
        bitmapShader.setLocalMatrix(matrix);

        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(bitmapShader);

        Canvas canvas = new Canvas(output);
        // Clearing first and having alpha set keeps the area outside the circle fully transparent.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawCircle(roundPx, roundPx, roundPx, paint);

        // Detaches the canvas from the output so only the returned bitmap references it.
        canvas.setBitmap(null);

        return output;
    }

    /**
     * Keeps the source size and rounds each corner with radius roundPx on both axes.
     */
    public static Bitmap toRoundRectBitmap(Bitmap bitmap, int roundPx) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        output.setHasAlpha(true);
        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP);

        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(bitmapShader);

        final RectF rectF = new RectF(0, 0, output.getWidth(), output.getHeight());

        Canvas canvas = new Canvas(output);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        canvas.setBitmap(null);

        return output;
    }

    private static byte[] readStreamToBytes(InputStream in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        try {
            byte[] buffer = new byte[4096];

            // Copies in 4096-byte chunks until read returns -1.
            for (int len; -1 != (len = in.read(buffer));) {
                out.write(buffer, 0, len);
            }

            out.flush();

            return out.toByteArray();
        } catch (IOException e) {
            ILog.error("BitmapUtil", e);
        } finally {
            try {
                out.close();
            } catch (IOException e) {
            }
        }

        // After an IOException partial data is discarded and an empty array, not null, is
        // returned.
        return new byte[0];
    }

    /** 对应SDK的Bitmap计算缩放值 */
    public static int computeSampleSize(BitmapFactory.Options options,
                                        int minSideLength, int maxNumOfPixels) {
        // Up to 8 the raw factor becomes the next power of two (3 to 4, 5 to 8); above 8 the next
        // multiple of 8 (9 to 16, 17 to 24). The result is at least 1.
        int initialSize = computeRawSampleSize(options, minSideLength,
                maxNumOfPixels);

        int roundedSize = 0;

        if (initialSize <= 8) {
            roundedSize = 1;

            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    /**
     * -1 disables either limit. lowerBound is the smallest factor that brings w*h under
     * maxNumOfPixels; upperBound is the largest factor keeping both sides at least minSideLength,
     * or 128 without that limit.
     */
    private static int computeRawSampleSize(BitmapFactory.Options options,
                                            int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;

        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math
                .sqrt(w * h / maxNumOfPixels));

        int upperBound = 0;

        if (minSideLength == -1) {
            upperBound = 128;
        } else {
            upperBound = (int) Math.min(Math.floor(w / minSideLength),
                    Math.floor(h / minSideLength));
        }

        // When the bounds agree the side bound is returned if set; when they conflict the pixel
        // bound wins. An 800x600 image on a 1080x1920 screen gives lower 1, upper 0, so 1.
        if (lowerBound <= upperBound) {
            if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
                return 1;
            } else {
                return (minSideLength != -1) ? upperBound : lowerBound;
            }
        }

        return lowerBound;
    }

}
