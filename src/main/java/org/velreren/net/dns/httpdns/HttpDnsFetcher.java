/*
 * Resolves host names in the background through an IHttpDns and stores each answer in a shared
 * cache, keyed by the network key current when the answer arrives. Single-host prefetches call
 * lookupResult. Batch prefetches make one lookupAll request and wrap each returned address list in
 * a DnsResult tagged with the lookup's source type. Every task runs on the pool executor, so
 * listener callbacks arrive on a thread that executor supplies.
 */
package org.velreren.net.dns.httpdns;

import android.os.Process;
import android.text.TextUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import common.dns.DnsResult;

import org.velreren.net.HttpLog;
import org.velreren.net.dns.IDnsApCache;
import org.velreren.net.dns.IDnsFetcher;
import org.velreren.net.dns.IDnsPrefetchCallback;
import org.velreren.net.dns.NetworkKeyManager;
import org.velreren.net.thread.ThreadPoolManager;

/**
 * Http based DNS resolution
 *
 */
public class HttpDnsFetcher implements IDnsFetcher {

    IHttpDns httpDns;
    private Executor executor;
    IDnsApCache cache;
    NetworkKeyManager keyManager;

    public HttpDnsFetcher(IDnsApCache cache, NetworkKeyManager keyManager, IHttpDns iHttpDns) {
        this.httpDns = iHttpDns;
        this.executor = ThreadPoolManager.getInstance().getExecutor();
        this.cache = cache;
        this.keyManager = keyManager;
    }

    @Override
    public void prefetch(final String url) {
        prefetchWithCallback(url, null);
    }

    @Override
    public void prefetchWithCallback(final String url, final IDnsPrefetchCallback listener) {
        // Empty or null input is ignored without queuing a task or notifying the listener.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                // Lowers the priority of the pool thread that runs this task; the setting stays on
                // that thread after the task ends.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                HttpLog.debug("start to get http dns for %s", url);

                try {
                    DnsResult dnsResult = httpDns.lookupResult(url);

                    // The key is read after the lookup returns, so if the network changed
                    // meanwhile the answer is filed under the new network's key.
                    final String key = keyManager.getCurrentKey();

                    // Success is reported only when there is both a result and a cache; a result
                    // with no cache is reported to the listener as a failure.
                    if (dnsResult != null && cache != null) {
                        cache.putCache(key, url, dnsResult);
                        if (listener != null) {
                            listener.onDnsResolved(url, dnsResult);
                        }
                    } else if (listener != null) {
                        listener.onPrefetchFailed(url);
                    }
                } catch (final IOException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onPrefetchFailed(url);
                    }
                }

                HttpLog.debug("finished getting http dns for %s", url);
            }
        });
    }

    @Override
    public void prefetchAll(final List<String> urls) {
        prefetchAllWithCallback(urls, null);
    }

    @Override
    public void prefetchAllWithCallback(final List<String> urls, final IDnsPrefetchCallback listener) {
        if (urls == null || urls.isEmpty()) {
            return;
        }

        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                HttpLog.debug("start to get multi http dns");

                try {
                    final Map<String, List<InetAddress>> results = httpDns.lookupAll(urls);

                    final String key = keyManager.getCurrentKey();
                    // A null or empty map means the whole batch failed, so every requested host
                    // gets a failure callback.
                    if (results == null || results.isEmpty()) {
                        if (listener != null) {
                            for (String url : urls) {
                                listener.onPrefetchFailed(url);
                            }
                        }
                    } else if (cache != null) {
                        // Iterates the hosts the server answered, not the request list, so a
                        // requested host missing from a non-empty map gets no callback at all.
                        // Example: a request for [a, b] with the reply {a: [addr]} caches a and
                        // reports only a as resolved.
                        for (final String url : results.keySet()) {
                            List<InetAddress> result = results.get(url);
                            if (result != null) {
                                // lookupAll returns bare address lists, so each list is wrapped
                                // with this lookup's source type before caching.
                                final DnsResult dnsResult = new DnsResult(result, httpDns.getSourceType());
                                cache.putCache(key, url, dnsResult);
                                if (listener != null) {
                                    listener.onDnsResolved(url, dnsResult);
                                }
                            } else {
                                if (listener != null) {
                                    listener.onPrefetchFailed(url);
                                }
                            }
                        }
                    } else if (listener != null) {
                        for (String url : urls) {
                            listener.onPrefetchFailed(url);
                        }
                    }
                } catch (final IOException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        for (String url : urls) {
                            listener.onPrefetchFailed(url);
                        }
                    }
                }

                HttpLog.debug("finished multi http dns");
            }
        });
    }

}
