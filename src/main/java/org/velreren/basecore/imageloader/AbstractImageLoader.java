/*
 * Base for image loaders: it checks and normalizes load requests, counts them, and hands them to
 * subclass hooks. loadImage sends network fetch levels to fetchImage and all other levels to
 * loadIntoView with no view, so those calls need a listener. loadIntoView resolves an application
 * context and falls back to a string tag on the view for the URL. It reports bad input to the
 * listener as error -1, then calls startLoad. Subclasses also implement submitRequest for prebuilt
 * requests.
 */
package org.velreren.basecore.imageloader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.facebook.common.logging.FLog;

import org.velreren.basecore.imageloader.impl.legacy.ImageMemoryCache;

public abstract class AbstractImageLoader {

    /**
     * 提交图片请求
     */
    protected abstract void submitRequest(ImageRequest request);


    //用户自定义配置
    public void configure(ImageLoaderConfig config) {
    }

    /**
     * Picks the path in loadImage: only NETWORK_ONLY and NETWORK_AND_CACHE go to fetchImage; every
     * other level, FULL_FETCH included, goes to loadIntoView.
     */
    public enum FetchLevel {
        FULL_FETCH,

        // Disk缓存
        DISK_CACHE,

        // Encoded 缓存
        ENCODED_MEMORY_CACHE,

        // Bitmap 缓存
        BITMAP_MEMORY_CACHE,

        // 仅网络下载
        NETWORK_ONLY,

        // 网络请求和缓存
        NETWORK_AND_CACHE
    }

    public enum ImageType {
        PNG,
        JPG,
        CIRCLE,
        GIF
    }

    public enum ImageLoaderType {
        LEGACY_LOADER,
        FRESCO_LOADER,
        GLIDE_LOADER
    }

    public interface BitmapProcessor {

    }


    /**
     * 网络级别的 FetchLevel 通过 fetchImage 下载, 其他级别走 loadIntoView
     */
    public void loadImage(Context context, String url, ImageListener imgListener, boolean isFetch, FetchLevel fetchLevel) {
        if (fetchLevel == FetchLevel.NETWORK_ONLY || fetchLevel == FetchLevel.NETWORK_AND_CACHE) {
            // On the network path a missing context, URL or listener is only logged; no listener
            // callback is made.
            if (context == null || TextUtils.isEmpty(url) || imgListener == null) {
                FLog.e(logTag, "param context==null or url==null or imgListener==null");
                return;
            }
            fetchImage(context.getApplicationContext(), url, imgListener, isFetch, fetchLevel);
        } else {
            loadIntoView(context, null, url, imgListener, isFetch);
        }
    }


    public interface ImageListener {

        public void onErrorResponse(int error);

        public void onSuccessResponse(Bitmap response, String url);
    }

    public static class SimpleImageListener implements ImageListener {
        @Override
        public void onErrorResponse(int error) {

        }

        @Override
        public void onSuccessResponse(Bitmap response, String url) {

        }
    }

    public interface ImageMoreInfoListener extends ImageListener {

        public void onException(Throwable throwable);
    }

    private final String logTag = "AbstractImageLoader";
    /**
     * Static, so the counts are shared by every loader instance.
     */
    protected static volatile long loadCount = 0;
    protected static volatile long fetchCount = 0;
    protected static volatile long errorCount = 0;


    protected static DisplayMetrics displayMetrics;

    static {
        // Read once when the class loads, from system resources rather than any caller's context.
        displayMetrics = Resources.getSystem().getDisplayMetrics();
    }

    public AbstractImageLoader() {
        this(new ImageMemoryCache(5, true));
    }


    protected ImageLoaderTracker tracker = null;

    public void setTracker(ImageLoaderTracker tracker) {
        this.tracker = tracker;
    }

    public AbstractImageLoader(ImageMemoryCache imageMemoryCache) {
        super();
        // Each loader starts with its own tracker; setTracker replaces it, as ImageLoader.init
        // does with a shared one.
        tracker = new ImageLoaderTracker();
        this.memoryCache = imageMemoryCache;

    }


    protected ImageMemoryCache memoryCache;

    /**
     * 图片加载入口函数
     */
    public void loadIntoView(Context context, ImageView view, String url, ImageListener imageListener, boolean isFetch) {
        // Prefers the given context, then the view's; the application context is used either way.
        Context applicationContext =
                (context != null) ? context.getApplicationContext() :
                        (view != null && view.getContext() != null) ? view.getContext().getApplicationContext() : null;
        // An empty URL falls back to the view's tag when that tag is a String, else stays empty
        // and fails below.
        if (TextUtils.isEmpty(url)) {
            if (view != null && view.getTag() instanceof String) {
                url = (String) view.getTag();
            } else {
                url = "";
            }
        }

        if (applicationContext == null || TextUtils.isEmpty(url)) {
            FLog.e(logTag, "param context==null or url==null");
            if (imageListener != null) {
                imageListener.onErrorResponse(-1);
            }
            return;
        }

        // With neither a view nor a listener there is nowhere to deliver the image, so the request
        // is dropped without a callback.
        if (view == null && imageListener == null) {
            FLog.e(logTag, "param imageView==null and imgListener==null, abort this request");
            return;
        }

        loadCount++;
        ILog.verbose(logTag, "total load image count=", loadCount);
        startLoad(applicationContext, view, url, imageListener, isFetch);

    }


    protected abstract void startLoad(Context context, ImageView view, String url, ImageListener imageListener, boolean
            isFtech);


    /**
     * 按 FetchLevel 下载图片
     */
    protected abstract void fetchImage(Context context, String url, ImageListener imgListener, boolean
            isFetch, FetchLevel fetchLevel);
}
