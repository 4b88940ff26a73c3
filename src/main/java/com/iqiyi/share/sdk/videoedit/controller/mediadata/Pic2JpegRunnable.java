/*
 * Decodes one picture file on whatever thread runs it and turns it upright using its EXIF angle.
 * It then hands the result to the listener on the main thread. The decode is bounded by the larger
 * requested dimension. decodeType picks between delivering the rotated Bitmap and delivering a
 * copy of its ARGB pixels.
 */
package com.iqiyi.share.sdk.videoedit.controller.mediadata;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;

import com.iqiyi.share.sdk.videoedit.controller.videoimages.VideoImageUtils;

public class Pic2JpegRunnable implements Runnable {


    private Context context;
    private String picPath;
    private int reqHeight;
    private int reqWidth;
    private int decodeType;
    private IVideoFrameLoadListener listener;
    private Handler handler;
    private static final String logTag = Pic2JpegRunnable.class.getSimpleName();
    /**
     * run only checks for TYPE_BITMAP, so any other value, TYPE_DATA included, takes the
     * pixel-array path.
     */
    public static final int TYPE_DATA = 0x101;
    public static final int TYPE_BITMAP = 0x102;


    public Pic2JpegRunnable(Context context,String picPath, int reqWidth, int reqHeitht,int decodeType,IVideoFrameLoadListener listener) {
        this.context = context;
        this.picPath = picPath;
        this.reqHeight = reqHeitht;
        this.reqWidth = reqWidth;
        this.decodeType = decodeType;
        this.listener = listener;
        // The handler is bound to the main looper, so listener callbacks run on the UI thread even
        // when run executes on a worker.
        handler = new Handler(Looper.getMainLooper());
    }
    @Override
    public void run() {
        int angel = MediaDataUtils.getImageAngel(picPath);
        // The bound is the larger request side; for example, 720x1280 passes 1280.
        Bitmap bitmap = VideoImageUtils.resizeBigImage(context, picPath,  Math.max(reqWidth,reqHeight));
            Matrix matrix = new Matrix();
            matrix.postRotate(angel);
            // Bitmap.createBitmap may return the source itself when the matrix changes nothing, as
            // at angle 0. The identity check below therefore keeps the returned bitmap from being
            // recycled.
            final Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (bitmap != null && bitmap != rotated && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            final int width = rotated.getWidth();
            final int height = rotated.getHeight();

            if(listener != null){

                if(decodeType == TYPE_BITMAP){
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onPicFrameLoad(rotated,width,height,reqWidth,reqHeight);
                        }
                    });
                }else {
                    // One int per pixel; for example, a 1080x1920 result needs about two million
                    // ints. The callback gets the rotated size together with the requested size.
                    final int[] pixels = new int[ width * height];
                    rotated.getPixels(pixels, 0, width, 0, 0, width, height);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onPicFrameDataLoad(pixels,width,height,reqWidth,reqHeight);
                        }
                    });
                }


            }
        }
    }
