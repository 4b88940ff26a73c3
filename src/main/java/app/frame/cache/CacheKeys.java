/*
 * Builds cache keys by joining a path, width, height and timestamp with '#'.
 */
package app.frame.cache;

import app.log.Logger2;

/**
 * 缓存cache的key
 *
 */
public class CacheKeys {


    private static final String TAG = "e";

    /**
     * Caching key builder
     */
    public static String buildKey(String taskPath, int width, int height, long stamp){
        // For example, path /v.mp4, 177x99 and stamp 2000 give "/v.mp4#177#99#2000". A reader must
        // pass the same four values, because any difference misses the cache.
        StringBuilder builder = new StringBuilder(taskPath);
        builder.append("#").append(String.valueOf(width)).append("#")
                .append(String.valueOf(height)).append("#")
                .append(String.valueOf(stamp));

        Logger2.debug(TAG, builder.toString());

        return builder.toString();
    }

}
