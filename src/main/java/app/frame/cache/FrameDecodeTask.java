/*
 * Background job that takes each requested timestamp in turn. It reads the frame from a JPEG
 * already saved on disk, or extracts it and saves it, then decodes that JPEG again at a target
 * size. The result is stored in BitmapCache under a key built from its actual dimensions. It is
 * then posted to the main thread as a bitmap or as a pixel array, depending on the decode type.
 * The delivery runnables read the listener, width and height fields when they later run.
 */
package app.frame.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

import app.frame.util.ImageUtils;

import app.log.Logger2;

public class FrameDecodeTask implements Runnable {

    private static final String TAG = "i";

    private Context context;

    private String path;

    private FrameExtractor extractor;

    private long[] timestamps;

    private DecodeType decodeType;

    /**
     * Package-visible so BitmapDelivery and PixelDelivery can call it. When it is null, frames are
     * still decoded and cached but never delivered.
     */
    FrameListener listener;

    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever pool thread runs the
     * task.
     */
    private Handler mainHandler;

    int width;

    int height;

    /**
     * 按原图比例调整目标尺寸
     */
    private boolean scaleToFit;

    public FrameDecodeTask(Context context, String path, int targetWidth, int targetHeihgt, boolean scaleToFit,
                           long[] timestamps, DecodeType type, FrameListener listener){
        this.context = context;
        this.path = path;
        this.width = targetWidth;
        this.height = targetHeihgt;

        this.timestamps = timestamps;
        this.decodeType = type;
        this.listener = listener;
        this.scaleToFit = scaleToFit;

        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void run() {
        // A null path ends the task before any extractor is built, and no listener callback is
        // made.
        if(path == null){
            Logger2.debug(TAG, "current file Path == null");
            return;
        }

        // The extractor is created once per task and reused for every timestamp.
        if(extractor == null){
            extractor = new FrameExtractor(context, path);
        }
        extractor.setListener(listener);

        extractor.setDataSource(path);
        String frameDir;

        for(int i = 0; i < timestamps.length; i++){
            boolean existed = false;
            Bitmap bitmap = null;

            // The directory is derived again on every pass. An empty result aborts the whole task,
            // so no later timestamp is decoded.
            frameDir = ImageUtils.getFrameDir(context, path);
            if(TextUtils.isEmpty(frameDir)){
                Logger2.error(TAG, "decode frame dir == null");
                return;
            }
            // Each frame file is named by its timestamp, e.g. stamp 2000 gives
            // <frameDir>/2000.jpg. A repeated request therefore finds the saved JPEG and skips
            // extraction.
            String currentDecodePath = frameDir + File.separator + String.valueOf(timestamps[i]) + ".jpg";
            File frameFile = new File(currentDecodePath);
            if(frameFile.exists()){
                existed = true;
                bitmap = BitmapFactory.decodeFile(currentDecodePath);
            }else{
                long time1 = System.currentTimeMillis();
                bitmap = extractor.getFrame(timestamps[i],width,height);
                long time2 = System.currentTimeMillis();
                Log.d(TAG,"getFrame time: " +(time2-time1));
            }

            // Only freshly extracted frames are saved. A failed extraction skips this timestamp
            // with no callback, while a saved file that fails to decode still reaches the resize
            // step.
            if(!existed){
                if(bitmap == null){
                    continue;
                }
                ImageUtils.saveToPath(bitmap, currentDecodePath);
            }
            int realWidth = width;
            int realHeight = height;

            // Enlarges one target side to match the frame's aspect ratio. With a 100x100 target
            // and a 1920x1080 frame, originalScale is 1.777, which is >= 1.0, so realWidth becomes
            // (int)(100 * 1.777) = 177 and realHeight stays 100.
            if(scaleToFit){
                float integralScale = (float) width / height;
                float originalScale = 0.0f;
                if(bitmap != null && !bitmap.isRecycled()){
                   originalScale = (float)bitmap.getWidth() / bitmap.getHeight();
                }
                // originalScale stays 0 when the bitmap is missing or recycled, which leaves the
                // target size unchanged.
                if(originalScale > 0){
                    if(originalScale >= integralScale){
                        realWidth = (int) (height * originalScale);
                    }else{
                        realHeight = (int) (width / originalScale);
                    }
                }
            }
            long timestemp = timestamps[i];
            //recylce first
            if(bitmap != null && !bitmap.isRecycled()){
                bitmap.recycle();
            }
            //resize the bitmap to proxy integral size
            long time3 = System.currentTimeMillis();
            // The longer side bounds the decode; for example, 177x100 asks for 177 pixels on the
            // longer edge.
            Bitmap resizedBitmap = ImageUtils.decodeFromPath(context, currentDecodePath, Math.max(realWidth, realHeight));
            long time4 = System.currentTimeMillis();
            Log.d(TAG,"resize time: " +(time4-time3));
            if (resizedBitmap == null){
                continue;
            }
            // The key uses the resized bitmap's actual dimensions. FrameLoader.getFrame only hits
            // when it is called with exactly those dimensions.
            realWidth = resizedBitmap.getWidth();
            realHeight = resizedBitmap.getHeight();

            String key = CacheKeys.buildKey(path, realWidth, realHeight, timestamps[i]);
            BitmapCache.getInstance().put(key, resizedBitmap);
            if(listener != null){
                Logger2.debug(TAG, "decode time stamp: " + timestamps[i]);
                if(decodeType == DecodeType.DECODE_TYPE_BITMAP){
                    // A zero delay just queues the delivery on the main thread. The same bitmap
                    // instance also stays in the cache.
                    mainHandler.postDelayed(new BitmapDelivery(this, resizedBitmap, timestemp), 0);
                }else{
                    // Pixels are copied with stride realWidth, so the array holds realWidth *
                    // realHeight ARGB ints, e.g. 177 * 99 = 17,523.
                    int[] pixels = new int[realWidth * realHeight];
                    resizedBitmap.getPixels(pixels, 0, realWidth, 0,0, realWidth, realHeight);
                    Logger2.debug(TAG, "lastWidth: " + realWidth);
                    Logger2.debug(TAG, "lastHeight: " + realHeight);
                    mainHandler.postDelayed(new PixelDelivery(this, pixels, realWidth, realHeight, timestemp), 0);
                }
            }
        }

    }
}
