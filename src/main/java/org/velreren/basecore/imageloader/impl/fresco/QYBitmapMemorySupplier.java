package org.velreren.basecore.imageloader.impl.fresco;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

public class QYBitmapMemorySupplier implements Supplier<MemoryCacheParams> {

    private final ActivityManager activityManager;
    private float memoryRatio;

    // Bitmap cache size 为应用内存上限乘以 ratio
    public QYBitmapMemorySupplier(Context context, float ratio) {
        memoryRatio = ratio;
        activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    private int calculateCacheSize() {

        // Get the memory class of this device (approx. per-app memory limit)
        final int memClass = activityManager.getMemoryClass() * 1024 * 1024;
        final int computeCacheSize = Math.min(memClass, Integer.MAX_VALUE);

        if (computeCacheSize < 32 * 1024 * 1024) {
            return 4 * 1024 * 1024;
        } else {
            if (computeCacheSize < 64 * 1024 * 1024) {
                return 6 * 1024 * 1024;
            } else {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    return 8 * 1024 * 1024;
                } else {
                    return Math.round(computeCacheSize * memoryRatio);
                }
            }
        }
    }

    @Override
    public MemoryCacheParams get() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new MemoryCacheParams(
                    calculateCacheSize(),
                    128, // Max entries in the cache
                    16 * 1024 * 1024, // Max eviction queue size
                    Integer.MAX_VALUE, // Max eviction queue entries
                    Integer.MAX_VALUE); // Max cache entry size

        } else {
            return new MemoryCacheParams(
                    calculateCacheSize(),
                    256, // Max entries in the cache
                    Integer.MAX_VALUE, // Max eviction queue size
                    Integer.MAX_VALUE, // Max eviction queue entries
                    Integer.MAX_VALUE); // Max cache entry size

        }
    }
}
