/*
 * Static helpers for a video-editing flow: per-source frame cache directories, a little-endian int
 * file format, bitmap decoding, scaling and cropping, saving to disk, and registering saved images
 * with MediaStore. getDecodeFileDir derives one directory per source path, and createNoMediaFile
 * and deleteDecodeFileDir recompute that same directory rather than receiving it. writeDecode2File
 * serialises ints with convertInt2Byte, and convertByte2Int and convert2Int read that byte layout
 * back. The file-based decoders read image bounds first and then decode with a sample size or
 * scale factor derived from them, finishing with a Matrix or createScaledBitmap for the exact
 * size. The only shared state is the pair of constant size limits.
 */
package com.iqiyi.share.sdk.videoedit.controller.videoimages;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;

import com.iqiyi.pizza.ext.StringExtensionsKt;
import com.iqiyi.share.sdk.videoedit.utils.EditLogUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;

public class VideoImageUtils {

    private static final String logTag = VideoImageUtils.class.getSimpleName();
    /**
     * Cap on the longer side used by getScaledWidthAndHeight; declared float so the rate computed
     * there is a fractional division, not an integer one.
     */
    public static final float MAX_SCALE_WIDTH = 2000;
    public static final float MAX_SCALE_HEIGHT = 2000;

    /**
     * 获得SD卡绝对路径
     * @return
     */
    public static String getSdAbsolutePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Reads the default display's metrics on every call, so the value is in physical pixels and
     * reflects the current orientation.
     */
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        return metric.widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        return metric.heightPixels;
    }

    public static float getScreenDensity(Activity activity) {
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        return metric.density;
    }

    // 获取status_bar_height资源的ID
    public static int getStatusbarHeight(Activity activity) {
        Class<?> c;
        Object obj;
        Field field;
        int x;
        int statusBarHeight = 0;
        try {
            // Looks up the platform's internal dimen class by reflection, instantiates it only to
            // read the static field holding the resource id, then converts that id to pixels; any
            // exception along the way leaves the result at 0.
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = activity.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * Only the exact MEDIA_MOUNTED state counts, so a read-only mount is treated as unavailable
     * and the internal files directory is used instead.
     */
    private static boolean isExternalStorageMounted() {
        String status = Environment.getExternalStorageState();
        return status.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * A null or empty path returns null without touching storage. Otherwise the path is "<external
     * cache or files dir>/Frames/<md5 of filePath>", and the directory is created if absent. A
     * mkdirs failure is only logged, so callers still get the path even when it does not exist.
     */
    public static String getDecodeFileDir(Context context, String filePath) {
        String decodeFilePath = null;
        if (filePath != null && !filePath.isEmpty()) {
            String uuid = StringExtensionsKt.md5(filePath);
            if (isExternalStorageMounted()) {
                File file = new File(context.getExternalCacheDir().getAbsolutePath() + File.separator + "Frames");
                file = new File(file, uuid);
                decodeFilePath = file.getAbsolutePath();
            } else {
                String containing = context.getFilesDir() + File.separator + "Frames";
                File file = new File(containing, uuid);
                decodeFilePath = file.getAbsolutePath();
            }
            // mkdirs also creates the intermediate Frames directory on the first call for any
            // source.
            File dirFile = new File(decodeFilePath);
            if (!dirFile.exists()) {
                if (!dirFile.mkdirs()) {
                    EditLogUtils.e(logTag, "can not mkdir");
                } else {
                    EditLogUtils.d(logTag, "mkdir normal");
                }
            }
        }
        return decodeFilePath;
    }

    /**
     * Puts an empty ".nomedia" marker in the source's frame directory so media scanners skip the
     * extracted frames; an existing marker is left alone and creation errors are only printed.
     */
    public static void createNoMediaFile(Context context, String filePath) {
        String dir = getDecodeFileDir(context, filePath);
        if (dir != null) {
            String fileName = dir + "/.nomedia";
            File file = new File(fileName);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Resolves the directory the same way getDecodeFileDir does, which also recreates it if
     * missing, then deletes the files directly inside it and finally the directory itself.
     * Failures are only logged: the method returns true in every path, including when there was no
     * directory to resolve.
     */
    public static boolean deleteDecodeFileDir(Context context, String originPath) {
        String dir = getDecodeFileDir(context, originPath);
        String containing;
        if(dir != null) {
            containing = dir;
        } else {
            return true;
        }

        File file = new File(containing);
        if (file.exists()) {
            String[] files = file.list();
            // Deletion is one level deep; a non-empty subdirectory fails to delete and is only
            // logged, which in turn makes the parent delete fail.
            for (int i = 0; i < files.length; i++) {
                File file1 = new File(containing, files[i]);
                if (!file1.delete()) {
                    EditLogUtils.e(logTag, "can not delete");
                } else {
                    EditLogUtils.d(logTag, "delete normal");
                }
            }
            if (!file.delete()) {
                EditLogUtils.e(logTag, "can not delete");
            } else {
                EditLogUtils.d(logTag, "delete normal");
            }
        }
        return true;
    }

    /**
     * Produces evenly spaced start times from 0 using integer division, so the last time stays
     * below duration. Example: duration 10000, decodeNumber 3 gives step 3333 and times 0, 3333,
     * 6666. decodeNumber must be positive (zero throws ArithmeticException), and a duration below
     * decodeNumber gives step 0, so every time is 0.
     */
    public static int[] generateImageTimes(int duration, int decodeNumber) {
        int[] times = new int[decodeNumber];
        int step = duration / decodeNumber;
        for (int i = 0; i < decodeNumber; i++) {
            times[i] = i * step;
        }
        return times;
    }


    /**
     * Appends one record: the count as four little-endian bytes, followed by each array value in
     * the same layout. Null or empty paths are ignored, and I/O errors are logged rather than
     * thrown.
     */
    public static void writeDecode2File(String path, int decodeNumber, int[] array) {
        if (path == null || path.isEmpty()) {
            return;
        }
        FileOutputStream fileOutputStream = null;
        File file = new File(path);
        try {
            // Append mode keeps earlier records, so writing a fresh file requires removing the old
            // one first, for example with deleteDecode2File.
            fileOutputStream = new FileOutputStream(file, true);
            byte[] byte1 = convertInt2Byte(new int[]{decodeNumber});
            fileOutputStream.write(byte1, 0, byte1.length);
            byte[] arrayByte = convertInt2Byte(array);
            fileOutputStream.write(arrayByte, 0, arrayByte.length);
            fileOutputStream.flush();
        } catch (FileNotFoundException e) {
            Log.d(logTag, "FileNotFound");
            e.printStackTrace();
        } catch (IOException e) {
            Log.d(logTag, "IOException");
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    Log.d(logTag, "IOException");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 小尾序
     * @param byteArray
     * @return
     */
    public static int[] convertByte2Int(byte[] byteArray) {
        // Reads four bytes per int, lowest byte first; any trailing 1 to 3 bytes beyond a multiple
        // of four are dropped by the shift. Example: bytes 01 00 00 00 give 1, and FF FF FF FF
        // give -1.
        if (byteArray == null) {
            return null;
        } else {
            int[] intArray = new int[byteArray.length >> 2];
            for (int i = 0; i < intArray.length; i++) {
                // Each mask stops the byte's sign extension; without it a byte 0x80 would widen to
                // 0xFFFFFF80 and overwrite the higher bytes in the OR.
                intArray[i] = ((byteArray[i << 2] & 0xFF) << 0
                        | (byteArray[(i << 2) + 1] & 0xFF) << 8
                        | (byteArray[(i << 2) + 2] & 0xFF) << 16
                        | (byteArray[(i << 2) + 3] & 0xFF) << 24);
            }
            return intArray;
        }
    }

    /**
     * Decodes only the first four bytes with the same layout; a shorter array throws
     * ArrayIndexOutOfBoundsException. A null input returns 0, which cannot be told apart from an
     * encoded zero.
     */
    public static int convert2Int(byte[] byteArray) {
        if (byteArray == null) {
            return 0;
        } else {
            return ((byteArray[0] & 0xFF) << 0
                            | (byteArray[1] & 0xFF) << 8
                            | (byteArray[2] & 0xFF) << 16
                            | (byteArray[3] & 0xFF) << 24);
        }
    }

    /**
     * Inverse of convertByte2Int: every int becomes four bytes, low byte first. Example: 258
     * (0x102) becomes 02 01 00 00.
     */
    public static byte[] convertInt2Byte(int[] intArray) {
        if (intArray == null) {
            return null;
        } else {
            byte[] byteArray = new byte[intArray.length << 2];
            for (int i = 0; i < intArray.length; i++) {
                byteArray[i << 2] = (byte) ((intArray[i] >> 0) & 0xFF);
                byteArray[(i << 2) + 1] = (byte) ((intArray[i] >> 8) & 0xFF);
                byteArray[(i << 2) + 2] = (byte) ((intArray[i] >> 16) & 0xFF);
                byteArray[(i << 2) + 3] = (byte) ((intArray[i] >> 24) & 0xFF);
            }
            return byteArray;
        }
    }

    /**
     * Returns true when the file was already absent or was deleted, and false only when an
     * existing file could not be removed.
     */
    public static boolean deleteDecode2File(String path) {
        File file = new File(path);
        boolean rst = true;
        if (file.exists()) {
            rst = file.delete();
        }
        return rst;
    }

    /**
     * Shrinks so the longer side is at most 2000 while keeping the aspect ratio; smaller sizes are
     * returned unchanged. Square sizes take the height branch. Example: 4000x3000 gives rate 2.0
     * and 2000x1500; results are truncated by the int casts.
     */
    public static int[] getScaledWidthAndHeight(int orgWidth, int orgHeight) {
        int[] rst = new int[2];
        rst[0] = orgWidth;
        rst[1] = orgHeight;
        if (orgWidth > orgHeight) {
            if (orgWidth > MAX_SCALE_WIDTH) {
                double rate = orgWidth / MAX_SCALE_WIDTH;
                rst[0] = (int)(orgWidth / rate);
                rst[1] = (int)(orgHeight / rate);
            }
        } else {
            if (orgHeight > MAX_SCALE_HEIGHT) {
                double rate = orgHeight / MAX_SCALE_HEIGHT;
                rst[0] = (int)(orgWidth / rate);
                rst[1] = (int)(orgHeight / rate);
            }
        }
        return rst;
    }

    /**
     * Returns the smaller of the width and height ratios, which fits the old size inside the new
     * box. Note the argument order is width pair then height pair. Example: 1920x1080 into
     * 720x1280 gives min(0.375, 1.185) = 0.375. A zero old dimension returns 1.
     */
    public static float getScaleFactor(int oldWidth, int newWidth, int oldHeight, int newHeight) {
        float scaleFactor = 1.0f;
        if(oldWidth != 0 && oldHeight != 0) {
            scaleFactor = (float) newWidth / oldWidth;
            float scaleFactor1 = (float) newHeight / oldHeight;
            if (scaleFactor >= scaleFactor1) {
                scaleFactor = scaleFactor1;
            }
        }
        return scaleFactor;
    }

    /**
     * Decodes at full size with the requested pixel config; an OutOfMemoryError or
     * IllegalArgumentException is printed and null is returned.
     */
    public static Bitmap fromResToBitmap(Resources res, int resourceId, Bitmap.Config config) {
        BitmapFactory.Options opt = null;
        Bitmap bitmap = null;
        try {
            opt = new BitmapFactory.Options();
            opt.inSampleSize = 1;

            opt.inJustDecodeBounds = false;
            opt.inDither = false; // Disable Dithering
            opt.inPreferredConfig = config;
            bitmap = BitmapFactory.decodeResource(res, resourceId, opt);

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (IllegalArgumentException argumentException) {
            argumentException.printStackTrace();
        }
        return bitmap;
    }

    /**
     * A non-positive factor is treated as 1. The true flag enables filtering, so the scaled pixels
     * are smoothed rather than nearest-neighbour.
     */
    public static Bitmap scaleBigBitmap(Bitmap originBitmap, float scaleFactor) {
        Matrix matrix = new Matrix();
        if (scaleFactor <= 0) {
            scaleFactor = 1.0f;
        }
        matrix.postScale(scaleFactor, scaleFactor);
        return Bitmap.createBitmap(originBitmap, 0, 0, originBitmap.getWidth(), originBitmap.getHeight(),
                matrix, true);
    }

    /**
     * Wraps the pixel array as an RGB_565 bitmap, so alpha and colour depth are reduced, scales it
     * with scaleBigBitmap, and copies the result back into a new row-major array sized to the
     * scaled dimensions. data must hold at least orgDataWidth * orgDataHeight values.
     */
    public static int[] getScaleBigData(int[] data, int orgDataWidth, int orgDataHeight, float scale) {
        Bitmap tempBitmap = Bitmap.createBitmap(data, orgDataWidth, orgDataHeight, Bitmap.Config.RGB_565);
        Bitmap bitmap = scaleBigBitmap(tempBitmap, scale);
        if (bitmap != null) {
            int scaleWidth = bitmap.getWidth();
            int scaleHeight = bitmap.getHeight();
            int[] rstData = new int[scaleWidth * scaleHeight];
            bitmap.getPixels(rstData, 0, scaleWidth, 0, 0, scaleWidth, scaleHeight);

            // Both bitmaps are recycled only after getPixels, because rstData already holds its
            // own copy of the pixels.
            if(tempBitmap != null && !tempBitmap.isRecycled()) {
                tempBitmap.recycle();
            }
            if(bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            return rstData;
        } else {
            return null;
        }
    }

    /**
     * Centre-crops the pixel array to the target size, clamped to the source. On an axis where the
     * target is larger, the full extent is kept from offset 0. Example: 1280x720 to 720x720 gives
     * x = 280, y = 0 and a 720x720 result. The returned array is a new row-major buffer, and the
     * intermediate bitmaps are recycled.
     */
    public static int[] getAbitrayData(int[] data, int orgDataWidth, int orgDataHeight, int dstDataWidth, int dstDataHeight) {
        Bitmap tempBitmap = Bitmap.createBitmap(data, orgDataWidth, orgDataHeight, Bitmap.Config.RGB_565);
        int dataWidth;
        int dataHeight;
        Bitmap bitmap = null;

        if(tempBitmap != null) {
            int x = (orgDataWidth - dstDataWidth) / 2 > 0 ? (orgDataWidth - dstDataWidth) / 2 : 0;
            int y = (orgDataHeight - dstDataHeight) / 2 > 0 ? (orgDataHeight - dstDataHeight) / 2 : 0;
            dataWidth = Math.min(dstDataWidth, orgDataWidth);
            dataHeight = Math.min(dstDataHeight, orgDataHeight);
            bitmap = Bitmap.createBitmap(tempBitmap, x, y, dataWidth, dataHeight);

            if (bitmap == null) {
                return null;
            } else {
                data = new int[dataWidth * dataHeight];
                bitmap.getPixels(data, 0, dataWidth, 0, 0, dataWidth, dataHeight);
            }
        } else {
            data = null;
        }
        if(tempBitmap != null && !tempBitmap.isRecycled()) {
            tempBitmap.recycle();
        }
        if(bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return data;
    }

    /**
     * Same centre crop as getAbitrayData, but on a Bitmap; the source is not recycled, so the
     * caller keeps ownership of it.
     */
    public static Bitmap getAbitrayBitmap(Bitmap bitmap, int dstDataWidth, int dstDataHeight) {
        if (bitmap == null) {
            return null;
        }
        int orgDataWidth = bitmap.getWidth();
        int orgDataHeight = bitmap.getHeight();

        int x = (orgDataWidth - dstDataWidth) / 2 > 0 ? (orgDataWidth - dstDataWidth) / 2 : 0;
        int y = (orgDataHeight - dstDataHeight) / 2 > 0 ? (orgDataHeight - dstDataHeight) / 2 : 0;
        int width = Math.min(dstDataWidth, orgDataWidth);
        int height = Math.min(dstDataHeight, orgDataHeight);
        return Bitmap.createBitmap(bitmap, x, y, Math.min(width, orgDataWidth), Math.min(height, orgDataHeight));
    }

    /**
     * Scales so the shorter side equals maxLength, then centre-crops to a maxLength square.
     * Example: 1920x1080 with maxLength 200 scales to 355x200 (integer division), then crops from
     * x = 77 to give 200x200.
     */
    public static Bitmap getCenterInBitmap(Bitmap bitmap, int maxLength) throws OutOfMemoryError {
        if (bitmap == null) {
            return null;
        }

        int orgWidth = bitmap.getWidth();
        int orgHeight = bitmap.getHeight();
        int tempWidth = orgWidth;
        int tempHeight = orgHeight;
        if (orgWidth > orgHeight) {
            tempWidth = orgWidth * maxLength / orgHeight;
            tempHeight = maxLength;
        } else {
            tempHeight = orgHeight * maxLength / orgWidth;
            tempWidth = maxLength;
        }

        Bitmap resultBitmap = Bitmap.createScaledBitmap(bitmap, tempWidth, tempHeight, true);
        // When both scaled sides already equal maxLength (a square source), the crop is skipped
        // and the scaled bitmap is returned as is.
        if (tempWidth != maxLength || tempHeight != maxLength) {
            int newX = tempWidth > tempHeight ? ((tempWidth - maxLength) / 2) : 0;
            int newY = tempWidth > tempHeight ? 0 : ((tempHeight - maxLength) / 2);
            resultBitmap = Bitmap.createBitmap(resultBitmap, newX, newY, maxLength, maxLength);
        }
        return resultBitmap;
    }

    /**
     * Negative sizes return null up front. A zero size, or running out of memory, makes
     * createScaledBitmap throw, and both are caught so the result is null.
     */
    public static Bitmap resizeBitmapSmooth(Bitmap bmpOriginal, int newWidth, int newHeight) {
        Bitmap ret = null;
        if (bmpOriginal == null || newWidth < 0 || newHeight < 0) {
            return null;
        }
        try {
            ret = Bitmap.createScaledBitmap(bmpOriginal, newWidth, newHeight, true);
        } catch (OutOfMemoryError oom) {

        } catch (IllegalArgumentException iae) {

        }

        return ret;
    }

    /**
     * Sample size is the longer side divided by the target using integer division, raised to 1
     * when the source is smaller. This keeps the decoded longer side at or above the target before
     * the final resize. Example: 4000 with target 1000 gives 4 (1000 px), and 3500 gives 3 (about
     * 1166 px).
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int maxNumOfPixels) {
        int inSampleSize = 1;
        final int orgBitmapMax = Math.max(options.outWidth, options.outHeight);
        inSampleSize = orgBitmapMax / maxNumOfPixels;
        if (inSampleSize == 0) {
            inSampleSize = 1;
        } else if(inSampleSize > 1) {
            if(orgBitmapMax > maxNumOfPixels
                    && orgBitmapMax / inSampleSize < maxNumOfPixels) {
                inSampleSize--;
            }
        }
        return inSampleSize;
    }

    /**
     * Decodes in two passes through one file descriptor: a bounds-only pass picks the sample size,
     * then an RGB_565 pass decodes. The longer side is then resized to exactly maxNumOfPixels,
     * enlarging images that were smaller. Failures are logged and return null.
     */
    public static Bitmap resizeBigImage(Context context, Uri uri, int maxNumOfPixels) {
        Bitmap bitmap = null;
        FileDescriptor fileDescriptor = null;
        ParcelFileDescriptor parcelFileDescriptor = null;
        try {
            parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
            fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inSampleSize = 1;

            // Bounds-only decoding fills outWidth and outHeight without allocating pixels, which
            // calculateInSampleSize needs before the real decode.
            opt.inJustDecodeBounds = true;
            BitmapFactory.decodeFileDescriptor(fileDescriptor, null, opt);
            opt.inSampleSize = calculateInSampleSize(opt, maxNumOfPixels);

            opt.inJustDecodeBounds = false;
            opt.inDither = false; // Disable Dithering
            opt.inPreferredConfig = Bitmap.Config.RGB_565;
            bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, opt);
            if (bitmap == null) {
                EditLogUtils.d(logTag, "source bitmap == null");
                return null;
            } else {
                int srcWidth = bitmap.getWidth();
                int srcHeight = bitmap.getHeight();
                // Example: a decoded 1166x875 with target 1000 gives scale 0.857 and a 1000x750
                // result. Scales within 0.0001 of 1 skip the extra resize.
                double scale = maxNumOfPixels * 1.0 / Math.max(srcWidth, srcHeight);
                if (Math.abs(scale - 1.0) > 0.0001) {
                    double width = scale * bitmap.getWidth();
                    double height = scale * bitmap.getHeight();
                    // If resizeBitmapSmooth fails, the null it returns is passed on to the caller
                    // instead of the unresized bitmap.
                    bitmap = VideoImageUtils.resizeBitmapSmooth(bitmap, (int) width,
                            (int) height);
                }
                return bitmap;
            }
        } catch (OutOfMemoryError e) {
            EditLogUtils.d(logTag, "outOfMemory");
        } catch (IOException e) {
            EditLogUtils.d(logTag, "parcel file io exception");
        } finally {
            // The finally block closes the descriptor on every exit, including the early returns
            // inside the try.
            if (parcelFileDescriptor != null) {
                try {
                    parcelFileDescriptor.close();
                } catch (IOException e) {
                    EditLogUtils.d(logTag, "parcel file close exception");
                }
            }
        }

        return null;
    }

    /**
     * 判断是否竖图
     */
    public static boolean isPortraitImage(String filePath) {

        // Reads only the header; square images count as not portrait.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        return options.outHeight > options.outWidth;
    }

    /**
     * 获得图片的宽高比
     */
    public static float getPicWHRatio(String filePath) {
        // Header-only read; a zero width or height returns 1. Example: 1920x1080 gives about
        // 1.777.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int width = options.outWidth;
        int height = options.outHeight;
        if (width == 0 || height == 0) {
            return 1;
        } else {
            return (float) width / height;
        }
    }

    public static Bitmap resizeBigImage(Context context, String filePath, int maxNumOfPixels) {
        return resizeBigImage(context, Uri.parse("file://" + filePath), maxNumOfPixels);
    }

    /**
     * Reads bounds, fits them into maxLength x maxHeight (swapping width and height for 90 or 270
     * degree orientations), decodes with inSampleSize = floor(1 / factor), and then rotates. The
     * Matrix scales the bitmap only when the factor is above 1. Null or empty names return null.
     */
    public static Bitmap fromFileToScaleBitmap(
            String filename, int maxLength, int maxHeight, int orientation) {
        Bitmap bitmap = null;
        if (filename == null || "".equals(filename)) {
            return null;
        }
        int imgWidth;
        int imgHeight;

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        bitmap = BitmapFactory.decodeFile(filename, options);
        imgWidth = options.outWidth;
        imgHeight = options.outHeight;
        float scaleFactor = 1.0f;
        if (orientation == 0 || orientation == 180) {
            scaleFactor = VideoImageUtils.getScaleFactor(imgWidth, maxLength, imgHeight, maxHeight);
        } else {
            scaleFactor = VideoImageUtils.getScaleFactor(imgHeight, maxLength, imgWidth, maxHeight);
        }
        options.outWidth = (int) (imgWidth * scaleFactor);
        options.outHeight = (int) (imgHeight * scaleFactor);
        options.inJustDecodeBounds = false;
        options.inDither = false; // Disable Dithering
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // Downscaling comes only from sampling, so the decoded image can stay larger than the box.
        // Example: factor 0.4 gives 1 / 0.4 = 2.5, truncated to 2, so the image is decoded at half
        // size. Factors above 1 give 0, which becomes 1.
        int value = (int) (1 / scaleFactor);
        options.inSampleSize = (value > 0 ? value : 1);
        bitmap = BitmapFactory.decodeFile(filename, options);

        if (bitmap != null) {
            Matrix matrix = new Matrix();
            // Rotation is applied before the optional scale; a 90 or 270 degree orientation swaps
            // the output width and height.
            matrix.postRotate(orientation);

            if (scaleFactor > 1.0f) {
                matrix.postScale(scaleFactor, scaleFactor);
            }
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                    matrix, false);
        }
        return bitmap;
    }


    /**
     * Reads only the header; null or empty paths return {0, 0}.
     */
    public static int[] getImageWidthAndHeight(final String filePath) {
        int[] wh = {0, 0};
        if (filePath == null || "".equals(filePath)) {
            return wh;
        }

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        wh[0] = options.outWidth;
        wh[1] = options.outHeight;
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return wh;
    }

    /**
     * 将图片保存为jpg文件
     * @param bitmap 要保存的bitmap
     * @param path 保存路径名
     */
    public static void saveBitmapJPEG(Bitmap bitmap, String path) {
        saveBitmapJPEG(bitmap, new File(path));
    }

    public static void saveBitmapPNG(Bitmap bitmap, String path) {
        saveBitmapPNG(bitmap, new File(path));
    }

    /**
     * Writes at quality 100, which PNG ignores because it is lossless. Errors are logged and,
     * unlike the JPEG variant, any partly written file is kept.
     */
    public static void saveBitmapPNG(Bitmap bitmap, File file) {
        OutputStream stream = null;
        try {
            stream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } catch (Exception e) {
            EditLogUtils.e(logTag, e.toString());
        } finally {
            try {
                if (stream != null) {
                    // flush runs before close so buffered bytes reach the file even though
                    // compress returned normally.
                    stream.flush();
                    stream.close();
                }
            } catch (IOException ie) {
                EditLogUtils.e(logTag, ie.toString());
            }
        }
    }

    /**
     * 将图片保存为jpg文件
     * @param bitmap 要保存的bitmap
     * @param file 保存文件对象
     */
    public static void saveBitmapJPEG(Bitmap bitmap, File file) {
        // Writes at quality 100. The file is deleted when compress reports false or when flush or
        // close fails. If the stream could not be opened, nothing is deleted.
        OutputStream stream = null;
        boolean saved = false;
        try {
            stream = new FileOutputStream(file);
            saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        } catch (Exception e) {
            EditLogUtils.e(logTag, e.toString());
        } finally {
            try {
                if (stream != null) {
                    stream.flush();
                    stream.close();
                }
            } catch (IOException ie) {
                saved = false;
                EditLogUtils.e(logTag, ie.toString());
            }
            // The stream != null test limits deletion to the case where this method opened, and
            // thus may have created, the file.
            if (stream != null && !saved) {
                file.delete();
            }
        }
    }

    /**
     * 更新Media数据库中的图片数据，用于联动式更新Gallery的界面
     * 该方法应该在将图片保存到内存卡以后调用
     * @param context
     * @param path 要更新的媒体数据
     */
    public static Uri updateImage2MediaStore(Context context, String path) {
        // Inserts one row into the external images table. Title and display name are the text
        // after the last '/', and the MIME type is "image/" plus the text after the last '.', so
        // "/a/b.jpg" gives "image/jpg". Null or empty paths, and any insert exception, return
        // null.
        if(path != null && !path.equals("")) {
            Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            ContentResolver resolver = context.getContentResolver();
            //获取名称和格式
            String name = path.substring(path.lastIndexOf("/") + 1, path.length());
            // A path without a '.' gives lastIndexOf -1, so the whole path becomes the MIME
            // subtype.
            String type = path.substring(path.lastIndexOf(".") + 1, path.length());
            //准备要存入数据库的值
            ContentValues values = new ContentValues(6);           //6是values内部成员个数
            // The date-taken value is stored in milliseconds since the epoch.
            long dateSec = System.currentTimeMillis();
            values.put(MediaStore.Images.ImageColumns.TITLE, name);
            values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, name);
            values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, dateSec);
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE,"image/" + type);
            values.put(MediaStore.Images.ImageColumns.DATA, path);
            File file = new File(path);
            long size = 0;
            // A missing file is still inserted, with a size of 0.
            if (file != null && file.exists()) {
                size = file.length();
            }
            values.put(MediaStore.Images.ImageColumns.SIZE, size);
            //向数据库插入数据
            Uri uri = null;
            try {
                uri = resolver.insert(baseUri, values);
            } catch (Exception e) {

            }
            return uri;
        } else {
            return null;
        }
    }
}
