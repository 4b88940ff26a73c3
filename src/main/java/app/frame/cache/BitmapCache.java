/*
 * Holds decoded frame bitmaps in one process-wide LRU cache whose capacity is counted in bytes, so
 * large frames push out older ones sooner. The single instance is created lazily with
 * double-checked locking, and put and get are synchronized on that instance.
 */
package app.frame.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

public class BitmapCache {

    private static volatile BitmapCache instance;

    /**
     * A 10 MiB budget (1024 * 1024 * 10 = 10,485,760 bytes), compared against the sum of sizeOf
     * over all entries.
     */
    private final int maxSize = 1024 * 1024 * 10;

    private LruCache<String, Bitmap> cache;

    private BitmapCache(){
        cache = new LruCache<String, Bitmap>(maxSize){
            @Override
            protected int sizeOf(String key, Bitmap value){
                // Weighs each entry by its pixel bytes; for example, a 177x99 RGB_565 bitmap costs
                // 177 * 99 * 2 = 35,046 bytes.
                return value.getByteCount();
            }
        };
    }

    /**
     * singleton instance
     */
    public static BitmapCache getInstance(){
        if(instance == null){
            synchronized (BitmapCache.class){
                // The second check inside the lock stops two threads that both saw null from each
                // building a cache.
                if(instance == null){
                    instance = new BitmapCache();
                }
            }
        }
        return instance;
    }

    /**
     * put data to cache
     */
    public synchronized void put(String key, Bitmap bitmap){
        if(cache != null){
            cache.put(key, bitmap);
        }
    }

    /**
     * get data from cache
     */
    public synchronized Bitmap get(String key){
        if(cache != null){
            return cache.get(key);
        }
        return null;
    }
}
