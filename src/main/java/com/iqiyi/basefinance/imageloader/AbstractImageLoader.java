package com.iqiyi.basefinance.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.widget.ImageView;

import org.velreren.basecore.imageloader.ILog;
import org.velreren.basecore.imageloader.ImageLoaderTracker;
import org.velreren.basecore.imageloader.impl.legacy.ImageMemoryCache;

import java.util.concurrent.atomic.AtomicLong;

/**
 * ImageLoader抽象类
 * 图片加载全部使用application context
 *
 */
public abstract class AbstractImageLoader {
    protected static AtomicLong sTotalLoadImageCount = new AtomicLong(0);
    protected static AtomicLong sLoadImageFromNetCount = new AtomicLong(0);
    protected static AtomicLong sLoadImageFromDiskCount = new AtomicLong(0);

    private final String logTag = "AbstractImageLoader";

    protected ImageLoaderTracker mImgLoaderTracker = null;

    /**
     * 图片类型
     */
    public enum ImageType {
        PNG,   //PNG格式
        JPG,   //JPG格式
        CIRCLE, //圆形格式
        GIF,   //GIF格式
    }

    /**
     * 图片获取的等级, NETWORK_ONLY 和 NETWORK_AND_CACHE 直接从网络获取
     */
    public enum FetchLevel {
        /**
         * 全范围加载的先从缓存中获取, 获取不到就从网络请求获取
         */
        FULL_FETCH, //全范围加载

        DISK_CACHE, //Disk缓存

        ENCODED_MEMORY_CACHE, //ENCODED缓存

        BITMAP_MEMORY_CACHE,//BITMAP缓存

        NETWORK_ONLY, //仅仅是从网络上下载,完成后不进行缓存同步

        NETWORK_AND_CACHE, //仅仅是从网络上下载,完成后进行缓存同步
    }

    /**
     * Interface definition for a callback to be invoked when loading image
     * 加载图片的的回调, 如果不重写, 则用SimpleImageListener
     */
    public static interface ImageListener {

        /**
         * Callback method that an image has been retrieved.
         *
         * @param response
         *            The image bitmap
         * @param url
         *            The image url
         */
        void onSuccessResponse(Bitmap response, String url);

        /**
         * Callback method that an error has been occurred with the provided
         * error code.
         *
         * @param errorCode
         *            -4: 参数问题
         */
        void onErrorResponse(int errorCode);
    }

    /**
     * 回调接口的默认实现, 可以不实现所有的回调接口进行重写
     *
     * 意思是 ImageListener 里面的方法, 用哪个 就重写哪个
     */
    public static class SimpleImageListener implements ImageListener {

        @Override
        public void onSuccessResponse(Bitmap response, String url) {

        }

        @Override
        public void onErrorResponse(int errorCode) {

        }
    }

    public AbstractImageLoader() {
        mImgLoaderTracker = new ImageLoaderTracker();
    }

    public AbstractImageLoader(ImageMemoryCache cache) {
        mImgLoaderTracker = new ImageLoaderTracker();
        mImageCache = cache;
    }
    /**
     * 用指定的Tracker初始化ImageLoader
     *
     * @param tracker
     *            Tracker
     */
    public void setImageLoaderTracker(ImageLoaderTracker tracker) {
        mImgLoaderTracker = tracker;
    }

    protected ImageMemoryCache mImageCache;

    /**
     * 设定是否暂停网络,内部实现类可重写该方法
     *
     * @param isPause 是否暂停
     */
    protected void setPauseNetwork(boolean isPause) {
    }

    /**
     * 加载ImageView的tag对应的图片
     *
     * @param iv
     *            ImageView
     */
    public void loadImage(ImageView iv) {
        loadImage(iv, 0);
    }

    /**
     * 加载ImageView的tag对应的图片
     *
     * @param iv
     *            ImageView
     * @param res
     *            加载时候的加载图片
     */
    public void loadImage(ImageView iv, @DrawableRes int res) {
        if (iv == null || iv.getContext() == null) {
            return;
        }
        if (res > 0) {
            iv.setImageResource(res);
        }

        loadImage(iv.getContext().getApplicationContext(),iv, null, null, null, false);
    }
    /**
     * 加载图片（仅仅允许外部调用）
     *
     * @param context
     *            Context 当前展示的Activity Context
     * @param url
     *            String 加载图片的url
     * @param imgType
     *            ImageType 图片类型
     * @param imgListener
     *            ImageListener 加载图片的回调
     */
    public void loadImage(Context context, String url, ImageType imgType,
                          ImageListener imgListener) {
        loadImage(context, url, imgType, imgListener, false);
    }

    /**
     * 加载GIF和静态图片
     *
     * @param context
     *            Context 当前展示的Activity Context
     * @param url
     *            String 加载图片的URL
     * @param imgType
     *            ImageType 图片的类型
     * @param imgListener
     *            ImageListener 图片的回调
     * @param shouldInterruptRequest
     *            是否快速滑动时候停止本次请求
     */
    public void loadImage(Context context, String url,
                          ImageType imgType, ImageListener imgListener, boolean shouldInterruptRequest) {
        loadImage(context, null, url, imgType, imgListener, shouldInterruptRequest);
    }

    /**
     * 加载GIF和静态图片
     *
     * @param context
     *            Context 当前展示的Activity Context
     * @param url
     *            String 加载图片的URL
     * @param imgType
     *            ImageType 图片的类型
     * @param imgListener
     *            ImageListener 图片的回调
     * @param shouldInterruptRequest
     *            是否快速滑动时候停止本次请求
     * @param fetchLevel
     *            ，此次请求是否从网络上获取还是从本地缓存中获取。
     *            如果传入的fetchLevel参数为NETWORK_ONLY 或者NETWORK_AND_CACHE
     *            则直接从网络上获取
     */
    public void loadImage(Context context, String url,
                          ImageType imgType, ImageListener imgListener, boolean shouldInterruptRequest, FetchLevel fetchLevel) {
        if (fetchLevel == FetchLevel.NETWORK_ONLY || fetchLevel == FetchLevel.NETWORK_AND_CACHE) {
            if (context == null || TextUtils.isEmpty(url) || imgListener == null) {
                ILog.error(logTag, "param context==null or url==null or imgListener==null");
                return;
            }
            fetchBitmapRawDataImpl(context.getApplicationContext(), url, imgListener, shouldInterruptRequest, fetchLevel);
        } else {
            loadImage(context, null, url, imgType, imgListener, shouldInterruptRequest);
        }
    }

    /**
     * 加载动态图片（对外部Activity可见）
     * <p>
     * imageView
     * ImageView 加载图片的ImageView control 允许context不传，不过不建议
     *
     * @param context
     *            Context 当前展示的Activity Context
     * @param url
     *            String 加载图片的URL
     * @param imgType
     *            ImageType 图片的类型
     * @param imgListener
     *            ImageListener 图片的回调
     * @param shouldInterruptRequest
     *            是否快速滑动时候停止本次请求
     */
    public void loadImage(Context context, ImageView imageView, String url,
                          ImageType imgType, ImageListener imgListener, boolean shouldInterruptRequest) {
        if (context == null && imageView != null && imageView.getContext() != null) {
            context = imageView.getContext();
        }
        if (context != null) {
            context = context.getApplicationContext();
        }

        if (TextUtils.isEmpty(url) && imageView != null && imageView.getTag() instanceof String) {
            //获取imageView的tag标签作为url
            url = (String) imageView.getTag();
        }

        if (context == null || TextUtils.isEmpty(url)) {
            ILog.error(logTag, "param context==null or url==null");
            if (imgListener != null) {
                imgListener.onErrorResponse(-4);
            }
            return;
        }

        if (imageView == null && imgListener == null) {
            ILog.error(logTag,
                    "param imageView==null and imgListener==null, abort this request");
            return;
        }

        sTotalLoadImageCount.incrementAndGet();
        ILog.verbose(logTag, "total load image count=", sTotalLoadImageCount);

        loadImageImpl(context, imageView, url, imgType, imgListener, shouldInterruptRequest);
    }

    /**
     * 加载图片的最重要函数，图片加载内部实现
     *
     * @param context
     *            Context application context
     * @param imageView
     *            ImageView 需要处理的ImageView
     * @param url
     *            String 加载图片的URL
     * @param imgType
     *            ImageType 图片的类型
     * @param imgListener
     *            ImageListener 图片的回调
     * @param shouldInterruptRequest
     *            是否停止本次请求
     */
    protected abstract void loadImageImpl(Context context, ImageView imageView,
                                          String url, ImageType imgType, ImageListener imgListener,
                                          boolean shouldInterruptRequest);

    /**
     * 下载图片的原始数据（bitmap未经任何处理过的byte数组）
     *
     * @param applicationContext
     *            application context
     * @param imgListener
     *            监听image下载
     * @param shouldInterruptRequest
     *            是否停止本次请求
     * @param fetchLevel
     *            下载等级：是否使用缓存还是仅仅仅从网络
     */
    protected abstract void fetchBitmapRawDataImpl(Context applicationContext, String url, ImageListener imgListener,
                                                   boolean shouldInterruptRequest, FetchLevel fetchLevel);


}
