/*
 * Holds image loader settings: which engines are enabled, debug mode, network options such as TLS
 * socket factories, DNS, event listener and timeouts, and Fresco pipeline options. It is built
 * only through ImageLoaderConfigBuilder, whose defaults are Fresco on, Glide and debug off, and
 * each timeout 10 * 1000 = 10000. The builder fields are package-private, so outside this package
 * only setFrescoEnabled can change them. ImageLoader.init reads the config to choose loaders and
 * passes it to OkHttpClientFactory and to each loader's configure.
 */
package org.velreren.basecore.imageloader;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.logging.LoggingDelegate;
import com.facebook.imagepipeline.decoder.ProgressiveJpegConfig;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.memory.PoolFactory;

import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.Dns;
import okhttp3.EventListener;

import org.velreren.basecore.imageloader.statistics.ExceptionDeliver;

/**
 * Image Loader Config.
 *
 */
public class ImageLoaderConfig {

    /**
     * Supplies a map of client information keyed by string.
     */
    public interface IInvokeClient {
        Map<String, Object> getClientInfo();
    }

    private Context context;
    /**
     * Read by ImageLoader.init to decide whether a Fresco loader is added; true by default.
     */
    private boolean frescoEnabled;
    /**
     * Same for the Glide loader; false by default.
     */
    private boolean glideEnabled;
    private SSLSocketFactory sslSocketFactory;
    private SSLSocketFactory trustSslSocketFactory;
    private IInvokeClient invokeClient;

    private boolean debug;
    private Dns dns;
    private EventListener eventListener;

    private int threadCount;
    private boolean sampleEnabled;
    private float scaleFactor;

    private boolean prefetchEnabled;
    private Bitmap.Config bitmapConfig;
    private boolean memoryCacheEnabled;
    private ProgressiveJpegConfig progressiveJpegConfig;

    /**
     * Final and taken from the builder; null unless same-package code set it on the builder.
     */
    private final DiskCacheConfig diskCacheConfig;

    private LoggingDelegate loggingDelegate;
    private ExceptionDeliver exceptionDeliver;

    private RequestListener requestListener;
    private PoolFactory poolFactory;

    public boolean isDebug() {
        return debug;
    }

    public boolean isFrescoEnabled() {
        return frescoEnabled;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public SSLSocketFactory getSslSocketFactory() {
        return sslSocketFactory;
    }

    public DiskCacheConfig getDiskCacheConfig() {
        return diskCacheConfig;
    }

    public Dns getDns() {
        return dns;
    }

    public EventListener getEventListener() {
        return eventListener;
    }

    public ExceptionDeliver getExceptionDeliver() {
        return exceptionDeliver;
    }

    public LoggingDelegate getLoggingDelegate() {
        return loggingDelegate;
    }

    public SSLSocketFactory getTrustSslSocketFactory() {
        return trustSslSocketFactory;
    }

    public Context getContext() {
        return context;
    }

    public IInvokeClient getInvokeClient() {
        return invokeClient;
    }

    public int getThreadCount() {
        return threadCount;
    }

    public boolean isPrefetchEnabled() {
        return prefetchEnabled;
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    public boolean isSampleEnabled() {
        return sampleEnabled;
    }

    public PoolFactory getPoolFactory() {
        return poolFactory;
    }

    private int connectTimeout;

    public int getReadTimeout() {
        return readTimeout;
    }

    private int readTimeout;

    public RequestListener getRequestListener() {
        return requestListener;
    }

    private int writeTimeout;

    public int getWriteTimeout() {
        return writeTimeout;
    }

    public boolean isGlideEnabled() {
        return glideEnabled;
    }

    /**
     * Private, so build() is the only way to get an instance.
     */
    private ImageLoaderConfig(ImageLoaderConfigBuilder builder) {

        // Set first, then overwritten at the end by the builder's timeouts, which default to the
        // same 10 * 1000.
        this.connectTimeout = 10 * 1000;
        this.readTimeout = 10 * 1000;
        this.writeTimeout = 10 * 1000;
        // Every other field is taken as is from the builder; fields the builder never set stay
        // null, false or 0.
        this.context = builder.context;
        this.frescoEnabled = builder.frescoEnabled;
        this.glideEnabled = builder.glideEnabled;
        this.sslSocketFactory = builder.sslSocketFactory;
        this.trustSslSocketFactory = builder.trustSslSocketFactory;
        this.invokeClient = builder.invokeClient;

        this.debug = builder.debug;
        this.dns = builder.dns;
        this.eventListener = builder.eventListener;

        this.threadCount = builder.threadCount;
        this.sampleEnabled = builder.sampleEnabled;
        this.scaleFactor = builder.scaleFactor;

        this.prefetchEnabled = builder.prefetchEnabled;
        this.bitmapConfig = builder.bitmapConfig;
        this.memoryCacheEnabled = builder.memoryCacheEnabled;

        this.progressiveJpegConfig = builder.progressiveJpegConfig;
        this.exceptionDeliver = builder.exceptionDeliver;

        this.diskCacheConfig = builder.diskCacheConfig;
        this.loggingDelegate = builder.loggingDelegate;

        this.requestListener = builder.requestListener;

        this.poolFactory = builder.poolFactory;

        // Builder values are applied last, so a timeout changed on the builder is the one kept.
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
        this.writeTimeout = builder.writeTimeout;
    }

    public static class ImageLoaderConfigBuilder {

        /**
         * Package-private, so same-package code can set these directly before build().
         */
        Context context;
        boolean frescoEnabled;
        boolean glideEnabled;
        SSLSocketFactory sslSocketFactory;
        SSLSocketFactory trustSslSocketFactory;
        IInvokeClient invokeClient;
        /**
         * Timeout defaults: 10 * 1000 = 10000 each, used unless changed before build().
         */
        int connectTimeout = 10 * 1000;
        int readTimeout = 10 * 1000;
        int writeTimeout = 10 * 1000;
        boolean debug;
        Dns dns;
        EventListener eventListener;

        /**
         * threadCount and scaleFactor default to 0, and the booleans below to false, unless set.
         */
        int threadCount;
        boolean sampleEnabled;
        float scaleFactor;
        boolean prefetchEnabled;
        Bitmap.Config bitmapConfig;
        boolean memoryCacheEnabled;
        ProgressiveJpegConfig progressiveJpegConfig;
        ExceptionDeliver exceptionDeliver;
        DiskCacheConfig diskCacheConfig;
        LoggingDelegate loggingDelegate;

        RequestListener requestListener;
        PoolFactory poolFactory;

        public ImageLoaderConfigBuilder(Context context) {
            // Stores the application context rather than the given one; a null context throws
            // NullPointerException here.
            this.context = context.getApplicationContext();
            this.frescoEnabled = true;
            this.glideEnabled = false;
            this.debug = false;

        }

        public ImageLoaderConfigBuilder setFrescoEnabled(boolean enabled) {
            this.frescoEnabled = enabled;
            return this;
        }

        /**
         * Each call makes a new config from the builder's current values, so one builder can
         * produce several configs.
         */
        public ImageLoaderConfig build() {
            return new ImageLoaderConfig(this);
        }

    }

}
