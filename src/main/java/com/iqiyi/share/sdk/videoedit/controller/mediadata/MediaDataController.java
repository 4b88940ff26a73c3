/*
 * Serves cached video frames synchronously and queues decoding of frames, pictures and embedded
 * pictures on a shared thread pool, all through a single process-wide instance. The two
 * synchronous loaders only read MediaDataCache under the key that MediaDataUtils builds, and they
 * never decode, so they return null until an earlier task has stored that exact entry. Each
 * asynchronous loader wraps its arguments in a runnable (Video2JpegRunnable, Pic2JpegRunnable,
 * VerticalPic2JpegRunnable or EmbeddedPicRunnable) and submits it to the pool, and results arrive
 * through the listener given. An empty path is logged, but the task is still submitted.
 */
package com.iqiyi.share.sdk.videoedit.controller.mediadata;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.iqiyi.share.sdk.videoedit.controller.videoimages.VideoImageUtils;
import com.iqiyi.share.sdk.videoedit.utils.EditLogUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MediaDataController {

    private static final String LOG_TAG = MediaDataController.class.getSimpleName();
    private Context context;

    private static volatile MediaDataController instance;

    private ThreadPoolExecutor executor;

    private final int keepAliveSeconds = 60;

    /**
     * Only the Context from the first call is kept; later calls get the same instance back and
     * their argument is ignored.
     */
    public static MediaDataController getInstance(Context context) {
        if (instance == null) {
            synchronized (MediaDataController.class) {
                if (instance == null) {
                    instance = new MediaDataController(context);
                }
            }
        }
        return instance;
    }

    private MediaDataController(Context context) {
        this.context = context;
        // The pool has availableProcessors * 2 + 3 core threads, for example 11 on a 4-core
        // device. newScheduledThreadPool returns a ScheduledThreadPoolExecutor, a subclass of
        // ThreadPoolExecutor, which is what makes this cast valid.
        executor = (ThreadPoolExecutor) Executors.newScheduledThreadPool(Runtime.getRuntime().availableProcessors() * 2 + 3);
        // The keep-alive must come first, because allowCoreThreadTimeOut(true) throws
        // IllegalArgumentException while the keep-alive is not positive; with both set, idle
        // threads, core ones included, end after 60 seconds.
        executor.setKeepAliveTime(keepAliveSeconds , TimeUnit.SECONDS);
        executor.allowCoreThreadTimeOut(true);
    }

    /**
     * 加载并返回视频缓存缩略图（需要预处理完成）；
     * @param filePath 文件路径
     * @param reqWidth 缩略图宽度
     * @param reqHeight 缩略图高度
     * @param timeStamp 时间戳
     */
    public Bitmap loadVideoFrames(final String filePath, final int reqWidth, final int reqHeight,long timeStamp){
        Bitmap result = null;
        // The key carries the exact size and timestamp and no picture-type suffix, so it misses
        // entries cached at another size and those cached by EmbeddedPicRunnable.
        String cacheKey = MediaDataUtils.generateVideoImageCacheKey(filePath, reqWidth, reqHeight, timeStamp);
        result = MediaDataCache.getInstance().getBitmap(cacheKey);
        return result;
    }

    /**
     * 加载并返回视频缓存帧数据（需要预处理完成）；
     * @param filePath 文件地址
     * @param reqWidth 缩略图宽度
     * @param reqHeight 缩略图高度
     * @param timeStamp 时间戳
     */
    public int[] loadVideoFrameData(final String filePath, final int reqWidth, final int reqHeight,long timeStamp){
        int[] dataArray = null;
        String cacheKey = MediaDataUtils.generateVideoImageCacheKey(filePath, reqWidth, reqHeight, timeStamp);
        // A hit copies the whole bitmap into a new int array on each call.
        dataArray = MediaDataCache.getInstance().getBitmapData(cacheKey);
        return dataArray;
    }

    /**
     * 获取视频指定尺寸的帧图片；
     * @param filePath 视频地址
     * @param reqWidth 需要图片宽度，高度根据视频宽高比计算
     * @param timeStamps 时间戳
     * @param listener 获取帧回调；
     */
    public void loadVideoFixWidthFrames(final String filePath, final int reqWidth, final int reqHeight , final long[] timeStamps,
                                        final MediaDecodeType decodeType, final IVideoFrameLoadListener listener){
        if (TextUtils.isEmpty(filePath)) {
            EditLogUtils.d(LOG_TAG, "filePath == null");
        }
        // Differs from the asynchronous loadVideoFrames only in passing true instead of false as
        // the runnable's fifth argument.
        executor.submit(new Video2JpegRunnable(context, filePath, reqWidth, reqHeight, true, timeStamps, decodeType,listener));
    }

    /**
     * @param filePath 文件路径
     * @param reqWidth 缩略图宽度
     * @param reqHeight 缩略图高度
     * @param timeStamps 时间戳
     * @param listener 缩略图预加载完成回调监听；
     */
    public void loadVideoFrames(final String filePath, final int reqWidth, final int reqHeight, final long[] timeStamps, final MediaDecodeType decodeType,final IVideoFrameLoadListener listener){
        if (TextUtils.isEmpty(filePath)) {
            EditLogUtils.d(LOG_TAG, "filePath == null");
        }
        executor.submit(new Video2JpegRunnable(context, filePath, reqWidth, reqHeight, false, timeStamps, decodeType,listener));
    }

    /**
     * @param filePath 文件路径
     * @param reqWidth 宽度
     * @param reqHeight 高度
     * @param listener 缩略图预加载完成回调监听；
     */
    public void loadPicture(String filePath, int reqWidth, int reqHeight, IVideoFrameLoadListener listener){
        if (TextUtils.isEmpty(filePath)) {
            EditLogUtils.d(LOG_TAG, "filePath == null");
        }
        // Submitted without the orientation checks that loadPictureData makes.
        executor.submit(new Pic2JpegRunnable(context, filePath, reqWidth, reqHeight, 258, listener));
    }

    /**
     * @param filePath 文件路径
     * @param reqWidth 宽度
     * @param reqHeight 高度
     * @param listener 缩略图预加载完成回调监听；
     */
    public void loadPictureData(String filePath, int reqWidth, int reqHeight, IVideoFrameLoadListener listener){
        if (TextUtils.isEmpty(filePath)) {
            EditLogUtils.d(LOG_TAG, "filePath == null");
        }
        boolean verticalImage = VideoImageUtils.isPortraitImage(filePath);
        int imageAngel = MediaDataUtils.getImageAngel(filePath);
        boolean isRotate = false;
        // Only exactly 90 or 270 count as rotated; 180 and every other angle keep the unrotated
        // path.
        if (imageAngel == 90 || imageAngel == 270) {
            isRotate = true;
        }
        // For a portrait image, a 1280x720 request takes this branch; a 720x1280 request goes to
        // Pic2JpegRunnable unless the angle is 90 or 270, in which case it takes the second
        // branch.
        if (reqWidth > reqHeight && verticalImage) {//请求是横屏，而图片是竖屏
            executor.submit(new VerticalPic2JpegRunnable(context, filePath, reqWidth, reqHeight, 257, listener));
        } else if (isRotate) {
            executor.submit(new VerticalPic2JpegRunnable(context, filePath, reqWidth, reqHeight, 257, listener));
        } else{
            executor.submit(new Pic2JpegRunnable(context, filePath, reqWidth, reqHeight, 257, listener));
        }
    }

    /**
     * 提取视频内嵌内置封面；
     * @param filePath 视频路径
     * @param listener 缩略图预加载完成回调监听；
     */
    public void loadEmbeddedPic(String filePath, int reqWidth, int reqHeight, IEmbeddedPictureLoadListener listener) {
        // Defaults the type to SQUARE, which EmbeddedPicRunnable scales by reqWidth alone.
        loadEmbeddedPic(filePath, reqWidth, reqHeight, MediaPictureType.MEDIA_PICTURE_TYPE_SQUARE, listener);
    }

    public void loadEmbeddedPic(String filePath, int reqWidth, int reqHeight, MediaPictureType pictureType , IEmbeddedPictureLoadListener listener) {
        if (TextUtils.isEmpty(filePath)) {
            EditLogUtils.e(LOG_TAG, "filePath == null");
        }
        executor.submit(new EmbeddedPicRunnable(context, filePath, reqWidth, reqHeight, pictureType , listener));
    }


}
