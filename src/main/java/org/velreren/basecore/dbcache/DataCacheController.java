/*
 * Wraps one DataCacheManager, built by a private constructor that other classes cannot call.
 */
package org.velreren.basecore.dbcache;

/**
 * Database Cache Controller.
 *
 */
public class DataCacheController {

    private DataCacheManager dataCacheManager;

    private DataCacheController()
    {
        dataCacheManager = new DataCacheManager();
    }

}
