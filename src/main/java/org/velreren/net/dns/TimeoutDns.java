/*
 * Wraps another DnsLookup so a lookup waits at most timeoutMs, 6000 ms by default, by running it
 * as a FutureTask on an executor and waiting on the future. Hosts in bypassHosts call the delegate
 * directly on the caller's thread with no time limit. Interruption, a failing delegate and
 * timeouts each become a distinct UnknownHostException subclass carrying the original exception as
 * cause.
 */
package org.velreren.net.dns;

import android.text.TextUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

import netdns.api.DnsLookup;
import netdns.api.DnsResult;

import org.velreren.net.HttpLog;
import org.velreren.net.HttpManager;
import org.velreren.net.exception.ExecuteDnsException;
import org.velreren.net.exception.InterruptDnsException;
import org.velreren.net.exception.TimeoutDnsException;
import org.velreren.net.thread.INetworkExecutor;

/**
 * Support timeout when dns lookup.
 */
public class TimeoutDns implements DnsLookup {
    private DnsLookup delegate;

    private Executor executor;

    private long timeoutMs = 6000;

    private Set<String> bypassHosts;

    /**
     * A SynchronousQueue holds nothing, so a task either gets a free or new thread or is rejected
     * to the caller.
     */
    private BlockingQueue<Runnable> workQueue = new SynchronousQueue<>();

    public TimeoutDns(int corePoolSize, int maxPoolSize, long timeoutMs, Set<String> bypassHosts, DnsLookup delegate) {
        this.bypassHosts = bypassHosts;
        this.delegate = delegate;
        // A null delegate becomes DefaultDns.
        if (this.delegate == null) {
            this.delegate = new DefaultDns();
        }

        // The pool size arguments are used only when HttpManager supplies no executor.
        INetworkExecutor networkExecutor = HttpManager.getInstance().getNetworkExecutor();
        if (networkExecutor != null) {
            executor = networkExecutor.getExecutor();
        }

        if (executor == null) {
            createExecutor(corePoolSize, maxPoolSize);
        }

        // A timeout of zero or below keeps the 6000 ms default.
        if (timeoutMs > 0) {
            this.timeoutMs = timeoutMs;
        }
    }

    @Override
    public List<InetAddress> lookup(String host) throws UnknownHostException {
        return lookupDns(host).getAddressList();
    }

    private void createExecutor(int corePoolSize, int maxPoolSize) {
        // Threads beyond the core size die after 30 s idle; when all maxPoolSize threads are busy,
        // CallerRunsPolicy runs the lookup on the calling thread, which then waits for it in full.
        executor = new ThreadPoolExecutor(
                corePoolSize,
                maxPoolSize,
                30, TimeUnit.SECONDS,
                workQueue,
                new ThreadFactory() {
                    AtomicInteger counter = new AtomicInteger(0);
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "TimeoutDns#" + counter.incrementAndGet());
            }
        },
                new ThreadPoolExecutor.CallerRunsPolicy());
    }

    @Override
    public DnsResult lookupDns(final String host) throws UnknownHostException {
        if (TextUtils.isEmpty(host)) {
            throw new UnknownHostException("Empty hostname");
        }
        // Bypassed hosts are matched exactly.
        if (bypassHosts != null && bypassHosts.contains(host)) {
            return delegate.lookupDns(host);
        }

        try {
            FutureTask<DnsResult> future = new FutureTask<>(new Callable<DnsResult>() {
                @Override
                public DnsResult call() throws UnknownHostException {
                    HttpLog.verbose("TimeoutDns: thread = %s", Thread.currentThread().getName());
                    return delegate.lookupDns(host);
                }
            });

            executor.execute(future);
            // Throws TimeoutException once timeoutMs passes without a result.
            return future.get(timeoutMs, TimeUnit.MILLISECONDS);

        } catch (InterruptedException e) {
            UnknownHostException exception = new InterruptDnsException("DNS failed for " + host);
            exception.initCause(e);
            throw exception;
        } catch (ExecutionException e) {
            UnknownHostException exception = new ExecuteDnsException("DNS failed for " + host);
            exception.initCause(e);
            throw exception;
        } catch (TimeoutException e) {
            UnknownHostException exception = new TimeoutDnsException("DNS timeout for " + host + " after " + timeoutMs + " ms.");
            exception.initCause(e);
            throw exception;
        }
    }
}
