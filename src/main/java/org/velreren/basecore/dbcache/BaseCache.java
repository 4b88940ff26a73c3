/*
 * Abstract base for caches that keep BaseData entries in a concurrent map keyed by string.
 */
package org.velreren.basecore.dbcache;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Database BaseCache.
 *
 */
public abstract class BaseCache<T extends BaseData> {

    protected ConcurrentHashMap<String, T> dataMap;

    public BaseCache() {
        dataMap = new ConcurrentHashMap<>();
    }

}
