/*
 * Prefetches host addresses through a PublicDns client on the shared pool executor and stores each
 * result in the cache under the network key current when the lookup completes. Listeners learn of
 * success or failure for each host. A batch is just one independent single-host task per entry, so
 * hosts succeed, fail and call back separately.
 */
package org.velreren.net.dns.publicdns;

import android.os.Process;
import android.text.TextUtils;

import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.Executor;

import common.dns.DnsResult;

import org.velreren.net.HttpLog;
import org.velreren.net.dns.IDnsApCache;
import org.velreren.net.dns.IDnsFetcher;
import org.velreren.net.dns.IDnsPrefetchCallback;
import org.velreren.net.dns.NetworkKeyManager;
import org.velreren.net.thread.ThreadPoolManager;

/**
 * Public DNS resolution, by default against a public DNS server
 *
 */
public class PublicDnsFetcher implements IDnsFetcher {

    private PublicDns publicDns;
    private IDnsApCache cache;
    private NetworkKeyManager keyManager;

    private Executor executor;

    public PublicDnsFetcher(IDnsApCache cache, NetworkKeyManager keyManager) {
        // A null server makes PublicDns use its built-in default address.
        this(null, cache, keyManager);
    }

    public PublicDnsFetcher(String server, IDnsApCache cache, NetworkKeyManager keyManager) {
        this.publicDns = new PublicDns(server);
        this.cache = cache;
        this.keyManager = keyManager;
        this.executor = ThreadPoolManager.getInstance().getExecutor();
    }

    @Override
    public void prefetch(final String url) {
        prefetchWithCallback(url, null);
    }

    @Override
    public void prefetchWithCallback(final String url, final IDnsPrefetchCallback listener) {
        // Empty or null host names are dropped with no task and no callback.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                HttpLog.debug("start to get public dns for %s", url);

                try {
                    DnsResult dnsResult = publicDns.lookupResult(url);

                    // The key is read after the lookup, so the entry is filed under the network
                    // key current when the answer came back.
                    final String key = keyManager.getCurrentKey();

                    if (dnsResult != null) {
                        // Unlike the HTTP fetcher, a missing cache does not turn a success into a
                        // failure; the listener is still told the host resolved.
                        if (cache != null) {
                            cache.putCache(key, url, dnsResult);
                        }
                        if (listener != null) {
                            listener.onDnsResolved(url, dnsResult);
                        }
                    } else if (listener != null) {
                        listener.onPrefetchFailed(url);
                    }
                } catch (final UnknownHostException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onPrefetchFailed(url);
                    }
                }

                HttpLog.debug("finished getting public dns for %s", url);
            }
        });

    }

    @Override
    public void prefetchAll(final List<String> urls) {
        prefetchAllWithCallback(urls, null);
    }

    @Override
    public void prefetchAllWithCallback(final List<String> urls, final IDnsPrefetchCallback callback) {
        if (urls == null || urls.isEmpty()) {
            return;
        }

        // Each host is submitted as its own task, so an empty or null entry inside the list is
        // skipped silently by prefetchWithCallback.
        for (String url : urls) {
            prefetchWithCallback(url, callback);
        }
    }
}
