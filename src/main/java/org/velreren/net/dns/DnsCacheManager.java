/*
 * Resolves host names for OkHttp requests from three address caches kept separately per network
 * (system lookups, HTTP DNS, public DNS), and falls back to a blocking system lookup when the
 * chosen caches miss. init builds the caches, the network key manager and the fetchers that are
 * given those caches, then registers for network changes, so it has to run before the first
 * lookup. Every lookup records its host in a small recent-host cache; on a network change those
 * hosts are prefetched under the new network key. When a call fails with a timeout, connect or
 * unknown-host error, the failed host is prefetched again if its cache entry is missing or stale.
 */
package org.velreren.net.dns;

import android.annotation.SuppressLint;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.LruCache;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import netdns.api.DnsLookup;
import netdns.api.DnsResult;

import okhttp3.Call;
import okhttp3.ConnectionPreCreator;
import okhttp3.EventListener;

import org.velreren.net.HttpLog;
import org.velreren.net.HttpManager;
import org.velreren.net.NetworkMonitor;
import org.velreren.net.dns.httpdns.DefaultHttpDns;
import org.velreren.net.dns.httpdns.HttpDnsFetcher;
import org.velreren.net.dns.httpdns.IHttpDns;
import org.velreren.net.dns.publicdns.PublicDnsFetcher;
import org.velreren.net.toolbox.NetworkUtils;

/**
 * cases where dns resolving is required:
 * 1, for normal requests.
 * 2, when callFailed
 * 3, when network change
 *
 * dns type: 2 = http dns cache first, 1 = local dns cache first,
 * 3 = public dns cache first, others = local dns cache only.
 */
public class DnsCacheManager extends EventListener  implements DnsLookup, INetworkListener, IDnsCache {
    /**
     * Each fetcher is given one of the caches plus the network key manager in initFetchers.
     */
    private DefaultDnsFetcher defaultFetcher;
    private HttpDnsFetcher httpDnsFetcher;
    private PublicDnsFetcher publicDnsFetcher;
    /**
     * Package-visible so PreCreateCallback can reach it; onNetworkChanged also calls it after
     * prefetching recent hosts.
     */
    ConnectionPreCreator connectionPreCreator;
    private DnsLookup systemDns;

    private NetworkKeyManager networkKeyManager;

    /**
     * elapsedRealtime in ms of the last batch default prefetch or accepted network change;
     * onNetworkChanged drops changes that arrive within 300 ms of it.
     */
    private AtomicLong lastDefaultPrefetchTime = new AtomicLong(0l);
    private AtomicLong lastHttpPrefetchTime = new AtomicLong(0l);
    private AtomicLong lastPublicPrefetchTime = new AtomicLong(0l);

    /**
     * Keys and values are both the host name; it only serves as a bounded set of recently
     * looked-up hosts for network-change prefetching.
     */
    private LruCache<String, String> hostCache;
    private DnsAddressCache localDnsCache = null;
    private DnsAddressCache httpDnsCache = null;
    private DnsAddressCache publicDnsCache = null;
    /**
     * Chooses both which cache findCachedDns reads first and which fetcher callFailed and
     * onNetworkChanged use.
     */
    private int dnsType = 0;

    /**
     * Entries match by substring, so an entry "img" excludes any host containing "img" from
     * failure-driven prefetch.
     */
    private List<String> ignoredHosts = null;

    /**
     * The holder class is only loaded on first call, so the JVM creates the single instance lazily
     * and once.
     */
    public static DnsCacheManager getInstance() {
        return SingleHolder.INSTANCE;
    }

    /**
     * init keeps this value unless the builder carries a non-null one; the default fetcher
     * receives whatever systemDns holds when init runs, so later calls only change systemLookup.
     */
    public void setSystemDns(DnsLookup systemDns) {
        this.systemDns = systemDns;
    }

    public void setConnectionPreCreator(ConnectionPreCreator connectionPreCreator) {
        this.connectionPreCreator = connectionPreCreator;
    }

    private DnsCacheManager() {
    }

    private static class SingleHolder {
        @SuppressLint("StaticFieldLeak")
        private static final DnsCacheManager INSTANCE = new DnsCacheManager();
    }

    /**
     * Settings read once by init; a cacheTtl of zero or below becomes 10 minutes and a null
     * httpDns becomes DefaultHttpDns.
     */
    public static class Builder {
        long cacheTtl;
        int dnsType;
        DnsLookup systemDns;
        List<String> ignoredHosts;
        IHttpDns httpDns;
        ConnectionPreCreator connectionPreCreator;

        public Builder setCacheTtl(long cacheTtl) {
            this.cacheTtl = cacheTtl;
            return this;
        }

        public Builder setDnsType(int dnsType) {
            this.dnsType = dnsType;
            return this;
        }

        public Builder setIgnoredHosts(List<String> ignoredHosts) {
            this.ignoredHosts = ignoredHosts;
            return this;
        }

        public Builder setHttpDns(IHttpDns httpDns) {
            this.httpDns = httpDns;
            return this;
        }
    }

    /**
     * Needs the caches and networkKeyManager to exist already, which is why init calls it after
     * initCaches.
     */
    private void initFetchers(Builder builder) {
        defaultFetcher = new DefaultDnsFetcher(localDnsCache, systemDns, networkKeyManager);
        IHttpDns httpDns = builder.httpDns;

        if (httpDns == null) {
            httpDns = new DefaultHttpDns();
        }
        httpDnsFetcher = new HttpDnsFetcher(httpDnsCache, networkKeyManager, httpDns);
        publicDnsFetcher = new PublicDnsFetcher(publicDnsCache, networkKeyManager);
    }

    /**
     * should call before requesting.
     */
    public void init(Builder builder) {
        // Default LruCache sizing counts entries, so at most the 16 most recently looked-up hosts
        // are kept.
        hostCache = new LruCache<String, String>(16);
        if (builder.systemDns != null) systemDns = builder.systemDns;

        dnsType = builder.dnsType;

        ignoredHosts = builder.ignoredHosts;
        if (builder.connectionPreCreator != null) connectionPreCreator = builder.connectionPreCreator;

        // Falls back to DefaultDns only when neither an earlier setter nor the builder supplied a
        // lookup.
        if (systemDns == null) {
            systemDns = new DefaultDns();
        }

        networkKeyManager = new NetworkKeyManager(HttpManager.getInstance().getContext());
        long cacheTtl = builder.cacheTtl;
        // 10 * 60 * 1000 = 600000 ms.
        if (cacheTtl <= 0) {
            cacheTtl = 10 * 60 * 1000l;
        }
        // Must precede initFetchers: the fetchers are constructed with these cache instances.
        initCaches(builder.dnsType, cacheTtl);

        initFetchers(builder);
        // From here on, network changes trigger key updates and prefetches through
        // onNetworkChanged.
        NetworkMonitor.getInstance().addListener(this, 0);
    }

    /**
     * All three caches share the same TTL.
     */
    private void initCaches(int dnsType, long ttl) {
        localDnsCache = new DnsAddressCache(ttl);
        httpDnsCache = new DnsAddressCache(ttl);
        publicDnsCache = new DnsAddressCache(ttl);
    }

    /**
     * Called when a request will be sent.
     */
    @Override
    public List<InetAddress> lookup(String host) throws UnknownHostException {
        return lookupDns(host).getAddressList();
    }

    @Override
    public DnsResult lookupDns(String host) throws UnknownHostException {
        // Recorded before resolving, so hosts whose lookup fails still get prefetched on the next
        // network change.
        hostCache.put(host, host);
        return resolveDns(host, dnsType, true);
    }
    
    /**
     * get dns from cache, if cache empty and isLookup then lookup dns by system dns
     * @return @NotNull
     */
    public DnsResult resolveDns(String host, int dnsType, boolean isLookup) throws UnknownHostException {
        String currentKey = networkKeyManager.getCurrentKey();
        // Only unexpired entries are accepted on this first pass.
        DnsResult dnsResult = findCachedDns(currentKey, host, false, dnsType);
        // A result whose address list is null or empty counts as a miss and leads to the system
        // lookup.
        if (dnsResult != null && dnsResult.getAddressList() != null && dnsResult.getAddressList().size() > 0) {
            return dnsResult;
        }

        boolean fail = false;
        if (isLookup) {
            try {
                dnsResult = systemLookup(host);
            } catch (UnknownHostException e) {
                // try to use expired cache.
                dnsResult = findCachedDns(currentKey, host, true, dnsType);
                fail = true;
            }

            // Only a successful, non-empty system result is written back; an expired fallback is
            // not re-stored.
            if (!fail && dnsResult != null && dnsResult.getAddressList() != null && dnsResult.getAddressList().size() > 0 && currentKey != null) {
                updateLocalCache(host, dnsResult);
            }
        }

        // Reached with null when the lookup and the expired fallback both found nothing, or when
        // the cache missed and isLookup was false.
        if (dnsResult == null) {
            throw new UnknownHostException("Dns failed for " + host);
        }

        return dnsResult;
    }

    /**
     * Order per type: 2 reads HTTP then local, 1 reads local then HTTP, 3 reads public then local,
     * any other type reads local only; e.g. type 3 with a public miss and a local hit returns the
     * local entry.
     */
    private DnsResult findCachedDns(String currentKey, String host, boolean isExpired, int cacheType) {
        DnsResult dnsResult;
        if(cacheType == 2){
            dnsResult = httpDnsCache.getAddress(currentKey, host, isExpired);
            if(null != dnsResult){
                HttpLog.debug("get dns from http dns cache for %s : %s, type: %s", currentKey, host, dnsResult.getType());
                return dnsResult;
            }else{
                dnsResult = localDnsCache.getAddress(currentKey, host, isExpired);
                if(null != dnsResult){
                    HttpLog.debug("get dns from local dns cache for %s : %s, type: %s", currentKey, host, dnsResult.getType());
                    return dnsResult;
                }
            }
        }else if(cacheType == 1){
            dnsResult = localDnsCache.getAddress(currentKey, host, isExpired);
            if(null != dnsResult){
                HttpLog.debug("get dns from local cache for %s : %s, type: %s", currentKey, host, dnsResult.getType());
                return dnsResult;
            }else{
                dnsResult = httpDnsCache.getAddress(currentKey, host, isExpired);
                if(null != dnsResult){
                    HttpLog.debug("get dns from http dns cache for %s : %s, type: %s", currentKey, host, dnsResult.getType());
                    return dnsResult;
                }
            }
        }else if(cacheType == 3){
            dnsResult = publicDnsCache.getAddress(currentKey, host, isExpired);
            if(null != dnsResult){
                HttpLog.debug("get dns from public dns cache for %s : %s, type: %s", currentKey, host, dnsResult.getType());
                return dnsResult;
            }else{
                dnsResult = localDnsCache.getAddress(currentKey, host, isExpired);
                if(null != dnsResult){
                    HttpLog.debug("get dns from local dns cache for %s : %s, type: %s", currentKey, host, dnsResult.getType());
                    return dnsResult;
                }
            }
        }else{
            dnsResult = localDnsCache.getAddress(currentKey, host, isExpired);
            if(null != dnsResult){
                HttpLog.debug("get dns from local dns cache for %s : %s, type: %s", currentKey, host, dnsResult.getType());
                return dnsResult;
            }
        }

        return null;
    }

    /**
     * Re-reads the key and skips the write when it is null or empty, so results resolved on an
     * unidentified network are not cached.
     */
    private void updateLocalCache(String host, DnsResult address) {
        String currentKey = networkKeyManager.getCurrentKey();
        if (!TextUtils.isEmpty(currentKey)) {
            HttpLog.verbose("update local dns cache for %s : %s", currentKey, host);
            localDnsCache.putCache(currentKey, host, address);
        }
    }

    /**
     * get dns from cache only. return null if cache miss.
     */
    @Override
    public DnsResult getCachedDns(String host) {
        // Never performs a lookup and never returns expired entries; null means a miss.
        String currentKey = networkKeyManager.getCurrentKey();

        return findCachedDns(currentKey, host, false, dnsType);
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        // Only these three failure kinds can indicate a bad or missing address; every other
        // IOException returns early.
        if (ioe instanceof SocketTimeoutException
                || ioe instanceof ConnectException
                || ioe instanceof UnknownHostException) {
        } else {
            // do nothing.
            return;
        }

        String currentKey = networkKeyManager.getCurrentKey();
        String host = call.request().url().host();

        if (ignoredHosts != null) {
            for (String h : ignoredHosts) {
                if (h != null && host.contains(h)) {
                    HttpLog.verbose("ignore callFailed for %s", host);
                    return;
                }
            }
        }

        // Without a network key or host there is no cache slot to check, so nothing is prefetched.
        if (!TextUtils.isEmpty(currentKey) && !TextUtils.isEmpty(host)) {
            if (ioe instanceof UnknownHostException) {
                // cache miss, prefetch
                if (findCachedDns(currentKey, host, false, dnsType) == null) {
                    HttpLog.debug("callFailed, UnknownHostException, prefetch for %s : %s", currentKey, host);
                    if(dnsType == 2){
                        prefetchHttpDns(host);
                    }else if(dnsType == 3){
                        prefetchPublicDns(host);
                    }else{
                        prefetchDefaultDns(host);
                    }
                }
            } else if(dnsType == 3 && publicDnsCache.isStale(currentKey, host)) {
                HttpLog.debug("callFailed, public dns cache expired, prefetch for %s : %s", currentKey, host);
                prefetchPublicDns(host);
            }else if(dnsType == 2 && httpDnsCache.isStale(currentKey, host)){
                HttpLog.debug("callFailed, http dns cache expired, prefetch for %s : %s", currentKey, host);
                prefetchHttpDns(host);
            }else if((dnsType == 0 || dnsType == 1)
                    && localDnsCache.isStale(currentKey, host)){
                HttpLog.debug("callFailed, local dns cache expired, prefetch for %s : %s", currentKey, host);
                prefetchDefaultDns(host);
            }else{
                HttpLog.debug("callFailed, but dns cache is new for %s : %s", currentKey, host);
            }
        }

    }

    @Override public void onNetworkChanged(NetworkUtils.NetworkStatus status) {
        // Any other status leaves the key and caches untouched.
        if (status == NetworkUtils.NetworkStatus.MOBILE_4G
                || status == NetworkUtils.NetworkStatus.MOBILE_3G
                || status == NetworkUtils.NetworkStatus.WIFI) {
                long current = SystemClock.elapsedRealtime();
                // The key is updated before the throttle check, so even a dropped change still
                // switches caches to the new network.
                networkKeyManager.updateCurrentKey(current, status);
                long delta = current - lastDefaultPrefetchTime.get();
                // E.g. an accepted change at 1000 ms and another at 1200 ms gives delta 200, which
                // is dropped.
                if (delta < 300) {
                    HttpLog.verbose("prefetch dns too frequently, ignore it.");
                    return;
                }

                lastDefaultPrefetchTime.set(current);

                // prefetch hot hosts.
                Set<String> hostsSet = hostCache.snapshot().keySet();
                if(dnsType == 2){
                    prefetchHttpDns(new ArrayList<String>(hostsSet));
                }else if(dnsType == 3){
                    prefetchPublicDns(new ArrayList<String>(hostsSet));
                }else{
                    prefetchDefaultDns(hostsSet, null);
                }

                if(null != connectionPreCreator){
                    connectionPreCreator.preCreateConnection();
                }
        }
    }

    /**
     * Single-host prefetches leave the prefetch timestamps unchanged.
     */
    public void prefetchDefaultDns(String host) {
        defaultFetcher.prefetch(host);
    }

    public void prefetchDefaultDns(Set<String> hosts, IDnsPrefetchCallback callback) {
        lastDefaultPrefetchTime.set(SystemClock.elapsedRealtime());
        defaultFetcher.prefetch(hosts, callback);
    }

    public void prefetchHttpDns(String host) {
        httpDnsFetcher.prefetch(host);
    }

    public void prefetchPublicDns(String host) {
        publicDnsFetcher.prefetch(host);
    }

    public void prefetchHttpDns(List<String> hostnames) {
        lastHttpPrefetchTime.set(SystemClock.elapsedRealtime());
        httpDnsFetcher.prefetch(hostnames);
    }

    public void prefetchPublicDns(List<String> hostnames) {
        lastPublicPrefetchTime.set(SystemClock.elapsedRealtime());
        publicDnsFetcher.prefetch(hostnames);
    }

    /**
     * An UnknownHostException thrown here is caught by resolveDns, which then tries expired
     * entries.
     */
    private DnsResult systemLookup(String host) throws UnknownHostException {
        HttpLog.verbose("get dns by system lookup for %s", host);
        return systemDns.lookupDns(host);
    }
}
