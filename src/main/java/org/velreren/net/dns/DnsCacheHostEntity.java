/*
 * Holds one cached DnsResult and the time it was written. update and getAddress are synchronized
 * on the entity. An address older than the TTL is returned only when hijack is true, and a fresh
 * address is returned only if its list is non-empty. isStale uses a fixed 2000 ms window that is
 * independent of the TTL.
 */
package org.velreren.net.dns;

import android.os.SystemClock;

import netlib.dns.DnsResult;

import org.velreren.net.HttpLog;

public class DnsCacheHostEntity {

    private long updatedAt;

    private long ttlMillis;

    private DnsResult address;

    public DnsCacheHostEntity(long ttl){

        updatedAt = 0;

        // A TTL of zero or less falls back to 600000 ms.
        if(ttl > 0){
            ttlMillis = ttl;
        }else {
            ttlMillis = 10 * 60 * 1000l; // 10 Minutes
        }

        address = null;
    }

    /**
     * The time given is compared against elapsedRealtime in milliseconds, whatever the parameter
     * is called.
     */
    public synchronized void update(long second, DnsResult address){
        this.updatedAt = second;
        this.address = address;
    }

    public synchronized DnsResult getAddress(boolean hijack){
        // Example: with a TTL of 600000 and an update at 1000, a read at 601001 sees a difference
        // of 600001, so the entry has expired. An expired entry that hijack lets through is
        // returned even if its address list is empty.
        if(address != null && SystemClock.elapsedRealtime() - updatedAt > ttlMillis){
            if(hijack){
                HttpLog.debug("DNS cache expired for %s, but ignore expired, still return.", address);
                return address;
            }else{
                return null;
            }
        }
        if(address != null && address.getAddressList() != null && address.getAddressList().size() > 0){
            return address;
        }

        return null;
    }

    /**
     * True once more than 2000 ms have passed since the last update, which is far sooner than the
     * default TTL.
     */
    public boolean isStale(){
        return
                (SystemClock.elapsedRealtime() - updatedAt > 2000);
    }
}
