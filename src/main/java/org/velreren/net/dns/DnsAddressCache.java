/*
 * Caches DNS results in two levels of concurrent maps: network key, then host, then one
 * DnsCacheHostEntity. putCache creates the inner map and the entity lazily with putIfAbsent, so
 * concurrent writers for the same key and host end up sharing one object. Lookups return null for
 * an empty key, an unknown key or host, or when the entity itself withholds its address. The ttl
 * given to the constructor is passed to each new entity.
 */
package org.velreren.net.dns;

import android.os.SystemClock;
import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

import netlib.dns.DnsResult;

import org.velreren.net.HttpLog;

public class DnsAddressCache implements IDnsApCache {

    private ConcurrentHashMap<String, ConcurrentHashMap<String, DnsCacheHostEntity>> hostCaches = null ;

    /**
     * Passed to every new entity. A value of zero or less makes the entity use its own default.
     */
    private long ttl;

    public DnsAddressCache(long ttl){
        super();
        hostCaches = new ConcurrentHashMap<String, ConcurrentHashMap<String, DnsCacheHostEntity>>(2);
        this.ttl = ttl;
    }

    /**
     * hijack is passed straight through to the entity, which decides whether an expired address
     * may still be returned.
     */
    public DnsResult getAddress(String key, String host, boolean hijack){
        ConcurrentHashMap<String, DnsCacheHostEntity> dnsCacheHostEntityConcurrentHashMap;
        if(!TextUtils.isEmpty(key)){
            dnsCacheHostEntityConcurrentHashMap = hostCaches.get(key);
            if(dnsCacheHostEntityConcurrentHashMap != null){
                DnsCacheHostEntity entity = dnsCacheHostEntityConcurrentHashMap.get(host);
                if(entity != null){
                    return entity.getAddress(hijack);
                }
            }
        }

        return null;
    }

    @Override
    public void putCache(String key, String host, DnsResult address){
        // address must be non-null, since getType is called before any check.
        HttpLog.info("update dnscache for %s, type = %s", host, address.getType());
        ConcurrentHashMap<String, DnsCacheHostEntity> dnsCacheHostEntityConcurrentHashMap;
        // An empty key or host stores nothing and creates no maps.
        if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(host)){
            dnsCacheHostEntityConcurrentHashMap = hostCaches.get(key);
            if(dnsCacheHostEntityConcurrentHashMap == null){
                dnsCacheHostEntityConcurrentHashMap = new ConcurrentHashMap<String, DnsCacheHostEntity>();
                // If another thread installed a map first, putIfAbsent returns it, and that shared
                // map is used instead of the new one.
                ConcurrentHashMap<String, DnsCacheHostEntity> oldEntity
                        = hostCaches.putIfAbsent(key, dnsCacheHostEntityConcurrentHashMap);
                if(oldEntity != null){
                    dnsCacheHostEntityConcurrentHashMap = oldEntity;
                }
            }

            DnsCacheHostEntity dnsCacheHostEntity = dnsCacheHostEntityConcurrentHashMap.get(host);
            if(dnsCacheHostEntity == null){
                dnsCacheHostEntity = new DnsCacheHostEntity(ttl);
                DnsCacheHostEntity oldEntity;
                oldEntity = dnsCacheHostEntityConcurrentHashMap.putIfAbsent(host, dnsCacheHostEntity);
                if(oldEntity != null){
                    dnsCacheHostEntity = oldEntity;
                }
            }

            // The write time uses elapsedRealtime, the same clock the entity uses to check expiry
            // and staleness.
            dnsCacheHostEntity.update(SystemClock.elapsedRealtime(), address);
        }
    }

    /**
     * Returns false when nothing is cached for the key or host. Otherwise it defers to the
     * entity's fixed 2-second window.
     */
    public boolean isStale(String key, String host) {
        ConcurrentHashMap<String, DnsCacheHostEntity> dnsCacheHostEntityConcurrentHashMap
                ;

        dnsCacheHostEntityConcurrentHashMap = hostCaches.get(key);
        if(dnsCacheHostEntityConcurrentHashMap != null){
            DnsCacheHostEntity entity = dnsCacheHostEntityConcurrentHashMap.get(host);
            if(entity != null){
                return entity.isStale();
            }
        }

        return false;
    }


}
