/*
 * Cannot be instantiated: its only constructor is private and always throws IllegalStateException.
 */
package org.velreren.basecore.dbcache;

/**
 * Database Cache Manager.
 *
 */
public class IDataCacheManager {

    private IDataCacheManager() {
        throw new IllegalStateException("Utility class");
    }

}
