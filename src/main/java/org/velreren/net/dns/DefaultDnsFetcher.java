/*
 * Resolves hosts in the background on the DNS executor. Each non-null result is stored in the
 * cache under the network key that is current when resolution finishes, and an optional callback
 * is told about success or failure. A null or empty host, or a null resolver, means nothing is
 * resolved and the callback is never called. prefetchAll queues one task per host with a shared
 * callback, so that callback may be invoked once per host from different executor threads.
 */
package org.velreren.net.dns;

import android.os.Process;
import android.text.TextUtils;

import java.net.UnknownHostException;
import java.util.Set;
import java.util.concurrent.Executor;

import netlib.dns.DnsResolver;
import netlib.dns.DnsResult;

import org.velreren.net.HttpLog;
import org.velreren.net.thread.ThreadPoolManager;

public class DefaultDnsFetcher implements IDnsFetcher {

    private IDnsApCache cache;

    private DnsResolver dns;

    /**
     * Supplies the key that groups cached results by network.
     */
    private NetworkKeyManager keyManager;

    private Executor executor;
    public DefaultDnsFetcher(IDnsApCache cache, DnsResolver dns, NetworkKeyManager networkKeyManager){
        this.executor = ThreadPoolManager.getInstance().getDnsExecutor();
        this.cache = cache;
        this.dns = dns;
        this.keyManager = networkKeyManager;
    }

    public void prefetch(final String host) {
        prefetch(host, null);
    }

    public void prefetch(final String host, final IDnsPrefetchCallback callback) {
        // An empty or null host is ignored without calling the callback.
        if(!TextUtils.isEmpty(host)){
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Sets the DNS executor thread to background priority before the blocking
                    // lookup.
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                    HttpLog.info("start to get default dns for %s",host);
                    // With no resolver, the task only logs, and the callback gets neither outcome.
                    if(dns != null){
                        try {
                            DnsResult address = dns.resolve(host);
                            // The key is read after the lookup, so a network change during
                            // resolution files the result under the new network's key.
                            String key = keyManager.getCurrentKey();
                            if(address != null) {
                                // A null cache still allows the callback to report success.
                                if(cache != null) {
                                    cache.putCache(key, host, address);
                                }
                                if(callback != null){
                                    callback.onDnsResolved(host, address);
                                }
                            }else{
                                if(callback != null){
                                    callback.onPrefetchFailed(host);
                                }
                            }
                        } catch (UnknownHostException e) {
                            e.printStackTrace();
                            if(callback != null){
                                callback.onPrefetchFailed(host);
                            }
                        }
                    }
                    HttpLog.info("finished getting default dns for %s",host);
                }
            });
        }
    }

    /**
     * Callbacks arrive asynchronously and in no fixed order, one per host.
     */
    public void prefetchAll(Set<String> hosts, IDnsPrefetchCallback callback) {
        if (hosts == null || hosts.isEmpty()) {
            return;
        }

        for (String hostName : hosts) {
            prefetch(hostName, callback);

        }
    }

}
