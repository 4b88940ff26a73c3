/*
 * Loads images for an ImageView or a listener through three levels: the memory cache, then a disk
 * read on a two-thread pool, then a network download on a ten-thread pool. loadImageImpl looks in
 * memory under a url-plus-type key and, on a miss, submits a DiskLoader. When the disk misses, the
 * DiskLoader hands a NetworkLoader to the RequestDispatcher, and the dispatcher feeds its queues
 * into the network pool one task at a time. A loaded resource goes into the memory cache and onto
 * the DiskCacheWriter queue, and reaches the view on the main thread only if the view's tag still
 * equals the url. Pausing the network holds the dispatcher until it is resumed.
 */
package com.iqiyi.basefinance.imageloader.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.iqiyi.basefinance.imageloader.AbstractImageLoader;
import com.iqiyi.basefinance.imageloader.BitmapUtil;
import com.iqiyi.basefinance.imageloader.CustomRunnable;
import com.iqiyi.basefinance.imageloader.CustomThreadPoolExecutor;
import com.iqiyi.basefinance.imageloader.DiskCache;
import com.iqiyi.basefinance.imageloader.ILog;
import com.iqiyi.basefinance.imageloader.ImageMemoryCache;
import com.iqiyi.basefinance.imageloader.Resource;
import com.iqiyi.basefinance.imageloader.gif.GifDrawable;
import com.iqiyi.basefinance.imageloader.gif.decoder.GifDrawableDecode;
import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.basefinance.net.convert.IPayResponseConvert;
import com.velreren.net.adapter.HttpRequest;
import com.velreren.net.adapter.HttpResponse;
import com.velreren.net.adapter.INetworkCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class NormalImageLoaderImpl extends AbstractImageLoader {
    /**
     * Names disk threads with a counter that starts at 1 and rises with each new thread, so they
     * can be told apart in thread dumps.
     */
    private final ThreadFactory diskThreadFactory = new ThreadFactory() {
        private final AtomicInteger threadCounter = new AtomicInteger(1);

        @Override
        public Thread newThread(final Runnable r) {
            return new Thread(r, "NormalImageLoaderImpl:disk:" + threadCounter.getAndIncrement());
        }
    };
    private final ThreadFactory networkThreadFactory = new ThreadFactory() {
        private final AtomicInteger threadCounter = new AtomicInteger(1);

        @Override
        public Thread newThread(final Runnable r) {
            return new Thread(r, "NormalImageLoaderImpl:network:" + threadCounter.getAndIncrement());
        }
    };

    /**
     * Shared by both executors' constructors. removeEldestEntry caps it at 40 entries: the put
     * that would make a 41st entry evicts the entry inserted earliest.
     */
    private Map<String, CustomRunnable> pendingRunnables = new LinkedHashMap<String, CustomRunnable>() {
        private static final long serialVersionUID = -3664050382241914314L;

        @Override
        protected boolean removeEldestEntry(Map.Entry<String, CustomRunnable> eldest) {
            return size() > 40;
        }
    };
    /**
     * Two threads with a 2s keep-alive and a queue of 40. When the queue is full,
     * DiscardOldestPolicy drops the oldest queued disk load and retries the new one, and the
     * dropped load never calls its listener.
     */
    private final CustomThreadPoolExecutor diskExecutor = new CustomThreadPoolExecutor(2, 2, 2, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(40),
            diskThreadFactory,
            new ThreadPoolExecutor.DiscardOldestPolicy(),
            pendingRunnables);

    /**
     * The dispatcher and the disk writer each hold one of these ten threads while their loops run,
     * which leaves eight for downloads. The queue holds a single task, so with all threads busy a
     * second task would evict the queued one under DiscardOldestPolicy; the dispatcher checks
     * remainingCapacity to avoid this.
     */
    private final CustomThreadPoolExecutor networkExecutor = new CustomThreadPoolExecutor(10, 10, 2, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(1),
            networkThreadFactory,
            new ThreadPoolExecutor.DiscardOldestPolicy(),
            pendingRunnables);

    /**
     * Feeds NetworkLoaders into networkExecutor from two deques. pendingQueue holds fresh requests
     * and waitingQueue holds requests that were pushed out or whose view moved on. dispatch trims
     * both deques to at most 10, which keeps them under their capacity of 11.
     */
    private class RequestDispatcher implements Runnable {
        private LinkedBlockingDeque<Runnable> pendingQueue = new LinkedBlockingDeque<>(11);
        private LinkedBlockingDeque<Runnable> waitingQueue = new LinkedBlockingDeque<>(11);
        private final Object lock = new Object();
        private boolean stopped = false;
        /**
         * volatile because setPaused writes it on the caller's thread while run reads it on a pool
         * thread.
         */
        private volatile boolean paused = false;

        /**
         * Resuming also wakes the run loop if it is blocked in await.
         */
        private void setPaused(boolean paused) {
            this.paused = paused;
            if (!this.paused) {
                wakeUp();
            }
        }

        /**
         * Called from disk threads. When pending already holds 10, its oldest entry moves to the
         * front of waiting, so fresher requests run first. If waiting is also at 10, entries are
         * first cut from its back, which holds the ones parked longest.
         */
        void dispatch(Runnable request) {
            try {
                // Overflowing pending requests are moved to the front of the waiting queue
                while (pendingQueue.size() >= 10) {
                    Runnable removedItem = pendingQueue.removeFirst();
                    if (removedItem != null) {
                        while (waitingQueue.size() >= 10) {
                            Runnable remove = waitingQueue.removeLast();
                        }
                        waitingQueue.offerFirst(removedItem);
                    }
                }

                // The trim loop leaves at most 9 entries, so this add brings pending to at most
                // 10. Any exception, such as addLast on a full deque, is swallowed.
                pendingQueue.addLast(request);
            } catch (Exception e) {
            }
        }

        /**
         * Uses if rather than while, so a spurious wake-up returns early; run checks paused again
         * on its next pass.
         */
        void await() throws InterruptedException {
            synchronized (lock) {
                if (paused) {
                    lock.wait();
                }
            }
        }

        void wakeUp() {
            synchronized (lock) {
                lock.notifyAll();
            }
        }

        @Override
        public void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            while (!stopped) {
                try {
                    if (paused) {
                        ILog.v("MessageMonitor", "run wait pause cancel");
                        // await returns at once if no longer paused, otherwise only on wakeUp,
                        // which setPaused(false) triggers, or on interruption. The flag is
                        // checked again on the next pass.
                        await();
                        continue;
                    } else if (networkExecutor.getQueue().remainingCapacity() < 1) {
                        ILog.v("MessageMonitor", "run sleep 40ms");
                        Thread.sleep(40);
                        continue;
                    }
                    Runnable request = null;
                    int pendingQueueSize = pendingQueue.size();
                    int waitingQueueSize = waitingQueue.size();
                    // Requests whose view no longer shows their url are parked in the waiting queue
                    if (pendingQueueSize > 0) {
                        request = pendingQueue.takeFirst();
                        // The cast holds because every dispatch call in this class passes a
                        // NetworkLoader. A loader built from a url alone has no view, so
                        // isViewTagMatch is false and it is always parked here.
                        if (!((NetworkLoader) request).isViewTagMatch()) {
                            // Keeps waiting at 10 or fewer entries. Each entry dropped from the
                            // back is reported to the tracker as not completed.
                            while (waitingQueue.size() >= 10) {
                                Runnable remove = waitingQueue.removeLast();
                                mImgLoaderTracker.onTaskComplete(((NetworkLoader) remove).mUrl,false,4);
                            }
                            waitingQueue.offerFirst(request);
                            request = null;
                        }
                    } else if (waitingQueueSize > 0) {
                        request = waitingQueue.takeFirst();
                    } else {
                        // Both queues are empty, so takeFirst blocks until dispatch adds a
                        // request. An interrupt while blocked lands in the catch below.
                        request = pendingQueue.takeFirst();
                        if (!((NetworkLoader) request).isViewTagMatch()) {
                            while (waitingQueue.size() >= 10) {
                                Runnable remove = waitingQueue.removeLast();
                                mImgLoaderTracker.onTaskComplete(((NetworkLoader) remove).mUrl,false,4);
                            }
                            waitingQueue.offerFirst(request);
                            request = null;
                        }
                    }
                    if (request != null)
                        networkExecutor.execute(request);
                } catch (InterruptedException e) {
                    if (stopped) {
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
            }
        }
    }

    private RequestDispatcher dispatcher = new RequestDispatcher();

    /**
     * A single consumer that writes resources to the disk cache in arrival order from a deque of
     * at most 20. When the deque is full, enqueue drops the oldest write.
     */
    private class DiskCacheWriter implements Runnable {
        private class WriteTask {
            private Context context;
            private String url;
            private Resource<?> resource;
            private ImageType type;
            private int diskCacheType;

            public WriteTask(Context context, String url, Resource<?> resource, ImageType type, int diskCacheType) {
                this.context = context;
                this.url = url;
                this.resource = resource;
                this.type = type;
                this.diskCacheType = diskCacheType;
            }
        }

        private LinkedBlockingDeque<WriteTask> taskQueue = new LinkedBlockingDeque<>(20);
        private Boolean stopped = false;

        /**
         * A null url or resource is ignored. With 20 tasks queued, the oldest is removed before
         * the new one is added, so the count stays at 20.
         */
        void enqueue(Context context, String url, Resource<?> resource, ImageType type, int diskCacheType) {
            if (url == null || resource == null) {
                return;
            }
            try {
                WriteTask task = new WriteTask(context, url, resource, type, diskCacheType);
                while (taskQueue.size() >= 20) {
                    WriteTask removedItem = taskQueue.removeFirst();
                }
                taskQueue.addLast(task);
            } catch (Exception e) {
                DbLog.e(e);
            }
        }

        @Override
        public void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            while (!stopped) {
                try {
                    // Blocks until enqueue adds a task. Each write runs on this thread, never on
                    // the thread that called enqueue.
                    WriteTask request = taskQueue.takeFirst();
                    if (request != null) {
                        diskCache.putBitmapToDisk(request.context, request.url, request.resource, request.type, request.diskCacheType);
                    }
                } catch (InterruptedException e) {
                    if (stopped) {
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
            }
        }
    }

    private DiskCacheWriter diskCacheWriter = new DiskCacheWriter();

    /**
     * allowCoreThreadTimeOut lets idle threads in both pools end after the 2s keep-alive. The two
     * long-running loops are then started on the network pool.
     */
    public NormalImageLoaderImpl(ImageMemoryCache imageMemoryCache) {
        super(imageMemoryCache);
        diskExecutor.allowCoreThreadTimeOut(true);
        networkExecutor.allowCoreThreadTimeOut(true);

        networkExecutor.execute(dispatcher);
        networkExecutor.execute(diskCacheWriter);
    }

    /**
     * Although declared below the constructor, this field initializer runs right after super, with
     * the other initializers. The workers started in the constructor therefore always see it set.
     */
    private DiskCache diskCache = new DiskCache();

    @Override
    protected void loadImageImpl(Context context, ImageView imageView, String url, ImageType imageType, ImageListener imageListener, boolean isFullQuality) {
        mImgLoaderTracker.onAddTask(url, false);
        ILog.i("NormalImageLoaderImpl", "loadImageImpl(), image loaded by normal loader, url=", url);
        if (imageView != null) {
            ILog.i("NormalImageLoaderImpl", "loadImageImpl(), view=", imageView.getClass().getName());
        }
        // With no type given, the type is guessed from the url suffix.
        ImageType realImageType = imageType == null ? getImageTypeFromUrl(url) : imageType;
        boolean isLocalFile = false;
        // Any url that is not http or https is treated as a file path. It counts as local only if
        // a regular file exists there; for example, an existing "/sdcard/a.png" gives true, and
        // the DiskLoader will then never fall back to the network.
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            File file = new File(url);
            isLocalFile = file.exists() && file.isFile();
        }
        // url must be non-null, since the startsWith calls above already dereference it.
        Resource<?> memResource = getCachedResource(url, realImageType);
        Object resource = null;
        if (memResource != null) {
            resource = memResource.getResource();
        }
        if (resource != null) {
            ILog.v("NormalImageLoaderImpl", "loadImageImpl() from memory: ", url);
            mImgLoaderTracker.onTaskComplete(url,true,5);
            // A Bitmap cached under the GIF type matches neither branch, so nothing is shown and
            // the listener is not called.
            if (resource instanceof Bitmap && !realImageType.equals(ImageType.GIF)) {
                // The view is set only while its tag equals this url. The listener gets the bitmap
                // either way.
                if (imageView != null && url.equals(imageView.getTag())) {
                    imageView.setImageBitmap((Bitmap) resource);
                    if (imageListener != null) {
                        imageListener.onSuccessResponse((Bitmap) resource, url);
                    }
                } else {
                    if (imageListener != null) {
                        imageListener.onSuccessResponse((Bitmap) resource, url);
                    }
                }
            } else if (resource instanceof GifDrawable) {
                // A GifDrawable goes to the view only; the listener is not notified.
                if (imageView != null) {
                    imageView.setImageDrawable((GifDrawable) resource);
                }
            }
        } else {
            ILog.v("NormalImageLoaderImpl", "loadImageImpl(), start loadImage from disk...");
            if (imageView != null) {
                // This path takes its url from the view's tag, not from the url argument. The
                // caller must set the tag to the url first, or mUrl stays null and DiskLoader.run
                // returns at once.
                submitDiskLoad(context, imageView, realImageType, isFullQuality,
                        imageListener, 0, isLocalFile);
            } else {
                submitDiskLoad(context, url, realImageType, isFullQuality, imageListener, 0, isLocalFile);
            }
        }
    }

    /**
     * Suffix checks are case-sensitive and ignore query strings, so "a.GIF" and "a.gif?x=1" both
     * come out as JPG.
     */
    private ImageType getImageTypeFromUrl(String url) {
        if (url.endsWith(".gif")) {
            return ImageType.GIF;
        } else if (url.endsWith(".png")) {
            return ImageType.PNG;
        } else {
            return ImageType.JPG;
        }

    }

    @Override
    protected void fetchBitmapRawDataImpl(final Context context, final String url,
                                            final ImageListener listener, final boolean isFullQuality, FetchLevel fetchLevel) {
        ILog.i("NormalImageLoaderImpl", "fetchBitmapRawDataImpl(), url=", url,
                ", isFullQuality=", isFullQuality, ", fetchLevel=", fetchLevel.name());
        // Looks in memory under the JPG key, then on disk, then the network. A miss at one level
        // makes the next level run.
        if (fetchLevel == FetchLevel.NETWORK_AND_CACHE) {
            Resource<?> result = getCachedResource(url, ImageType.JPG);
            if (result != null) {
                // Assumes whatever is cached under the JPG key holds a Bitmap.
                listener.onSuccessResponse((Bitmap) result.getResource(), url);
            } else {
                // isLoadLocalExistImage is true here, so the DiskLoader never starts a download.
                // On a disk miss it calls onResult(null), and because there is no view this
                // reaches onErrorResponse below, which then retries with NETWORK_ONLY.
                submitDiskLoad(context, url, ImageType.JPG, isFullQuality, new ImageListener() {
                    @Override
                    public void onSuccessResponse(Bitmap bitmap, String url) {
                        listener.onSuccessResponse(bitmap, url);
                    }

                    @Override
                    public void onErrorResponse(int error) {
                        loadImage(context, url, null, new ImageListener() {
                            @Override
                            public void onSuccessResponse(Bitmap bitmap, String url) {
                                // A bitmap fetched over the network is kept in memory and queued
                                // for the disk under the JPG key, so the next NETWORK_AND_CACHE
                                // call finds it.
                                cacheBitmap(context, url, bitmap);
                                listener.onSuccessResponse(bitmap, url);
                            }

                            @Override
                            public void onErrorResponse(int error) {
                                listener.onErrorResponse(error);
                            }
                        }, isFullQuality, FetchLevel.NETWORK_ONLY);
                    }
                }, 0, true);
            }
        } else if (fetchLevel == FetchLevel.NETWORK_ONLY) {
            // Sends an asynchronous request without common params. The parser turns the response
            // bytes into a Bitmap.
            HttpRequest request = new HttpRequest.Builder<Bitmap>()
                    .url(url)
                    .autoAddCommonParams(false)
                    .genericType(Bitmap.class)
                    .parser(new IPayResponseConvert() {
                        @Override
                        public Object convert(byte[] data, String encoding) throws Exception {
                            return decodeForConvert(data, encoding);
                        }

                        @Override
                        public boolean isSuccessData(Object result) {
                            // A response counts as successful only when decoding produced a
                            // non-null bitmap.
                            return isValidBitmap((Bitmap) result);
                        }

                        @Override
                        public Object parse(byte[] data, String encoding) throws Exception {
                            return decodeForParse(data, encoding);
                        }

                        public Bitmap decodeForParse(byte[] data, String encoding)
                                throws Exception {
                            // Full quality decodes the bytes as they are; otherwise decoding goes
                            // through BitmapUtil with the context.
                            if (isFullQuality) {
                                return BitmapFactory.decodeByteArray(data, 0, data.length);
                            } else {
                                return BitmapUtil.decodeBitmap(context, data);
                            }
                        }

                        public Bitmap decodeForConvert(byte[] data, String encoding)
                                throws Exception {
                            if (isFullQuality) {
                                return BitmapFactory.decodeByteArray(data, 0, data.length);
                            } else {
                                return BitmapUtil.decodeBitmap(context, data);
                            }
                        }

                        public boolean isValidBitmap(Bitmap bitmap) {
                            return bitmap != null;
                        }
                    }).build();
            request.sendRequest(new INetworkCallback() {
                @Override
                public void onResponse(Object result) {
                    deliverBitmap((Bitmap) result);
                }

                public void deliverBitmap(Bitmap bitmap) {
                    listener.onSuccessResponse(bitmap, url);
                }

                @Override
                public void onErrorResponse(Exception e) {
                    // Every network failure reaches the listener as error code -1.
                    listener.onErrorResponse(-1);
                    ILog.e("NormalImageLoaderImpl", e);
                }
            });
        } else {
            // Other fetch levels fall back to a plain loadImage with no view.
            loadImage(context, url, null, listener, isFullQuality);
        }
    }

    @Override
    protected void setPauseNetwork(boolean paused) {
        super.setPauseNetwork(paused);
        // Only stops the dispatcher from handing out new downloads; downloads that are already
        // running go on.
        dispatcher.setPaused(paused);
    }

    private Resource<?> getCachedResource(String url, ImageType imageType) {
        // The key joins the url with the type's string form, so one url cached as JPG and as
        // CIRCLE gives two separate entries.
        final String key = url + imageType;
        return mImageCache.getResource(key);
    }

    private void putCachedResource(String url, Resource<?> resource, ImageType imageType) {
        final String key = url + imageType;
        mImageCache.putResource(key, resource);
    }

    /**
     * Loads queued behind a full disk pool can be dropped by its DiscardOldestPolicy.
     */
    private void submitDiskLoad(final Context context, final ImageView imageView, final ImageType imageType, final boolean isFullQuality,
                                final ImageListener listener, int diskCacheType, boolean isLoadLocalExistImage) {
        diskExecutor.execute(new DiskLoader(context, imageView, imageType, isFullQuality, listener, diskCacheType, isLoadLocalExistImage));
    }

    private void submitDiskLoad(final Context context, final String url, final ImageType imageType, final boolean isFullQuality,
                                final ImageListener listener, int diskCacheType, boolean isLoadLocalExistImage) {
        diskExecutor.execute(new DiskLoader(context, url, imageType, isFullQuality, listener, diskCacheType, isLoadLocalExistImage));
    }

    private void cacheBitmap(Context context, String url, Bitmap bitmap) {
        // Null context, empty url or null bitmap makes this a no-op.
        if (context == null || TextUtils.isEmpty(url) || bitmap == null) return;
        Resource<Bitmap> newResource = new Resource<>();
        newResource.setResource(bitmap);
        // Always queues the disk write as JPG with disk cache type 0, and caches in memory under
        // the same JPG key.
        diskCacheWriter.enqueue(context, url, newResource, ImageType.JPG, 0);
        putCachedResource(url, newResource, ImageType.JPG);
    }

    /**
     * Shared state for disk and network tasks. The view is held through a WeakReference so that a
     * queued task does not keep the view alive.
     */
    private static class BaseImageTask extends CustomRunnable {
        protected WeakReference<ImageView> mImageViewRef = null;
        protected Context mAppContext;
        protected String mUrl = null;
        protected ImageType mImageType = ImageType.JPG;
        protected boolean mIsFullQuality = false;
        protected boolean mIsLoadLocalExistImage = false;
        protected int mDiskCacheType;
        /**
         * Posts delivery to the main looper because ImageView may only be touched on that thread.
         */
        private Handler mainHandler = new Handler(Looper.getMainLooper());

        protected ImageListener mImgListener;

        private WeakReference<Resource<?>> resultRef;

        /**
         * Uses the url as identity when one is set, and otherwise the superclass identity.
         */
        @Override
        public Object getIdentity() {
            return TextUtils.isEmpty(mUrl) ? super.getIdentity() : mUrl;
        }

        @Override
        protected String getSubIdentity() {
            return toString();
        }

        /**
         * True only while the view is still alive and its tag is a String equal to mUrl. A task
         * built without a view always returns false.
         */
        boolean isViewTagMatch() {
            if (mImageViewRef != null) {
                ImageView imageViewHolder = mImageViewRef.get();
                if (imageViewHolder != null && imageViewHolder.getTag() instanceof String
                        && mUrl.equals(imageViewHolder.getTag())) {
                    return true;
                }
            }
            return false;
        }

        /**
         * The tag is checked here on the worker to avoid a needless post, and again inside the
         * post because the view may be rebound before the main thread runs it.
         */
        @Override
        protected void onResult(final Resource<?> result, final boolean isCache) {
            if (result != null)
                resultRef = new WeakReference<Resource<?>>(result);
            if (mImageViewRef == null && mImgListener == null) {
                ILog.v("NormalImageLoaderImpl", "onResult() called run null with url: ", mUrl);
                return;
            } else if (mImageViewRef != null) {
                ImageView imageViewHolder = mImageViewRef.get();
                if (imageViewHolder == null || !(imageViewHolder.getTag() instanceof String)
                        || !mUrl.equals(imageViewHolder.getTag())) {
                    ILog.v("NormalImageLoaderImpl", "onResult called run null with ImageView: ", mUrl);
                    return;
                }
            }

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mImageViewRef != null) {
                        ImageView imageViewHolder = mImageViewRef.get();
                        if (imageViewHolder == null || !(imageViewHolder.getTag() instanceof String)
                                || !mUrl.equals(imageViewHolder.getTag())) {
                            return;
                        }


                        // With a view and a null or empty result, nothing is shown and the
                        // listener is not told of the failure.
                        Object bitmap = result != null ? result.getResource() : null;
                        if (bitmap != null) {
                            if (bitmap instanceof Bitmap) {
                                imageViewHolder.setImageBitmap((Bitmap) bitmap);
                                if (mImgListener != null) {
                                    mImgListener.onSuccessResponse((Bitmap) bitmap, mUrl);
                                }
                            } else if (bitmap instanceof GifDrawable) {
                                imageViewHolder.setImageDrawable((GifDrawable) bitmap);
                            }

                        }
                    } else if (mImgListener != null) {

                        Object bitmap = result != null ? result.getResource() : null;
                        // In listener-only mode a GIF type, or any non-Bitmap resource, is
                        // reported as error -1, even when a GifDrawable was loaded.
                        if (bitmap != null && bitmap instanceof Bitmap && !mImageType.equals(ImageType.GIF)) {
                            mImgListener.onSuccessResponse((Bitmap) bitmap, mUrl);
                        } else {
                            mImgListener.onErrorResponse(-1);
                        }
                    }
                }
            });
        }

        @Override
        protected Resource getResult() {
            // May return null once the resource has been garbage-collected, since only a weak
            // reference is kept.
            return resultRef == null ? null : resultRef.get();
        }

        /**
         * Fails when the view has been collected, or when there is neither a view nor a listener.
         * A task with a live view and no listener passes.
         */
        protected boolean validateProcess() {
            if (null != mImageViewRef) {
                ImageView imageViewHolder = mImageViewRef.get();
                if (null == imageViewHolder) {
                    ILog.v("NormalImageLoaderImpl", " mImageViewRef has released: ", mUrl);
                    return false;
                }
            } else if (null == mImgListener) {
                ILog.v("NormalImageLoaderImpl", " load picture with url, mCallback == null: ", mUrl);
                return false;
            }
            return true;
        }

        public BaseImageTask(Context context, ImageView imageView, ImageType imageType,
                             boolean isFullQuality, ImageListener imageListener, int diskCacheType,
                             boolean isLoadLocalExistImage) {
            // The url comes only from a String tag. Without one, both mUrl and the view reference
            // stay null, so run returns at once without calling the listener.
            if (imageView != null && imageView.getTag() != null && (imageView.getTag() instanceof String)) {
                mUrl = (String) imageView.getTag();
                mImageViewRef = new WeakReference<ImageView>(imageView);
            }
            mImageType = imageType;
            mIsFullQuality = isFullQuality;
            mImgListener = imageListener;
            mDiskCacheType = diskCacheType;
            mAppContext = context;
            mIsLoadLocalExistImage = isLoadLocalExistImage;
        }

        public BaseImageTask(Context context, String url, ImageType imageType,
                             boolean isFullQuality, ImageListener imageListener, int diskCacheType,
                             boolean isLoadLocalExistImage) {
            // An empty url leaves mUrl null.
            if (!TextUtils.isEmpty(url)) {
                mUrl = url;
            }
            mImageType = imageType;
            mIsFullQuality = isFullQuality;
            mImgListener = imageListener;
            mDiskCacheType = diskCacheType;
            mAppContext = context;
            mIsLoadLocalExistImage = isLoadLocalExistImage;
        }
    }

    public class DiskLoader extends BaseImageTask {
        public DiskLoader(Context context, ImageView imageView, ImageType imageType,
                          boolean isFullQuality, ImageListener imageListener, int diskCacheType,
                          boolean isLoadLocalExistImage) {
            super(context, imageView, imageType, isFullQuality, imageListener, diskCacheType, isLoadLocalExistImage);
        }

        public DiskLoader(Context context, String url, ImageType imageType,
                          boolean isFullQuality, ImageListener imageListener, int diskCacheType,
                          boolean isLoadLocalExistImage) {
            super(context, url, imageType, isFullQuality, imageListener, diskCacheType, isLoadLocalExistImage);
        }

        @Override
        public void run() {
            // An empty url ends the task without a tracker call or a listener callback.
            if (TextUtils.isEmpty(mUrl)) {
                ILog.v("NormalImageLoaderImpl", "DiskLoader-->processDiskBitmap() mUrl null: ", mUrl);
                return;
            }
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            process();
        }

        private void process() {

            if (!validateProcess()) {
                mImgLoaderTracker.onTaskComplete(mUrl,false,4);
                return;
            }

            if (mAppContext == null) {
                ILog.v("NormalImageLoaderImpl", "DiskLoader run context is null: ", mUrl);
                mImgLoaderTracker.onTaskComplete(mUrl,false,4);
                return;
            }
            ILog.v("NormalImageLoaderImpl", "DiskLoader Start processDiskBitmap: ", mUrl);

            // On a hit, the resource goes into memory before it is delivered, so a request for the
            // same url that follows soon is served from memory.
            Resource bitmap = diskCache.getBitmapFromDisk(mAppContext, mUrl, mImageType, mIsFullQuality, mDiskCacheType, mIsLoadLocalExistImage);
            if (null != bitmap) {
                ILog.v("NormalImageLoaderImpl", "DiskLoader disk data back :", mUrl);
                putCachedResource(mUrl, bitmap, mImageType);
                sLoadImageFromDiskCount.incrementAndGet();
                ILog.v("NormalImageLoaderImpl", "DiskLoader  loadImage from disk count: ", sLoadImageFromDiskCount);
                onResult(bitmap, true);
                mImgLoaderTracker.onTaskComplete(mUrl,true,6);
            } else if (mIsLoadLocalExistImage) {
                ILog.v("NormalImageLoaderImpl", "DiskLoader loadImage from local file url failed, ", mUrl);
                onResult(null, false);
                mImgLoaderTracker.onTaskComplete(mUrl,false,6);
            } else {
                ILog.v("NormalImageLoaderImpl", "DiskLoader start load network image : ", mUrl);
                // The view is read again from the weak reference. If it was collected since
                // validateProcess ran, a url-only NetworkLoader is built, and it fails validation
                // unless a listener is set.
                ImageView imageView = null;
                if (null != mImageViewRef) {
                    imageView = mImageViewRef.get();
                }
                if (imageView != null) {
                    dispatcher.dispatch(new NetworkLoader(mAppContext, imageView, mImageType, mIsFullQuality, mImgListener, mDiskCacheType));
                } else {
                    dispatcher.dispatch(new NetworkLoader(mAppContext, mUrl, mImageType, mIsFullQuality, mImgListener, mDiskCacheType));
                }
            }
        }
    }

    class NetworkLoader extends BaseImageTask {

        public NetworkLoader(Context context, ImageView imageView, ImageType imageType,
                             boolean isFullQuality, ImageListener imageListener, int diskCacheType) {
            super(context, imageView, imageType, isFullQuality, imageListener, diskCacheType, false);
        }

        public NetworkLoader(Context context, String url, ImageType imageType,
                             boolean isFullQuality, ImageListener imageListener, int diskCacheType) {
            super(context, url, imageType, isFullQuality, imageListener, diskCacheType, false);
        }

        @Override
        public void run() {
            if (TextUtils.isEmpty(mUrl)) {
                ILog.v("NormalImageLoaderImpl", "ImageDownloader-->processDownload mUrl null : ", mUrl);
                return;
            }
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            process();
        }

        protected void process() {

            if (!validateProcess()) {
                mImgLoaderTracker.onTaskComplete(mUrl,false,4);
                return;
            }

            if (mAppContext == null) {
                ILog.v("NormalImageLoaderImpl", "ImageDownloader run context is null: ", mUrl);
                mImgLoaderTracker.onTaskComplete(mUrl,false,4);
                return;
            }

            // Looks at the disk again because another task for the same url may have written it
            // while this one waited in the dispatcher.
            if (diskCache.hasResource(mAppContext, mUrl, mDiskCacheType)) {
                ILog.v("NormalImageLoaderImpl", "ImageDownloader processDownload file has exits: ", mUrl);
                Resource bitmap = diskCache.getBitmapFromDisk(mAppContext, mUrl, mImageType, mIsFullQuality, mDiskCacheType);
                sLoadImageFromDiskCount.incrementAndGet();
                ILog.v("NormalImageLoaderImpl", "ImageDownloader loadImage from disk count: ", sLoadImageFromDiskCount);
                // A null read is still passed on, so a listener-only caller gets error -1, and the
                // tracker records a failure.
                onResult(bitmap, true);
                if (bitmap != null) {
                    putCachedResource(mUrl, bitmap, mImageType);
                }
                mImgLoaderTracker.onTaskComplete(mUrl,bitmap != null,6);
                return;
            }

            fetchFromNetwork(mAppContext, mUrl, mImageType);
        }

        /**
         * Runs the request synchronously on this pool thread. Each failure path calls
         * onResult(null) so that a listener still gets an answer.
         */
        private void fetchFromNetwork(Context context, String url, ImageType imageType) {
            if (TextUtils.isEmpty(url) || context == null || imageType == null) {
                ILog.w("NormalImageLoaderImpl", "ImageDownloader getBitmapStream param error: ", url);
                onResult(null, false);
                mImgLoaderTracker.onTaskComplete(url,false,7);
                return;
            }

            HttpRequest request = new HttpRequest.Builder<InputStream>()
                    .url(url)
                    .genericType(InputStream.class)
                    .build();
            HttpResponse response = request.execute();
            if (response == null) {
                onResult(null, false);
                mImgLoaderTracker.onTaskComplete(url,false,7);
                return;
            }

            if (response.getResult() == null) {
                onResult(null, false);
                mImgLoaderTracker.onTaskComplete(url,false,7);
                return;
            }

            // decodeStream always closes the stream, whether decoding succeeds or fails.
            Resource<?> newResource = decodeStream((InputStream) response.getResult(), imageType, context);
            if (newResource != null) {
                handleNetworkResult(newResource);
            } else {
                onResult(null, false);
                mImgLoaderTracker.onTaskComplete(url,false,7);
            }
        }

        public void handleNetworkResult(final Resource<?> result) {
            sLoadImageFromNetCount.incrementAndGet();
            ILog.v("NormalImageLoaderImpl", "ImageDownloader loadImage from network count: ", sLoadImageFromNetCount);
            if (result != null) {
                // The disk gets the unrounded resource, while memory and delivery get the rounded
                // copy for the CIRCLE type.
                diskCacheWriter.enqueue(mAppContext, mUrl, result, mImageType, mDiskCacheType);
                if (mImageType == ImageType.CIRCLE && result.getResource() instanceof Bitmap) {
                    Resource<Bitmap> bitmapResource = new Resource<>();
                    bitmapResource.setResource(BitmapUtil.toRoundBitmap((Bitmap) result.getResource()));
                    onResult(bitmapResource, false);
                    putCachedResource(mUrl, bitmapResource, mImageType);
                } else {
                    onResult(result, false);
                    putCachedResource(mUrl, result, mImageType);
                }
                mImgLoaderTracker.onTaskComplete(mUrl,true,7);
            } else {
                onResult(null, false);
                ILog.w("NormalImageLoaderImpl", "ImageDownloader processDownload download error: ", mUrl);
                mImgLoaderTracker.onTaskComplete(mUrl,false,7);
            }
        }
    }

    /**
     * Decodes a GifDrawable for the GIF type and a Bitmap for any other type. A decoding exception
     * is logged and gives null, and the stream is closed in finally either way.
     */
    private Resource decodeStream(InputStream isr, ImageType imageType, Context context) {

        Resource newResource = null;
        try {
            if (!imageType.equals(ImageType.GIF)) {
                Bitmap bitmap = BitmapUtil.decodeBitmap(context, isr);
                if (null != bitmap) {
                    newResource = new Resource<>();
                    newResource.setResource(bitmap);
                }
            } else if (imageType.equals(ImageType.GIF)) {
                GifDrawableDecode decoder = new GifDrawableDecode(context);
                GifDrawable drawable = decoder.decode(isr, 0, 0);
                if (null != drawable) {
                    newResource = new Resource<>();
                    newResource.setResource(drawable);
                }
            }
        } catch (Exception e) {
            ILog.e("NormalImageLoaderImpl", "imageDownloader parserImage exception ", e);
        } finally {
            if (null != isr) {
                try {
                    isr.close();
                } catch (IOException e) {
                    ILog.v("imageDownloader", " parseImage   输入流is关闭失败！");
                }
            }
        }
        return newResource;
    }

    /**
     * Reads in 4096-byte chunks until read returns -1; for example, 10000 bytes arrive as reads of
     * 4096, 4096 and 1808. The stream is left open, and the whole content is held in memory.
     */
    public static byte[] toByteArray(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n = 0;
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
        }
        return output.toByteArray();
    }
}
