/*
 * Builds the string keys used to cache decoded video frames, and reads a photo's EXIF orientation
 * as a clockwise rotation in degrees for the runnables that decode pictures.
 */
package com.iqiyi.share.sdk.videoedit.controller.mediadata;

import android.media.ExifInterface;

import com.iqiyi.share.sdk.videoedit.utils.EditLogUtils;

import java.io.IOException;

public class MediaDataUtils {


    private static final String logTag = MediaDataUtils.class.getSimpleName();

    /**
     * Joins the path, size and frame time with '#', so "a.mp4", 320, 180, 5000 gives
     * "a.mp4#320#180#5000"; the key is also logged at debug level.
     */
    public static String generateVideoImageCacheKey(String filePath, int reqWidth, int reqHeight, long frameTime) {
        StringBuilder stringBuilder = new StringBuilder(filePath);
        stringBuilder.append("#");
        stringBuilder.append(String.valueOf(reqWidth));
        stringBuilder.append("#");
        stringBuilder.append(String.valueOf(reqHeight));
        stringBuilder.append("#");
        stringBuilder.append(String.valueOf(frameTime));
        EditLogUtils.d(logTag, stringBuilder.toString());
        return stringBuilder.toString();
    }




    /**
     * 获取图片角度
     */
    static public int getImageAngel(String filePath) {
        int angle = 0;
        ExifInterface exif = null;
        // If the file cannot be opened, exif stays null and the method returns 0.
        try {
            exif = new ExifInterface(filePath);
        } catch (IOException e) {

            e.printStackTrace();
        }
        if (exif != null) {
            // 读取图片中相机方向信息
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);
            // Only the three plain rotations are mapped; undefined, normal, mirrored and
            // transposed orientations all fall through and leave 0.
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    angle = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    angle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    angle = 90;
                    break;
            }

        }
        return angle;
    }

}
