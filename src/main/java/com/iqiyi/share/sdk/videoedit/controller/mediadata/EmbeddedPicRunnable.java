/*
 * Loads the picture embedded in a media file on a worker thread, scales it, caches the result and
 * reports it on the main thread. run builds a cache key from the path, the requested size,
 * timestamp 0 and the picture type, and returns early with a cached bitmap that is not recycled.
 * On a miss it reads the embedded bytes through a lazily made MediaDataCodec, decodes them, scales
 * them according to the picture type, stores the scaled bitmap in MediaDataCache and recycles the
 * decoded one. notifyListener posts through the main looper, so the listener runs on the main
 * thread.
 */
package com.iqiyi.share.sdk.videoedit.controller.mediadata;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.iqiyi.share.sdk.videoedit.controller.videoimages.VideoImageUtils;
import com.iqiyi.share.sdk.videoedit.utils.EditLogUtils;

public class EmbeddedPicRunnable implements Runnable{
    private static final String LOG_TAG = EmbeddedPicRunnable.class.getSimpleName();

    private Context context;

    private String filePath;

    private int reqWidth;

    private int reqHeight;

    private MediaPictureType pictureType;

    private IEmbeddedPictureLoadListener listener;

    /**
     * Bound to the main looper at construction, so the runnable can be built and run on any thread
     * while callbacks still arrive on the main thread.
     */
    private Handler mainHandler;

    /**
     * Stays null until run needs it, because its constructor already opens the file.
     */
    private MediaDataCodec mediaDataCodec;

    public EmbeddedPicRunnable(Context context, String filePath, int reqWidth, int reqHeight, MediaPictureType pictureType, IEmbeddedPictureLoadListener listener) {
        this.context = context;
        this.filePath = filePath;
        this.reqWidth = reqWidth;
        this.reqHeight = reqHeight;
        this.pictureType = pictureType;
        this.listener = listener;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void run() {
        // With a null path run returns without posting anything, so the listener receives no
        // callback at all.
        if (filePath == null) {
            EditLogUtils.d(LOG_TAG, "current file Path == null");
            return;
        }
        //先查缓存
        long timeStamp = 0;
        // Timestamp 0 plus the '#' and picture-type suffix make this key differ from the
        // unsuffixed key loadVideoFrames builds for the same path and size, and keep entries for
        // different picture types apart.
        String cacheKey = MediaDataUtils.generateVideoImageCacheKey(filePath, reqWidth, reqHeight, timeStamp);
        cacheKey += "#" + pictureType;
        Bitmap bitmapCache = MediaDataCache.getInstance().getBitmap(cacheKey);
        // A cache hit is reported through mainHandler, as every other outcome is.
        if (bitmapCache != null && !bitmapCache.isRecycled()) {
            //获取尺寸，加载
            notifyListener(bitmapCache);
            return;
        }
        if (mediaDataCodec == null) {
            mediaDataCodec = new MediaDataCodec(context, filePath);
        }
        // Re-points only the MediaMetadataRetriever, which is all getEmbeddedPicture reads from.
        mediaDataCodec.setFilePath(filePath);
        //获取缓存不成功，走
        byte[] bytes = mediaDataCodec.getEmbeddedPicture();
        // An empty array counts the same as null: a file with no embedded picture posts a null
        // bitmap with a 0x0 size.
        if (bytes == null || bytes.length == 0) {
            EditLogUtils.d(LOG_TAG, "embedded pic bytes == null");
            notifyListener(null);
            return;
        }
        // BitmapFactory returns null for bytes it cannot decode, and that case takes the same
        // null-callback path.
        Bitmap oriBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (oriBitmap == null) {
            EditLogUtils.d(LOG_TAG, "embedded pic ori bitmap == null");
            notifyListener(null);
            return;
        } else {
            // ORI fits the picture to both reqWidth and reqHeight; any other type, including the
            // SQUARE default from MediaDataController, goes through getCenterInBitmap, which is
            // given reqWidth only.
            if (pictureType == MediaPictureType.MEDIA_PICTURE_TYPE_ORI) {
                Bitmap abitrayBitmap = VideoImageUtils.getAbitrayBitmap(oriBitmap, reqWidth, reqHeight);
                if (abitrayBitmap != null) {
                    // Rebuilt from the same inputs, so it equals cacheKey and the next run for
                    // this request finds the entry.
                    String cacheKey1 = MediaDataUtils.generateVideoImageCacheKey(filePath, reqWidth, reqHeight, timeStamp);
                    cacheKey1 += "#" + pictureType;
                    MediaDataCache.getInstance().put(cacheKey1, abitrayBitmap);
                }
                notifyListener(abitrayBitmap);
                if (oriBitmap != null && !oriBitmap.isRecycled()) {
                    oriBitmap.recycle();
                }
            } else {
                Bitmap centerInBitmap = VideoImageUtils.getCenterInBitmap(oriBitmap , reqWidth);
                if (centerInBitmap != null) {
                    String cacheKey1 = MediaDataUtils.generateVideoImageCacheKey(filePath, reqWidth, reqHeight, timeStamp);
                    cacheKey1 += "#" + pictureType;
                    MediaDataCache.getInstance().put(cacheKey1, centerInBitmap);
                }
                notifyListener(centerInBitmap);
                if (oriBitmap != null && !oriBitmap.isRecycled()) {
                    oriBitmap.recycle();
                }
            }
        }

    }

    /**
     * The oriWidth and oriHeight passed on are the posted bitmap's own size, meaning after
     * scaling, not the size of the embedded picture; a null bitmap reports 0 for both.
     */
    private void notifyListener(final Bitmap abitrayBitmap) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (abitrayBitmap == null) {
                    if (listener != null) {
                        listener.onEmbeddedPictureLoad(null, reqWidth, reqHeight, 0, 0);
                    }
                } else {
                    int oriWidth = abitrayBitmap.getWidth();
                    int oriHeight = abitrayBitmap.getHeight();
                    if (listener != null) {
                        listener.onEmbeddedPictureLoad(abitrayBitmap, reqWidth, reqHeight, oriWidth, oriHeight);
                    }
                }
            }
        });
    }

}
