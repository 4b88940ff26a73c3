/*
 * Both older entry points, startLoad and fetchImage, wrap their arguments in an ImageRequest and
 * go through submitRequest. That method tags the view with the url, tries the shared memory cache
 * and otherwise queues a download. Every result, from the cache or the network, reaches the view
 * and the listener through deliver, which posts to the main thread, so a listener is not called
 * from inside submitRequest. For each download the tracker gets a start and a result under the
 * type 256.
 */
package org.velreren.basecore.imageloader.impl.legacy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.velreren.basecore.imageloader.AbstractImageLoader;
import org.velreren.basecore.imageloader.ILog;
import org.velreren.basecore.imageloader.ImageRequest;

/**
 * The plain loader: memory cache first, else a download with the shared OkHttpClient on a worker
 * thread; the decoded bitmap is cached and handed to the view and/or listener on the main thread.
 */
public class LegacyImageLoaderImpl extends AbstractImageLoader {
    private static final int TRACK_TYPE = 256;
    private final OkHttpClient okHttpClient;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * At most three downloads run at once; further requests wait in the pool's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    public LegacyImageLoaderImpl(ImageMemoryCache memoryCache, OkHttpClient okHttpClient) {
        super(memoryCache);
        this.okHttpClient = okHttpClient;
    }

    @Override
    protected void startLoad(Context context, ImageView view, String url, ImageListener imageListener, boolean isFullQuality) {
        submitRequest(new ImageRequest.ImageRequestBuilder().setContext(context).setUrl(url)
                .setListener(imageListener).setFullQuality(isFullQuality).setView(view).build());
    }

    @Override
    protected void fetchImage(Context context, String url, ImageListener imgListener, boolean isFetch, FetchLevel fetchLevel) {
        // No view is set here, so the image goes to the listener only.
        submitRequest(new ImageRequest.ImageRequestBuilder().setContext(context).setUrl(url)
                .setListener(imgListener).setFullQuality(isFetch).setFetchLevel(fetchLevel).build());
    }

    @Override
    protected void submitRequest(final ImageRequest request) {
        final String url = request.getUrl();
        final View view = request.getView();
        if (view != null) {
            // The tag is set before any async work so that deliver can later tell whether the view
            // was reused for another url, for example a recycled list row.
            view.setTag(url);
            if (request.getPlaceholderResId() > 0 && view instanceof ImageView) {
                ((ImageView) view).setImageResource(request.getPlaceholderResId());
            }
        }
        // NETWORK_ONLY skips the cache read, but the downloaded bitmap is still put into the cache
        // below.
        Bitmap cached = request.getFetchLevel() == FetchLevel.NETWORK_ONLY ? null : memoryCache.getBitmap(url);
        if (cached != null) {
            deliver(request, cached);
            return;
        }
        // The start is stamped before the job is queued, so the logged cost includes the time
        // spent waiting for a free thread.
        tracker.onStart(url, TRACK_TYPE);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = download(url);
                tracker.onResult(url, bitmap != null, TRACK_TYPE);
                if (bitmap != null) {
                    memoryCache.put(url, bitmap);
                } else {
                    synchronized (LegacyImageLoaderImpl.class) {
                        errorCount++;
                    }
                }
                // deliver also runs on failure, with a null bitmap, so the listener gets
                // onErrorResponse(-1).
                deliver(request, bitmap);
            }
        });
    }

    private Bitmap download(String url) {
        Response response = null;
        try {
            response = okHttpClient.newCall(new Request.Builder().url(url).build()).execute();
            // A non-2xx status or a missing body counts as a failure, the same as an exception.
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            byte[] bytes = response.body().bytes();
            // decodeByteArray returns null for bytes that are not an image, and that is also
            // reported as a failure.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            ILog.debug("LegacyImageLoaderImpl", "download failed, url=", url, ", ", e);
            return null;
        } finally {
            if (response != null) {
                // Closing in finally releases the response on every path, including the early
                // return above.
                response.close();
            }
        }
    }

    /**
     * A view whose tag moved on to another url meanwhile is left alone.
     */
    private void deliver(final ImageRequest request, final Bitmap bitmap) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                View view = request.getView();
                if (bitmap != null && view instanceof ImageView && request.getUrl().equals(view.getTag())) {
                    ((ImageView) view).setImageBitmap(bitmap);
                }
                // The listener is called even when the check above left the view alone.
                ImageListener listener = request.getListener();
                if (listener == null) {
                    return;
                }
                if (bitmap != null) {
                    listener.onSuccessResponse(bitmap, request.getUrl());
                } else {
                    listener.onErrorResponse(-1);
                }
            }
        });
    }
}
