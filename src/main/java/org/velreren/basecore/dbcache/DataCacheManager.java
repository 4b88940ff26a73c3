/*
 * Holds caches of BaseData subtypes in a concurrent map keyed by integer; only same-package code
 * can construct it.
 */
package org.velreren.basecore.dbcache;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Database Cache Manager.
 *
 */
public class DataCacheManager {

    private ConcurrentHashMap<Integer, BaseCache<? extends BaseData>> cacheMap;

    DataCacheManager()
    {
        cacheMap = new ConcurrentHashMap<>();
    }

}
