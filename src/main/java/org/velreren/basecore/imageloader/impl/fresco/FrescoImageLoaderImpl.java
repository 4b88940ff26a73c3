/*
 * Loads images through the Fresco pipeline for AbstractImageLoader in one of two ways: into a
 * drawee view through a controller, or through a data subscriber that hands a bitmap to a listener
 * and to a plain ImageView. Both startLoad and fetchImage build an ImageRequest and pass it to
 * submitRequest. submitRequest normalizes the url, tags the view with it, applies a placeholder
 * and then picks one of the two paths. configure must run before any load, because it initializes
 * Fresco once per process, with the network fetcher, bitmap config and caches taken from
 * ImageLoaderConfig. The subscriber path checks the shared ImageMemoryCache first and stores each
 * delivered bitmap there, and tracker is told of each url's start and result.
 */
package org.velreren.basecore.imageloader.impl.fresco;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.common.logging.FLog;
import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.MemoryTrimmableRegistry;
import com.facebook.common.memory.NoOpMemoryTrimmableRegistry;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.core.PriorityThreadFactory;
import com.facebook.imagepipeline.decoder.ProgressiveJpegConfig;
import com.facebook.imagepipeline.image.CloseableAnimatedImage;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.image.ImmutableQualityInfo;
import com.facebook.imagepipeline.image.QualityInfo;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

import org.velreren.basecore.imageloader.AbstractImageLoader;
import org.velreren.basecore.imageloader.ILog;
import org.velreren.basecore.imageloader.ImageLoaderConfig;
import org.velreren.basecore.imageloader.ImageRequest;
import org.velreren.basecore.imageloader.impl.legacy.ImageMemoryCache;
import org.velreren.basecore.imageloader.statistics.ExceptionDeliver;

/**
 * Keeps one two-thread background pool that every data subscriber uses, so decoded results are
 * copied off the main thread before they are posted back to it.
 */
public class FrescoImageLoaderImpl extends AbstractImageLoader {

    private final OkHttpClient httpClient;
    /**
     * A fixed pool of two threads at background priority runs the InnerDataSubscriber callbacks,
     * and each bitmap copy is made on these threads.
     */
    private final Executor executor;
    /**
     * Shared by every instance and filled by the first successful lookup in
     * loadQiyiDraweeViewClass.
     */
    private static Class<?> qiyiDraweeViewClass;
    public static final int processorCount = Runtime.getRuntime().availableProcessors();

    public FrescoImageLoaderImpl(ImageMemoryCache memoryCache, OkHttpClient client) {
        super(memoryCache);
        this.httpClient = client;
        this.executor = Executors.newFixedThreadPool(2, new PriorityThreadFactory(Process.THREAD_PRIORITY_BACKGROUND));
    }

    /**
     * 通过反射查找QiyiDraweeView，避免直接依赖
     */
    private Class<?> loadQiyiDraweeViewClass() {
        // Fast path without the lock once a lookup has succeeded. A failed lookup leaves the field
        // null, so the next call tries Class.forName again.
        if (qiyiDraweeViewClass != null) {
            return qiyiDraweeViewClass;
        }
        synchronized (FrescoImageLoaderImpl.class) {
            try {
                qiyiDraweeViewClass = Class.forName("org.velreren.basecore.widget.QiyiDraweeView");
            } catch (ClassNotFoundException e) {
                // When this returns null, loadImageInternal2 treats every drawee view as a plain
                // SimpleDraweeView.
                FLog.e("FrescoImageLoaderImpl", "cannot find class ", "org.velreren.basecore.widget.QiyiDraweeView");
            }
        }
        return qiyiDraweeViewClass;
    }

    @Override
    protected void startLoad(Context context, final ImageView imageView, final String url, final AbstractImageLoader.ImageListener imageListener, boolean isFullQuality) {
        // The 512 passed here is the same value that every tracker.onResult call in both load
        // paths passes.
        tracker.onStart(url, 512);
        ILog.info("FrescoImageLoaderImpl", "loadImageImpl(), image loaded by fresco loader, url=", url);

        // Views loaded this way always get FULL_FETCH. fetchImage instead lets the caller choose
        // the level and never sets a view.
        ImageRequest request = new ImageRequest.ImageRequestBuilder()
                .setContext(context)
                .setUrl(url)
                .setListener(imageListener)
                .setFetchLevel(FetchLevel.FULL_FETCH)
                .setFullQuality(isFullQuality)
                .setView(imageView)
                .build();
        submitRequest(request);
    }

    /**
     * Runs the base configuration first and then the Fresco setup. Once Fresco is initialized,
     * later calls return from initFresco2 without effect.
     */
    @Override
    public synchronized void configure(ImageLoaderConfig imageLoaderConfig){
        super.configure(imageLoaderConfig);
        initFresco2(imageLoaderConfig.getContext(),
                this.httpClient,
                imageLoaderConfig);
    }

    /**
     * Builds the pipeline config from ImageLoaderConfig and initializes Fresco. It returns at once
     * if Fresco is already initialized, and any Throwable thrown during setup is logged and not
     * rethrown.
     */
    public static synchronized void initFresco2(final Context context, OkHttpClient client, final ImageLoaderConfig imageLoaderConfig) {
        if (Fresco.hasBeenInitialized()) {
            return;
        }

        try {
            ILog.warn("FrescoImageLoaderImpl", "initFresco() fresco preparing to initialize");
            if(imageLoaderConfig.getLoggingDelegate()!=null){
                FLog.setLoggingDelegate(imageLoaderConfig.getLoggingDelegate());
            }
            FLog.setMinimumLoggingLevel(ILog.getLogLevel());
            // Holds only the monitoring listener taken from the config.
            Set<RequestListener> requestListeners = new HashSet<RequestListener>();
            // 监控listener
            requestListeners.add(imageLoaderConfig.getRequestListener());

            OkHttpNetworkFetcher networkFetcher;
            // A trust socket factory selects the retrying fetcher, which sends again any request
            // that fails with an SSLException; otherwise the stock OkHttp fetcher uses the client
            // as it is.
            if(imageLoaderConfig.getTrustSslSocketFactory() != null){
                networkFetcher = new QYNetworkRetryFetcher(client,
                        imageLoaderConfig.getTrustSslSocketFactory());
            } else {
                networkFetcher = new OkHttpNetworkFetcher(client);
            }

            ImagePipelineConfig.Builder configBuilder = ImagePipelineConfig.newBuilder(context);

            final ExceptionDeliver deliver = imageLoaderConfig.getExceptionDeliver();

            // 使用565模式
            float imageSampleScaleFactor = imageLoaderConfig.getScaleFactor();
            // Sampling or prefetch turns on the low-memory setup: RGB_565 bitmaps (two bytes per
            // pixel instead of four for ARGB_8888) and the progressive JPEG schedule below. A
            // custom memory cache size is added only for a scale factor in (0, 0.25]; for example
            // 0.2 uses QYBitmapMemorySupplier, while 0.5 keeps Fresco's default cache params.
            if(imageLoaderConfig.isSampleEnabled() || imageLoaderConfig.isPrefetchEnabled()) {
                if(imageSampleScaleFactor > 0 && imageSampleScaleFactor <= 0.25) {
                    configBuilder.setBitmapMemoryCacheParamsSupplier(new QYBitmapMemorySupplier(context, imageSampleScaleFactor));
                }

                // Each decoded scan schedules the next one at scanNumber + 2, for example 1, 3, 5.
                // Scans numbered 5 or higher are reported as good enough and lower ones are not,
                // and every scan is passed false as its third argument.
                configBuilder.setProgressiveJpegConfig(new ProgressiveJpegConfig() {

                            @Override
                            public QualityInfo getQualityInfo(int scanNumber) {
                                boolean isGoodEnough = (scanNumber >= 5);
                                return ImmutableQualityInfo.of(scanNumber, isGoodEnough, false);
                            }

                            @Override
                            public int getNextScanNumberToDecode(int scanNumber) {
                                return scanNumber + 2;
                            }
                        });
                configBuilder.setBitmapsConfig(Bitmap.Config.RGB_565);
                // Reports the chosen scale factor through the exception deliverer on every sampled
                // setup, with a new Exception that carries the stack of this call.
                if(null != deliver) {
                    deliver.deliver(10, "memory_cache_ratio",
                            "QYBitmapMemorySupplier memoryCacheRatio = " + imageSampleScaleFactor, new Exception(), false);
                }
            } else {
                configBuilder.setBitmapsConfig(Bitmap.Config.ARGB_8888);
            }

            // 注册MemoryManager
            MemoryTrimmableRegistry registry = NoOpMemoryTrimmableRegistry.getInstance();
            // Clears Fresco's memory caches only for the three trim types compared below. Matching
            // is by suggested trim ratio, so any other trim type with an equal ratio also triggers
            // the clear.
            registry.registerMemoryTrimmable(new MemoryTrimmable() {
                @Override
                public void trim(MemoryTrimType trimType) {
                    final double suggestedTrimRatio = trimType.getSuggestedTrimRatio();
                    if (MemoryTrimType.OnCloseToDalvikHeapLimit.getSuggestedTrimRatio() == suggestedTrimRatio
                            || MemoryTrimType.OnSystemLowMemoryWhileAppInBackground.getSuggestedTrimRatio() == suggestedTrimRatio
                            || MemoryTrimType.OnSystemLowMemoryWhileAppInForeground.getSuggestedTrimRatio() == suggestedTrimRatio) {
                        // memory pressure, release fresco memory cache
                        if (Fresco.hasBeenInitialized()) {
                            // The check is needed because this trimmable is registered before
                            // Fresco.initialize runs further down.
                            ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
                        }

                        if(null != deliver) {
                            deliver.deliver(10, "trim_memory",
                                    "MemoryTrimmableRegistry#trim() trimRatio = " + trimType.getSuggestedTrimRatio(),
                                    new Exception(), false);
                        }
                    }
                }
            });

            // The disk cache and the pool factory are overridden only when the config supplies
            // them; otherwise Fresco's defaults stay.
            if(imageLoaderConfig.getDiskCacheConfig() != null) {
                configBuilder.setMainDiskCacheConfig(imageLoaderConfig.getDiskCacheConfig());
            }

            if(imageLoaderConfig.getPoolFactory() != null) {
                configBuilder.setPoolFactory(imageLoaderConfig.getPoolFactory());
            }

            // Downsampling is always enabled, so the ResizeOptions built by createResizeOptions
            // can shrink images while they are decoded.
            configBuilder.setMemoryTrimmableRegistry(registry)
                    .setRequestListeners(requestListeners)
                    .setNetworkFetcher(networkFetcher)
                    .setDownsampleEnabled(true);
            Fresco.initialize(context, configBuilder.build());
        } catch (Throwable t) {
            FLog.e("FrescoImageLoaderImpl", "initFresco() fresco init failed with exception : " + t.getMessage());
        }
    }

    /**
     * Fetches without a target view, so submitRequest always sends it down the data subscriber
     * path with imageView null. From isFullQuality, createResizeOptions then picks either the
     * screen size or the capped small size.
     */
    @Override
    protected void fetchImage(final Context context, final String url,
                              final AbstractImageLoader.ImageListener listener, boolean isFullQuality,
                              FetchLevel fetchLevel) {
        ILog.info("FrescoImageLoaderImpl", "fetchBitmapRawDataImpl(), url=", url,
                ", isFullQuality=", isFullQuality, ", fetchLevel=", fetchLevel.name());
        ImageRequest request = new ImageRequest.ImageRequestBuilder()
                .setContext(context)
                .setUrl(url)
                .setListener(listener)
                .setFullQuality(isFullQuality)
                .setFetchLevel(fetchLevel)
                .build();
        submitRequest(request);
    }

    /**
     * The order matters: the url is resolved before it is set as the view tag, because
     * InnerDataSubscriber compares the resolved url with that tag before it shows a bitmap.
     */
    @Override
    protected void submitRequest(ImageRequest imageRequest) {
        View view = imageRequest.getView();
        String url = imageRequest.getUrl();
        AbstractImageLoader.ImageListener listener = imageRequest.getListener();
        boolean isFullQuality = imageRequest.isFullQuality();
        FetchLevel fetchLevel = imageRequest.getFetchLevel();
        int placeholderResId = imageRequest.getPlaceholderResId();
        url = resolveUrl(url);
        if(view != null){
            view.setTag(url);
        }
        setPlaceholderImage(view, placeholderResId);
        // A drawee view without a listener gets a controller. Every other case, including a
        // listener with any view or no view at all, goes through the data subscriber path, which
        // casts the view to ImageView.
        if (listener == null && view instanceof SimpleDraweeView) {
            loadImageInternal2((SimpleDraweeView) view, Uri.parse(url), isFullQuality, fetchLevel);
        } else {
            loadImageWithDataSubscribers2((ImageView) view, Uri.parse(url), listener, isFullQuality, fetchLevel);
        }
    }

    private String resolveUrl(String url){
        if(url.startsWith("/")) {// 为file://Absolute path file
            File file = new File(url);
            if(file.exists() && file.isFile()){
                url = Uri.fromFile(file).toString();
            }
        } else if(url.startsWith("android.resource://")){// 资源文件
            Uri sourceUri = Uri.parse(url);
            Uri targetUri = new Uri.Builder()
                    .scheme("res")
                    .authority(sourceUri.getAuthority())
                    .path(sourceUri.getPath())
                    .build();
            url = targetUri.toString();
        }
        return url;
    }

    /**
     * An id of zero or less means no placeholder. A drawee view gets the placeholder through its
     * hierarchy, which is then set back on the view; another ImageView shows the resource
     * directly, and any other View is left alone.
     */
    private void setPlaceholderImage(View view, int placeholderResId){
        if(view!=null && placeholderResId>0){
            if(view instanceof SimpleDraweeView) {
                SimpleDraweeView dv = ((SimpleDraweeView) view);
                GenericDraweeHierarchy hierarchy = dv.getHierarchy();
                hierarchy.setPlaceholderImage(placeholderResId);
                dv.setHierarchy(hierarchy);
            }else if(view instanceof ImageView){
                ((ImageView)view).setImageResource(placeholderResId);
            }
        }
    }

    /**
     * Drives a drawee view through a controller. A QiyiDraweeView, or a subclass of it, is instead
     * handed the uri directly and gets no listener, so the tracker receives no result for it.
     */
    private void loadImageInternal2(SimpleDraweeView simpleView, Uri uri, boolean isFullQuality, FetchLevel fetchLevel) {

        ILog.info("FrescoImageLoaderImpl", "loadImageInternal(), this is a SimpleDraweeView, ",
                simpleView.getClass().getName(), ", url=", uri);
        Class<?> qiyiView = loadQiyiDraweeViewClass();
        // QiyiDraweeView 特殊处理
        if (null != qiyiView && qiyiView.isInstance(simpleView)) {
            ILog.verbose("FrescoImageLoaderImpl", "loadImageInternal(), this is a QiyiDraweeView or subclass");
            simpleView.setImageURI(uri);
            return;
        }

        final String urlString = uri.toString();

        // Reports the outcome to the tracker and starts an animated result once its final image is
        // set.
        BaseControllerListener baseControllerListener
                = new BaseControllerListener<ImageInfo>() {

            @Override
            public void onFailure(String id, Throwable throwable) {
                super.onFailure(id, throwable);
                tracker.onResult(urlString, false, 512);
                FLog.e("FrescoImageLoaderImpl", "loadImageInternal() onFailure url=", urlString, throwable);
            }

            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);
                if (animatable != null) {
                    animatable.start();
                }
                tracker.onResult(urlString, true, 512);
            }
        };

        // Progressive rendering is turned on only for urls ending in .jpg, and decoding the
        // preview frame lets an animated image yield a still first frame.
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(createResizeOptions(simpleView, isFullQuality))
                .setProgressiveRenderingEnabled(urlString.endsWith(".jpg"))
                .setImageDecodeOptions(ImageDecodeOptions.newBuilder()
                        .setDecodePreviewFrame(true)
                        .build());

        // 仅网络拉取时不使用磁盘缓存
        if (fetchLevel == FetchLevel.NETWORK_ONLY) {
            builder = builder.disableDiskCache();
        }

        // Passing the old controller lets Fresco reuse the view's existing controller rather than
        // starting from nothing.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(builder.build())
                .setControllerListener(baseControllerListener)
                .setOldController(simpleView.getController())
                .build();
        simpleView.setController(controller);
    }

    /**
     * Turns a decoded pipeline result into a bitmap on the executor thread, then delivers that
     * bitmap, or an error code, on the main thread through mainHandler. The view is held weakly,
     * so a pending load does not keep it reachable.
     */
    private static class InnerDataSubscriber extends BaseDataSubscriber<CloseableReference<CloseableImage>> {
        static Handler mainHandler = new Handler(Looper.getMainLooper());
        WeakReference<ImageView> viewRef = null;
        AbstractImageLoader.ImageListener listener = null;
        String url = "";

        InnerDataSubscriber(ImageView view, String url, AbstractImageLoader.ImageListener listener) {
            if (view != null) {
                viewRef = new WeakReference<>(view);
            }
            this.listener = listener;
            this.url = url;
        }

        protected void deliverBitmap(Bitmap bitmap) {
            if (bitmap != null && !bitmap.isRecycled()) {
                if (viewRef != null && viewRef.get() != null) {
                    ImageView imageView = viewRef.get();
                    if(null != imageView) {
                        // The bitmap is shown only while the view is alive and its tag still
                        // equals this url. A view reused for another url in the meantime keeps its
                        // new image, and the listener is told of success either way.
                        if (imageView.getTag() instanceof String && url.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                }
                if (listener != null) {
                    listener.onSuccessResponse(bitmap, url);
                }
            } else {
                if (listener != null) {
                    // -3 is the code for a bitmap that is null or already recycled when delivery
                    // happens.
                    listener.onErrorResponse(-3);
                }
            }
        }

        @Override
        protected void onFailureImpl(final DataSource<CloseableReference<CloseableImage>> dataSource) {
            // Posted so that the listener hears of a failure on the main thread, the same as for a
            // success.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliverError(dataSource.getFailureCause());
                }
            });
        }

        @Override
        protected void onNewResultImpl(final DataSource<CloseableReference<CloseableImage>> dataSource) {
            // Only final results are used, so intermediate progressive results are skipped.
            if (!dataSource.isFinished()) {
                return;
            }

            // The returned reference must be closed here. An animated image contributes only its
            // preview bitmap, and any other image type leaves bitmap null, which ends in
            // deliverError(null).
            CloseableReference<CloseableImage> result = dataSource.getResult();
            Bitmap bitmap = null;
            CloseableReference<Bitmap> bitmapReference = null;
            if (result != null && result.get() instanceof CloseableBitmap) {
                bitmap = ((CloseableBitmap) result.get()).getUnderlyingBitmap();
            } else if (result != null && result.get() instanceof CloseableAnimatedImage) {
                bitmapReference = ((CloseableAnimatedImage) result.get()).getImageResult().getPreviewBitmap();
                if (bitmapReference != null) {
                    bitmap = bitmapReference.get();
                }
            }
            // Closing in finally releases the pipeline's bitmap, which is why
            // onNewResultImpl(Bitmap) copies it before posting to the main thread.
            try {
                onNewResultImpl(bitmap);
            } finally {
                CloseableReference.closeSafely(result);
                CloseableReference.closeSafely(bitmapReference);
            }
        }

        protected void deliverError(Throwable t) {
            if (listener != null) {
                // The code is 3 when a failure cause exists and 2 when the result had no usable
                // bitmap. An ImageMoreInfoListener also receives the throwable, which can be null.
                listener.onErrorResponse(t!=null? 3 : 2);
                if(listener instanceof AbstractImageLoader.ImageMoreInfoListener){
                    ((AbstractImageLoader.ImageMoreInfoListener)listener).onException(t);
                }
            }
        }

        /**
         * Copies synchronously on the executor thread while the source bitmap is still open,
         * keeping its config and mutability.
         */
        protected void onNewResultImpl(Bitmap bitmap) {
            if (bitmap != null && !bitmap.isRecycled()) {
                final Bitmap copy = bitmap.copy(bitmap.getConfig(), bitmap.isMutable());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliverBitmap(copy);
                    }
                });
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliverError(null);
                    }
                });
            }

        }
    }

    /**
     * Serves from the shared ImageMemoryCache first, keyed by the resolved url. On a miss it
     * subscribes an InnerDataSubscriber that also caches the bitmap, reports to the tracker and
     * logs failures.
     */
    private void loadImageWithDataSubscribers2(ImageView imageView, Uri uri,
                                               final AbstractImageLoader.ImageListener listener, boolean isFullQuality, FetchLevel fetchLevel) {

        if (imageView == null) {
            ILog.info("FrescoImageLoaderImpl", "loadImageWithDataSubscribers(), this has a listener and no view, url=",
                    uri);
        } else {
            ILog.info("FrescoImageLoaderImpl", "loadImageWithDataSubscribers(), this is a view, ",
                    imageView.getClass().getName());
        }

        final String url = uri.toString();

        Bitmap bitmap = memoryCache.getBitmap(url);
        // A cache hit is delivered synchronously on the calling thread, with no tag check and no
        // tracker result.
        if (bitmap != null && !bitmap.isRecycled()) {
            if (imageView != null) {
                imageView.setImageBitmap(bitmap);
            }
            if (listener != null) {
                listener.onSuccessResponse(bitmap, url);
            }
            ILog.debug("FrescoImageLoaderImpl", "loadImageWithDataSubscribers() ImageMemoryCache hit, key=", url);
        } else {

            InnerDataSubscriber dataSubscriber = new InnerDataSubscriber(imageView, url, listener) {
                @Override
                protected void deliverBitmap(Bitmap bitmap) {
                    if (bitmap != null) {
                        // Caches the main-thread copy, so later requests for this url hit the
                        // memory cache above.
                        memoryCache.put(url, bitmap);
                    }
                    super.deliverBitmap(bitmap);
                    tracker.onResult(url, bitmap != null, 512);
                }

                @Override
                protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    // The tracker call and the log run on the executor thread, while the base
                    // class posts the listener's error to the main thread.
                    super.onFailureImpl(dataSource);
                    tracker.onResult(url, false, 512);
                    FLog.e("FrescoImageLoaderImpl", "loadImageWithDataSubscribers() onFailure url=",
                            url, dataSource.getFailureCause());
                }
            };

            // Progressive rendering stays off here, because this path delivers only the finished
            // result.
            ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setResizeOptions(createResizeOptions(imageView, isFullQuality))
                    .setProgressiveRenderingEnabled(false)
                    .setImageDecodeOptions(ImageDecodeOptions.newBuilder()
                            .setDecodePreviewFrame(true)
                            .build());
            // 仅网络拉取时不使用磁盘缓存
            if (fetchLevel == FetchLevel.NETWORK_ONLY) {
                builder = builder.disableDiskCache();
            }
            DataSource<CloseableReference<CloseableImage>> dataSource
                    = Fresco.getImagePipeline().fetchDecodedImage(builder.build(), null);
            // Subscriber callbacks run on the two-thread executor, not on the main thread.
            dataSource.subscribe(dataSubscriber, this.executor);
        }
    }

    /**
     * Without a view, full quality asks for the screen size, and otherwise for the screen width
     * with a total pixel cap. With a view, an explicit layout size wins. Otherwise the width is
     * the view's max width capped at the screen width, and the height is the view's max height, or
     * 1 when that exceeds the screen height. For example, a width of 300 with a wrap_content
     * height and no max height set gives ResizeOptions(300, 1).
     */
    private ResizeOptions createResizeOptions(ImageView imageView, boolean isFullQuality){
        ResizeOptions resizeOptions;
        int maxWidth;
        int maxHeight;

        if(imageView == null){
            if (isFullQuality) {
                // 非目标控件拉取moreQuality
                resizeOptions = new ResizeOptions(
                        AbstractImageLoader.displayMetrics.widthPixels,
                        AbstractImageLoader.displayMetrics.heightPixels);
            } else {
                // 无目标控件时默认拉取小图
                // 强制返回图大小Max: 384,000(800*480)
                resizeOptions = new ResizeOptions(AbstractImageLoader.displayMetrics.widthPixels, 1,
                        800.0f * 480.0f);
            }
            return resizeOptions;
        }

        // View的限制
        ViewGroup.LayoutParams params = imageView.getLayoutParams();

        // getMaxWidth and getMaxHeight exist only from JELLY_BEAN on. On earlier versions both
        // limits start unbounded and are settled by the screen checks below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            maxWidth = imageView.getMaxWidth();
            maxHeight = imageView.getMaxHeight();
        } else {
            maxWidth = Integer.MAX_VALUE;
            maxHeight = Integer.MAX_VALUE;
        }
        if (params != null && params.width > 0) {
            maxWidth = params.width;
        } else {
            maxWidth = (maxWidth > AbstractImageLoader.displayMetrics.widthPixels) ?
                    AbstractImageLoader.displayMetrics.widthPixels : maxWidth;
        }
        if (params != null && params.height > 0) {
            maxHeight = params.height;
        } else {
            maxHeight = (maxHeight > AbstractImageLoader.displayMetrics.heightPixels) ?
                    1 : maxHeight;
        }
        resizeOptions = new ResizeOptions(maxWidth, maxHeight);
        return resizeOptions;
    }

}
