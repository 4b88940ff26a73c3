/*
 * Turns a list of video timestamps into frames for a listener. Each frame is kept as a JPEG named
 * by its timestamp in a per-video decode directory. An existing JPEG is reused; otherwise the
 * frame is grabbed through MediaDataCodec and saved there first. The final image is always re-read
 * from that file at a size bound based on the request, optionally widened to keep the frame's
 * aspect ratio. It is stored in MediaDataCache under a key built from its actual size and posted
 * to the listener on the main thread, as a Bitmap or as pixels.
 */
package com.iqiyi.share.sdk.videoedit.controller.mediadata;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.iqiyi.share.sdk.videoedit.controller.videoimages.VideoImageUtils;
import com.iqiyi.share.sdk.videoedit.utils.EditLogUtils;

import java.io.File;

public class Video2JpegRunnable implements Runnable {

    private Context context;
    private String videoPath;
    private int reqWidth;
    private int reqHeight;
    private long[]timestamps;
    private MediaDecodeType decodeType;
    private IVideoFrameLoadListener listener;
    /**
     * Created lazily in run and kept, so running the same instance again reuses the codec.
     */
    private MediaDataCodec codec;
    private Handler handler;
    private boolean keepAspectRatio;
    private static final String logTag = Video2JpegRunnable.class.getSimpleName();
    public Video2JpegRunnable(Context context,String videoPath, int reqWidth, int reqHeitht,boolean keepAspectRatio,long[]timestamps, MediaDecodeType decodeType,IVideoFrameLoadListener listener) {
        this.context = context;
        this.videoPath = videoPath;
        this.reqWidth = reqWidth;
        this.reqHeight = reqHeitht;
        this.timestamps = timestamps;
        this.decodeType = decodeType;
        this.listener = listener;
        this.keepAspectRatio = keepAspectRatio;
        handler = new Handler(Looper.getMainLooper());
    }
    @Override
    public void run() {
        if(videoPath != null) {
            if(codec == null){
                codec = new MediaDataCodec(context,videoPath);
            }
            // The listener and path are pushed to the codec on every run.
            codec.setListener(listener);
            codec.setFilePath(videoPath);
            // timestamps must be non-null; frames are handled in array order, one at a time.
            for (int i = 0; i < timestamps.length; i++) {


                // The directory is looked up for each timestamp. An empty result ends the whole
                // run with return, so later timestamps are skipped too.
                String decodeFileDir = VideoImageUtils.getDecodeFileDir(context, videoPath);
                if (TextUtils.isEmpty(decodeFileDir)) {
                    EditLogUtils.e(logTag, "decode frame dir == null");
                    return;
                }

                // For example, directory "/cache/x" and timestamp 1500 give "/cache/x/1500.jpg".
                String filePath_jpg = decodeFileDir + File.separator + String.valueOf(timestamps[i]) + ".jpg";

                Bitmap bitmap_ori = null;
                boolean isCached = false;
                File file = new File(filePath_jpg);
                // A hit skips the codec, and isCached stops the file from being rewritten.
                if(file != null && file.exists()){
                        bitmap_ori = BitmapFactory.decodeFile(filePath_jpg);
                        isCached = true;
                }else {
                    long st = System.currentTimeMillis();
                    bitmap_ori = codec.getFrameAtTime(timestamps[i],reqWidth,reqHeight);
                    long et =   System.currentTimeMillis();
                    Log.d(logTag,"getFrame time: " + (et - st));
                }



                // A failed grab skips only this timestamp; the listener gets no callback for it.
                if(!isCached){
                    if(bitmap_ori != null ){
                        VideoImageUtils.saveBitmapJPEG(bitmap_ori,filePath_jpg);
                    }else {
                        continue;
                    }
                }


                int tmp_width = reqWidth;
                int tmp_height = reqHeight;

                // With a 320x180 request (rate about 1.78) and a 1080x1920 frame (0.5625), width
                // stays 320 and height becomes 568, so the bound is 568. A frame at least as wide
                // as the request keeps the height and widens instead.
                if(keepAspectRatio) {
                    float reqRate = (float)reqWidth / reqHeight;
                    if(bitmap_ori != null && !bitmap_ori.isRecycled()) {
                        float oriRate = (float) bitmap_ori.getWidth() / bitmap_ori.getHeight();
                        // A zero or undefined ratio leaves the requested size unchanged.
                        if (oriRate > 0) {
                            if(oriRate >= reqRate){
                                //高不变
                                tmp_width = (int)(reqHeight * oriRate);

                            }else {
                                //宽不变
                                tmp_height = (int)(reqWidth / oriRate);
                            }
                        }
                    }
                }

                // The timestamp is copied to a final local so the posted callbacks can capture it.
                final long timestamp = timestamps[i];
                // The original can be recycled here because the resized image is decoded again
                // from the JPEG file, not from this bitmap.
                if (bitmap_ori != null && !bitmap_ori.isRecycled()) {
                    bitmap_ori.recycle();
                }
                long st = System.currentTimeMillis();
                final Bitmap resized = VideoImageUtils.resizeBigImage(context, filePath_jpg,  Math.max(tmp_width,tmp_height));
                long et =   System.currentTimeMillis();

                Log.d(logTag,"resize time: " + (et - st));


                if(resized != null) {

                    final int lastWidth =  resized.getWidth();
                    final int lastHeight =  resized.getHeight();

                    // The key uses the resized bitmap's real size, which can differ from reqWidth
                    // and reqHeight when keepAspectRatio is set.
                    String tmpCacheKey = MediaDataUtils.generateVideoImageCacheKey(videoPath,lastWidth,lastHeight,timestamps[i]);
                    // The cached bitmap is the same object handed to the listener below.
                    MediaDataCache.getInstance().put(tmpCacheKey,resized);

                    if(listener != null){



                        EditLogUtils.d(logTag,"decode time stamp: " + timestamps[i]);
                        // Any other decodeType, including null, takes the pixel-array path.
                        if(decodeType == MediaDecodeType.DECODE_TYPE_BITMAP){
                            // A zero delay just queues the callback on the main thread.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // This callback receives the requested size, while the data
                                    // callback also receives the actual size.
                                    listener.onVideoFrameLoad(resized,reqWidth,reqHeight,timestamp);
                                }
                            },0);

                        }else {
                            final int[] pixels = new int[lastWidth * lastHeight];
                            resized.getPixels(pixels, 0, lastWidth, 0, 0, lastWidth, lastHeight);
                            EditLogUtils.d(logTag,"lastWidth: " + lastWidth);
                            EditLogUtils.d(logTag,"lastHeight: " + lastHeight);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onVideoFrameDataLoad(pixels,lastWidth,lastHeight,reqWidth,reqHeight,timestamp);
                                }
                            },0);
                        }

                    }
                }
            }
        }else {
            // A null path only logs; the listener is never called.
            EditLogUtils.d(logTag,"current file Path == null");
        }
    }
}
