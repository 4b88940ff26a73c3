/*
 * Static entry point for image loading. init builds a selector from the config, one shared memory
 * cache and OkHttp client, and loaders that all share the static tracker: the legacy loader
 * always, and Glide and Fresco ones when enabled. Each public method first runs the lazy
 * initializer hook and wraps its arguments in an ImageRequest. It then asks the selector for a
 * loader and, if one comes back, hands the call to it. Without init, a selector over a default
 * Fresco-enabled config is created on first use, but loaders are added only in init.
 */
package org.velreren.basecore.imageloader;

import android.content.Context;
import android.widget.ImageView;

import okhttp3.OkHttpClient;

import org.velreren.basecore.imageloader.impl.fresco.FrescoImageLoaderImpl;
import org.velreren.basecore.imageloader.impl.glide.GlideImageLoaderImpl;
import org.velreren.basecore.imageloader.impl.legacy.ImageMemoryCache;
import org.velreren.basecore.imageloader.impl.legacy.LegacyImageLoaderImpl;
import org.velreren.basecore.imageloader.statistics.ExceptionDeliver;

public class ImageLoader {

    private static ImageLoaderSelector selector;
    public final static ImageLoaderTracker tracker = new ImageLoaderTracker();
    private static ExceptionDeliver exceptionDeliver;

    /**
     * init for ImageLoader
     *
     * @param config
     */
    public static void init(ImageLoaderConfig config) {
        // Each call replaces the selector, dropping loaders registered by an earlier call.
        selector = new ImageLoaderSelector(config);

        // The same cache and client objects are handed to every loader built below.
        ImageMemoryCache memoryCache = new ImageMemoryCache(5, true);
        OkHttpClient okHttpClient = OkHttpClientFactory.createClient(config);

        LegacyImageLoaderImpl impl = new LegacyImageLoaderImpl(memoryCache, okHttpClient);
        impl.setTracker(tracker);
        impl.configure(config);
        selector.addLoader(AbstractImageLoader.ImageLoaderType.LEGACY_LOADER, impl);
        // ILog.enabled follows the config's debug flag.
        ILog.enabled = config.isDebug();
        if (config.isGlideEnabled()) {
            GlideImageLoaderImpl glideLoader = new GlideImageLoaderImpl(memoryCache, okHttpClient);
            glideLoader.setTracker(tracker);
            glideLoader.configure(config);
            selector.addLoader(AbstractImageLoader.ImageLoaderType.GLIDE_LOADER, glideLoader);
        }
        if (config.isFrescoEnabled()) {
            FrescoImageLoaderImpl frescoImageLoader = new FrescoImageLoaderImpl(memoryCache, okHttpClient);
            frescoImageLoader.setTracker(tracker);
            frescoImageLoader.configure(config);
            // The exception deliverer is stored only when Fresco is enabled and the config has
            // one; otherwise any earlier value stays.
            if (config.getExceptionDeliver() != null) {
                exceptionDeliver = config.getExceptionDeliver();
            }
            selector.addLoader(AbstractImageLoader.ImageLoaderType.FRESCO_LOADER, frescoImageLoader);
        }
    }

    /**
     * 根据上下文初始化Fresco
     *
     * @param context
     */
    @Deprecated
    public static void initWithContext(Context context) {
        // Builds its own config with Fresco forced on, so the branch below always runs and Fresco
        // is set up with a fresh OkHttp client; the selector is left untouched.
        ensureInitialized();
        ImageLoaderConfig config = new ImageLoaderConfig.ImageLoaderConfigBuilder(context).setFrescoEnabled(true).build();
        if (config.isFrescoEnabled()) {
            FrescoImageLoaderImpl.initFresco2(context, OkHttpClientFactory.createClient(config), config);
        }
    }

    /**
     * 加载未加载的图片
     *
     * @param imageView ImageView instance that need be init.
     */
    public static void displayImage(ImageView imageView) {
        ensureInitialized();
        // -1 means no placeholder, since only positive ids are applied.
        displayImageWithPlaceholder(imageView, -1);
    }

    /**
     * 加载未加载的图片
     *
     * @param imageView        ImageView instance that need be init.
     * @param placeResourceRes 默认加载的图片
     */
    public static void displayImageWithPlaceholder(ImageView imageView, int placeResourceRes) {
        ensureInitialized();
        if (imageView == null) {
            return;
        }

        if (placeResourceRes > 0) {
            imageView.setImageResource(placeResourceRes);
        }

        // The URL comes from the view's String tag; any other tag gives an empty URL.
        String loadedUrl = (imageView.getTag() instanceof String) ? (String) imageView.getTag() : "";


        // With no listener and full quality off, the view is the only target.
        ImageRequest request = new ImageRequest.ImageRequestBuilder().setContext(imageView.getContext()).setUrl(loadedUrl).setListener((AbstractImageLoader
                .ImageListener) null).setFullQuality(false).setPlaceholderId(placeResourceRes).setView(imageView).build();
        submitRequest(request);
    }

    /**
     * 加载图片到 ImageListener
     *
     * @param context       instance for ImageLoader
     * @param url           The URL to load.
     * @param imageListener used to return bitmap instance to upper layer.
     */
    public static void loadImage(Context context, String url, AbstractImageLoader.ImageListener imageListener) {
        ensureInitialized();
        // Delegates with isFetch false, which loadImageInto passes on as full quality off.
        loadImageWithFlag(context, url, imageListener, false);
    }

    /**
     * 加载图片
     *
     * @param context       instance for ImageLoader
     * @param url           The URL to load.
     * @param imageListener used to return bitmap instance to upper layer.
     */
    public static void loadImageWithFlag(Context context, String url, AbstractImageLoader.ImageListener imageListener,
                                         boolean isFetch) {
        ensureInitialized();
        // No view: the result reaches only the listener, and loadIntoView drops the call if that
        // is null too.
        loadImageInto(context, url, null, imageListener, isFetch);
    }


    /**
     * 加载图片
     *
     * @param context       instance for ImageLoader
     * @param url           The URL to load into the given {@link android.widget.ImageView}.
     * @param imageListener used to return bitmap instance to upper layer.
     */
    public static void loadImageInto(Context context, String url, ImageView imageView, AbstractImageLoader
            .ImageListener imageListener, boolean isFetch) {
        ensureInitialized();

        // The request is used only to pick a loader; the loader receives the raw arguments again,
        // not the request.
        ImageRequest request = new ImageRequest.ImageRequestBuilder().setContext(context).setUrl(url).setListener(imageListener).setFullQuality(isFetch)
                .setView(imageView).build();

        // Fallback for use without init; the new selector has no loaders added here.
        if (selector == null) {
            ImageLoaderConfig config = new ImageLoaderConfig.ImageLoaderConfigBuilder(context).setFrescoEnabled
                    (true).build();
            selector = new ImageLoaderSelector(config);
        }

        AbstractImageLoader loader = selector.selectLoader(request);
        if (loader != null) {
            loader.loadIntoView(context, imageView, url, imageListener, isFetch);
        }
    }

    /**
     * 加载图片到 ImageListener
     *
     * @param context       instance for ImageLoader
     * @param url           The URL to load.
     */
    public static void fetchImage(Context context, String url, boolean isFetch, AbstractImageLoader.ImageListener
            imageListener) {
        ensureInitialized();
        // Defaults to NETWORK_ONLY, so the loader takes its fetchImage path.
        fetchImageWithLevel(context, url, isFetch, imageListener, AbstractImageLoader.FetchLevel.NETWORK_ONLY);
    }

    public static void fetchImageWithLevel(Context context, String url, boolean isFetch, AbstractImageLoader
            .ImageListener imageListener, AbstractImageLoader.FetchLevel fetchLevel) {
        ensureInitialized();

        // No view is set, since fetches deliver only to the listener.
        ImageRequest request = new ImageRequest.ImageRequestBuilder()
                .setContext(context)
                .setUrl(url)
                .setFullQuality(isFetch)
                .setListener(imageListener)
                .build();

        if (selector == null) {
            ImageLoaderConfig config = new ImageLoaderConfig.ImageLoaderConfigBuilder(context).setFrescoEnabled
                    (true).build();
            selector = new ImageLoaderSelector(config);
        }

        AbstractImageLoader loader = selector.selectLoader(request);
        if (loader != null) {
            // loadImage routes by level: network levels to fetchImage, others to loadIntoView.
            loader.loadImage(context, url, imageListener, isFetch, fetchLevel);
        }
    }


    public static void submitRequest(ImageRequest request) {
        ensureInitialized();

        if (selector == null) {
            // Uses the request's own context because no separate one is given.
            ImageLoaderConfig config = new ImageLoaderConfig.ImageLoaderConfigBuilder(request.getContext()).setFrescoEnabled
                    (true).build();
            selector = new ImageLoaderSelector(config);
        }

        // The full request, view and placeholder included, goes to the loader's submitRequest.
        AbstractImageLoader loader = selector.selectLoader(request);
        if (loader != null) {
            loader.submitRequest(request);
        }
    }


    private static void ensureInitialized() {
        // Runs the registered lazy initializer, or a no-op when none is set, before every public
        // operation.
        ImageLoaderLazyInitializer.getInitializer().initialize();
    }
}
