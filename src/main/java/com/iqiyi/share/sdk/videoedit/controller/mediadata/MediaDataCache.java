/*
 * Keeps a single, process-wide, size-bounded LRU store of bitmaps keyed by strings, which the
 * loaders in this package share. The instance is created lazily and wraps an android LruCache
 * whose budget is counted in bitmap bytes, so the least recently used entries are dropped once the
 * total goes over it. Every public method is synchronized on the instance, so reads, writes and
 * the pixel copy in getBitmapData never interleave.
 */
package com.iqiyi.share.sdk.videoedit.controller.mediadata;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Description: 媒体文件类数据缓存；
 */

public class MediaDataCache {

    private static final String LOG_TAG = MediaDataCache.class.getSimpleName();

    private static volatile MediaDataCache instance;

    private LruCache<String, Bitmap> cache;

    /**
     * Counted in bytes because sizeOf returns bytes: 10,485,760 holds two 1280x720 ARGB_8888
     * bitmaps of 3,686,400 bytes each, and adding a third evicts the oldest.
     */
    private final int  maxSize = 10 * 1024 * 1024;

    private MediaDataCache() {
        cache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Row bytes times height, as getByteCount, but it stays the same once an entry is
                // recycled (EmbeddedPicRunnable can cache the bitmap it recycles).
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    public static MediaDataCache getInstance() {
        if (instance == null) {
            synchronized (MediaDataCache.class) {
                if (instance == null) {
                    instance = new MediaDataCache();
                }
            }
        }
        return instance;
    }


    /**
     * LruCache throws NullPointerException on a null key or value, so callers must check before
     * calling.
     */
    public synchronized void put(String cacheKey, Bitmap bitmap) {
        if (cache != null) {
            cache.put(cacheKey, bitmap);
        }
    }

    public synchronized Bitmap getBitmap(String cacheKey) {
        Bitmap result = null;
        if (cache != null) {
            result = cache.get(cacheKey);
        }
        return result;
    }

    /**
     * Returns null on a miss; on a hit it copies the pixels into a new array of packed ints with a
     * row stride equal to the width, so a 100x50 bitmap gives 5000 ints.
     */
    public synchronized int[] getBitmapData(String cacheKey) {
        int[] dataArray = null;
        Bitmap bitmap = null;
        bitmap = getBitmap(cacheKey);
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            dataArray = new int[width * height];
            bitmap.getPixels(dataArray, 0, width, 0, 0, width, height);
        }
        return dataArray;
    }

    public synchronized void removeBitmap(String cacheKey) {
        if (cache != null) {
            cache.remove(cacheKey);
        }
    }

    public synchronized void clearBitmapAll() {
        if (cache != null) {
            cache.evictAll();
        }
    }
}
