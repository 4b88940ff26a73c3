/*
 * Keeps one process-wide LRU cache of parsed Lottie compositions keyed by a string, so later loads
 * of the same source reuse the parsed result. The factory reads it before parsing JSON and writes
 * to it after a successful parse.
 */
package com.velreren.qyreact.lottie.network;

import android.support.v4.util.LruCache;

import com.airbnb.lottie.LottieComposition;

/**
 * 对于同一个url加载的animation，只缓存一份
 */
public class LottieCompositionCache {
  private static final int CACHE_SIZE_MB = 5;
  private static final LottieCompositionCache INSTANCE = new LottieCompositionCache();

  private final LruCache<String, LottieComposition> cache;

  LottieCompositionCache() {
    // 5 * 1024 * 1024 = 5242880 is passed to LruCache as its max size.
    int cacheSize = CACHE_SIZE_MB * 1024 * 1024;
    cache = new LruCache<>(cacheSize);
  }

  public static LottieCompositionCache getInstance() {
    return INSTANCE;
  }

  public void clear() {
    cache.evictAll();
  }

  public LottieComposition get(String cacheKey) {
    return cache.get(cacheKey);
  }

  public void put(String cacheKey, LottieComposition composition) {
    // LruCache rejects null keys, so a null key is dropped instead of stored.
    if (cacheKey == null) {
      return;
    }
    cache.put(cacheKey, composition);
  }
}
