package org.velreren.basecore.imageloader.impl.legacy;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import org.velreren.basecore.imageloader.ILog;

/**
 *
 * In memory cache for image
 *
 */
public class ImageMemoryCache {

    private final KiloByteBitmapCache<String, Resource<?>> cache;

    /**
     * maxCacheSizeFraction is used only with dynamic sizing, where a value of 0 or less throws
     * IllegalArgumentException.
     */
    public ImageMemoryCache(int maxCacheSizeFraction, final boolean useDynamicSize) {
        cache = KiloByteBitmapCache.create(maxCacheSizeFraction, useDynamicSize);
    }

    /**
     * With an empty key or a null bitmap nothing is stored. The given bitmap is returned in every
     * case.
     */
    public Bitmap put(String key, Bitmap bitmap) {
        if (TextUtils.isEmpty(key) || bitmap == null) {
            return bitmap;
        }

        ILog.debug("ImageMemoryCache", "Current LruMemCache size is : ",
                cache.size(), " , Max size: ", cache.maxSize());

        BitmapResource resource = new BitmapResource(bitmap);
        cache.put(key, resource);

        return bitmap;
    }

    public Resource<?> getResource(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return cache.get(url);
    }

    /**
     * Returns null when the entry is not a BitmapResource, for example a GIF resource.
     */
    public Bitmap getBitmap(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Resource<?> resource = cache.get(url);

        Bitmap bitmap = null;
        if (resource instanceof BitmapResource) {
            bitmap = (Bitmap)((BitmapResource) resource).getValue();
        }

        return bitmap;
    }

    /**
     * An empty url or a null resource stores nothing and returns the resource itself.
     */
    public Resource<?> putResource(String url, Resource<?> resource) {
        if (TextUtils.isEmpty(url) || resource == null) {
            return resource;
        }

        return cache.put(url, resource);
    }


    /**
     * Kilobyte-based LruMemCache
     */
    static class KiloByteBitmapCache<K, V> extends LruCache<K, V> {
        /**
         * The size is in kilobytes, the same unit that sizeOf returns.
         */
        private KiloByteBitmapCache(int size) {
            super(size);
        }

        /**
         * Returns a new kilobyte-based LruCache. Without dynamic sizing the size is 3M, capped
         * by the maximum memory; with dynamic sizing it is the free memory divided by the
         * given fraction, kept between 1M and 12M.
         *
         * @param lruCacheSize The divisor of the free memory devoted to the cache.
         * @param useDynamicSize True to size the LruCache from the free app memory.
         * @throws IllegalArgumentException if dynamic sizing is used and lruCacheSize is <= 0.
         */
        public static <K, V> KiloByteBitmapCache<K, V> create(int lruCacheSize,
                                                              final boolean useDynamicSize)
                throws IllegalArgumentException {

            final int ONE_K = 1024;
            final int ONE_MEG = ONE_K * ONE_K;

            int maxMemoryKb = (int) (Runtime.getRuntime().maxMemory() / ONE_K);

            // 3 MB expressed in KB is 3072; the maximum heap caps it when smaller.
            int lruSizeKb = ONE_MEG * 3 / ONE_K;     //cap 3M
            if (maxMemoryKb <= lruSizeKb) {
                lruSizeKb = maxMemoryKb;
            }

            // lruCacheSize is the max memory size proportion that is devoted to ImageMemCache
            if (useDynamicSize) {
                // 0 is rejected too, though the message mentions only negative values.
                if (lruCacheSize <= 0) {
                    throw new IllegalArgumentException(
                            "Negative memory fractions are not allowed.");
                }

                //divide by at least 2
                if(lruCacheSize < 2){
                    lruCacheSize = 2;
                }

                // Divides the unused heap headroom and ignores the 3 MB default. With a 256 MB
                // max, 64 MB allocated and a fraction of 4: 196608 KB / 4 = 49152 KB, clamped to
                // 12288 KB.
                lruSizeKb = (int)((Runtime.getRuntime().maxMemory()
                        - Runtime.getRuntime().totalMemory()) / ONE_K) / lruCacheSize;

                if (lruSizeKb < ONE_K) {
                    lruSizeKb = ONE_K;
                }

                if (lruSizeKb > ONE_K * 12) {
                    lruSizeKb = ONE_K * 12;
                }
            }

            return new KiloByteBitmapCache<>(lruSizeKb);
        }

        /**
         * Returns the size of the cache entry in kilobytes, rounded up to the nearest kilobyte.
         * 1 KB = 1024 bytes
         *
         * The result always rounds the bytecount up. This is needed because the important thing
         * for memcaches is not the absolute size of the item in memory, but it's size in
         * proportion to the maximum size of the cache. So even if it is less than a kilobyte it
         * is important to make sure that it is not considered zero for the purposes of
         * determining what should be evicted.
         */
        @Override
        protected int sizeOf(K key, V resource) {
            // Counted as size/1024 + 1, so 500 bytes gives 1 and exactly 2048 bytes gives 3.
            // Values that are neither Bitmap nor Resource count as 1.
            int size = 0;
            if (resource instanceof Bitmap) {
                size = Resource.getBitmapSize((Bitmap) resource) / 1024;
            } else if (resource instanceof Resource) {
                size = ((Resource) resource).getSize() / 1024;
            } else {
                return 1;
            }

            // add 1 make sure all entries count at least 1
            return size + 1;
        }
    }


}
