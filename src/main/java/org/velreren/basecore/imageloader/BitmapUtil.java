/*
 * Decodes images into bitmaps scaled down to fit the device screen and crops bitmaps into circles.
 * decodeStream reads the whole stream into memory. decodeBytes then measures the image, derives a
 * power-of-two or multiple-of-eight sample size from screen size and pixel count, and decodes at
 * that size.
 */
package org.velreren.basecore.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {

    public static Bitmap decodeStream(Context appContext, InputStream inStream) {
        byte[] bytes = readStream(inStream);

        return decodeBytes(appContext, bytes);
    }


    /**
     * Returns the raw shrink factor. The lower bound keeps pixels at or below maxNumOfPixels, the
     * upper bound keeps both sides at least minSideLength, and -1 turns a limit off. When the
     * bounds clash, the pixel limit wins.
     */
    private static int computeRawSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        int lowerBound;
        if (maxNumOfPixels == -1) {
            lowerBound = 1;
        } else {
            lowerBound = (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        }

        int upperBound;
        if (minSideLength == -1) {
            upperBound = 128;
        } else {
            upperBound = (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
        }

        // Example: a 4000x3000 image on a 1080x1920 screen gives lowerBound
        // ceil(sqrt(12000000/2073600)) = 3 and upperBound min(2, 1) = 1, so 3 is returned.
        if (upperBound < lowerBound) {
            return lowerBound;
        }

        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    public static int calculateSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int sampleSize = computeRawSampleSize(options, minSideLength, maxNumOfPixels);

        int roundedSize;
        // Raw sizes up to 8 round up to a power of two, so 3 becomes 4; larger ones round up to a
        // multiple of 8, so 9 and 16 both become 16.
        if (sampleSize <= 8) {
            // round up to the next power of two
            roundedSize = 1;
            while (roundedSize < sampleSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (sampleSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    public static Bitmap decodeBytes(Context appContext, byte[] bytes) {
        final BitmapFactory.Options option = new BitmapFactory.Options();

        // The first pass only fills outWidth and outHeight, so the sample size can be chosen
        // before any pixels are allocated.
        option.inJustDecodeBounds = true;

        try {
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, option);

            DisplayMetrics displayMetrics = appContext.getResources().getDisplayMetrics();


            int screenWidth = displayMetrics.widthPixels;
            int screenHeight = displayMetrics.heightPixels;
            int targetDensity = displayMetrics.densityDpi;

            // The longer screen side is passed as the minimum side, and the screen area as the
            // pixel limit.
            int maxSide = (screenWidth > screenHeight) ? screenWidth : screenHeight;

            int maxNumPixels = screenWidth * screenHeight;
            int sampleSize = calculateSampleSize(option, maxSide, maxNumPixels);

            option.inTargetDensity = targetDensity;
            option.inSampleSize = sampleSize;
            option.inJustDecodeBounds = false;

            option.inDither = true;
            option.inPurgeable = true;
            option.inInputShareable = true;

            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, option);
        } catch (OutOfMemoryError err) {
            System.gc();
            return null;
        }
    }

    public static Bitmap toCircle(Bitmap bmp) {

        int originWidth = bmp.getWidth();
        int originHeight = bmp.getHeight();
        int minSide = Math.min(originWidth, originHeight);

        int circleRadius = minSide / 2;

        // Output is a square with the shorter side, transparent outside the drawn circle.
        Bitmap output = Bitmap.createBitmap(minSide, minSide, Bitmap.Config.ARGB_8888);
        output.setHasAlpha(true);

        BitmapShader shader = new BitmapShader(bmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // The shader is shifted to center the crop: a 300x200 bitmap moves left by 50, so its
        // middle 200x200 fills the circle.
        if (originWidth > originHeight) {
            matrix.setTranslate(-((originWidth - minSide) / 2), 0);
        } else {
            matrix.setTranslate(0, -((originHeight - minSide) / 2));
        }

        shader.setLocalMatrix(matrix);

        Paint paint = new Paint();

        paint.setAntiAlias(true);
        paint.setShader(shader);

        Canvas c = new Canvas(output);
        c.drawColor(0, PorterDuff.Mode.CLEAR);
        c.drawCircle(circleRadius, circleRadius, circleRadius, paint);

        c.setBitmap(null);
        return output;
    }

    /**
     * Reads until end of stream; on IOException it logs and returns an empty array. The input
     * stream is not closed here, so the caller keeps it.
     */
    private static byte[] readStream(InputStream stream) {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            int len = 0;

            while ((len = stream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
            outStream.flush();
            return outStream.toByteArray();

        } catch (IOException e) {
            ILog.error("BitmapUtil", e);
        } finally {
            try {
                outStream.close();
            } catch (IOException e) {
            }
        }
        return new byte[0];
    }

}
