/*
 * Works like the plain picture runnable: it decodes, rotates by EXIF angle and posts to the
 * listener on the main thread. The decode bound here is derived from the picture's ratio and the
 * requested width. In data mode it does not copy the whole image. It copies a vertically centred
 * band whose height matches reqWidth:reqHeight at the bitmap's full width, clamped to the whole
 * image when the bitmap is too short.
 */
package com.iqiyi.share.sdk.videoedit.controller.mediadata;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;

import com.iqiyi.share.sdk.videoedit.controller.videoimages.VideoImageUtils;

public class VerticalPic2JpegRunnable implements Runnable {


    private Context context;
    private String picPath;
    private int reqWidth;
    private int reqHeight;
    private int decodeType;
    private IVideoFrameLoadListener listener;
    private Handler handler;

    public static final int TYPE_DATA = 0x101;
    public static final int TYPE_BITMAP = 0x102;
    private static final String logTag = VerticalPic2JpegRunnable.class.getSimpleName();

    public VerticalPic2JpegRunnable(Context context,String picPath, int reqWidth, int reqHeitht,  int decodeType, IVideoFrameLoadListener listener) {
        this.context = context;
        this.picPath = picPath;
        this.reqWidth = reqWidth;
        this.reqHeight = reqHeitht;
        this.decodeType = decodeType;
        this.listener = listener;
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void run() {

        // picWidth is reqWidth divided by this ratio. For a 90 or 270 degree picture, picHeight is
        // reqWidth multiplied by it instead. For example, with reqWidth 720 and ratio 0.75,
        // picHeight is 960 unrotated and 540 rotated.
        float picRatio = VideoImageUtils.getPicWHRatio(picPath);

        int angel = MediaDataUtils.getImageAngel(picPath);
        int picWidth = (int) (reqWidth / picRatio);
        int picHeight;
        if(angel == 90 ||  angel == 270){
             picHeight = (int) (reqWidth * picRatio);
        }else {
            picHeight = picWidth;
        }

            // The bound is the larger of reqWidth and picHeight; for the 960 case above, that is
            // 960.
            Bitmap bitmap = VideoImageUtils.resizeBigImage(context, picPath,  Math.max(reqWidth,picHeight));

            Matrix matrix = new Matrix();
            matrix.postRotate(angel);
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

                    // This is the band height giving the requested aspect at full width. For a
                    // 720x1280 bitmap and a 720x720 request, it is 720, starting at row 280. For a
                    // 720x960 bitmap and a 720x1280 request, the start would be -160, so the band
                    // becomes the full 960 rows.
                    int option_Height = (int) (width / ((float) reqWidth / reqHeight)) ;
                    int option_Y = (height - option_Height)/2;
                    if(option_Y < 0){
                        option_Y = 0;
                        option_Height = height;
                    }
                    final int[] pixels = new int[width * option_Height];
                    rotated.getPixels(pixels, 0, width, 0, option_Y, width, option_Height);
                    // option_Height is reassigned above, so a final copy is needed for the
                    // anonymous callback to capture it.
                    final int finalOption_Height = option_Height;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The height passed is the band height, not the bitmap height.
                            listener.onPicFrameDataLoad(pixels,width, finalOption_Height,reqWidth,reqHeight);
                        }
                    });
                }


            }
        }
    }
