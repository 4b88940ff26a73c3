/*
 * Turns the base loader's display and raw-fetch calls into ImageRequest objects and passes each
 * one to submitRequest. startLoad builds a request tied to an ImageView, and fetchImage builds one
 * marked for raw data with a fetch level and no view. The context field is filled only by
 * configure.
 */
package org.velreren.basecore.imageloader.impl.glide;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import okhttp3.OkHttpClient;

import org.velreren.basecore.imageloader.AbstractImageLoader;
import org.velreren.basecore.imageloader.ILog;
import org.velreren.basecore.imageloader.ImageLoaderConfig;
import org.velreren.basecore.imageloader.ImageRequest;
import org.velreren.basecore.imageloader.impl.legacy.ImageMemoryCache;

public class GlideImageLoaderImpl extends AbstractImageLoader {
    private final OkHttpClient okHttpClient;
    private final Handler handler;
    private Context context;

    public GlideImageLoaderImpl(ImageMemoryCache memoryCache, OkHttpClient okHttpClient) {
        super(memoryCache);
        this.okHttpClient = okHttpClient;
        // A Handler built on the main looper posts work to the UI thread, whatever thread
        // constructs this loader.
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void configure(ImageLoaderConfig config) {
        super.configure(config);
        // The base configuration runs first, and the context field stays null until this method is
        // called.
        this.context = config.getContext();
    }

    @Override
    protected void startLoad(Context context, ImageView imageView, String imageUrl, ImageListener imageListener, boolean isFullQuality) {
        ILog.info("GlideImageLoaderImpl", "loadImageImpl(), image loaded by glide loader, url=", imageUrl);

        // The view, listener and quality flag all travel inside the request, so submitRequest
        // needs nothing beyond it.
        ImageRequest request = new ImageRequest
                .ImageRequestBuilder()
                .setContext(context)
                .setUrl(imageUrl)
                .setListener(imageListener)
                .setFullQuality(isFullQuality)
                .setView(imageView)
                .build();

        submitRequest(request);

    }

    @Override
    protected void fetchImage(Context context, String imageUrl, ImageListener imageListener, boolean isFullQuality, FetchLevel fetchLevel) {
        ILog.info("GlideImageLoaderImpl", "fetchBitmapRawDataImpl(), url=", imageUrl,
                ", isFullQuality=", isFullQuality, ", fetchLevel=", fetchLevel.name());

        // fetchRawData marks this as a data fetch, and no view is attached, unlike the request
        // built in startLoad.
        ImageRequest request = new ImageRequest
                .ImageRequestBuilder()
                .setContext(context)
                .setUrl(imageUrl)
                .fetchRawData()
                .setListener(imageListener)
                .setFullQuality(isFullQuality)
                .setFetchLevel(fetchLevel)
                .build();

        submitRequest(request);
    }

    @Override
    protected void submitRequest(ImageRequest request) {

    }
}
