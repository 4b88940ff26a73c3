package org.velreren.basecore.imageloader.impl.legacy;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 *
 * The custom version of ThreadPoolExecutor to deduplicate the task requests to the same
 * image url at the same time, i.e., we filter out the duplicate request for a url or
 * we trace it.
 *
 */
public class CustomThreadPoolExecutor extends ThreadPoolExecutor {

    /**
     * Used as a concurrent set in which each running key maps to itself.
     */
    private ConcurrentHashMap<Object, Object> activeKeys = new ConcurrentHashMap<Object, Object>();

    /**
     * Supplied by the caller; every access here synchronizes on this map object.
     */
    private Map<String, CustomRunnable> pendingRunnables;

    public CustomThreadPoolExecutor(int corePoolSize,
            int maximumPoolSize,
            long keepAliveTime,
            TimeUnit unit,
            BlockingQueue<Runnable> workQueue,
            ThreadFactory threadFactory,
            RejectedExecutionHandler handler,
            Map<String, CustomRunnable> pendingRunnables) {
        super(corePoolSize, maximumPoolSize, keepAliveTime,
                unit, workQueue, threadFactory, handler);

        this.pendingRunnables = pendingRunnables;
    }

    //called before runnable's run(), so we can register key in this method
    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        if (r!= null && r instanceof CustomRunnable) {
            Object key = ((CustomRunnable) r).getKey();
            if (key != null) {
                activeKeys.put(key, key);

                // Once the set grows past the maximum pool size it is emptied. This also forgets
                // keys that are still running, so their duplicates then execute instead of
                // waiting.
                if (activeKeys.size() > getMaximumPoolSize()) {
                    activeKeys.clear();
                }
            }
        }
        super.beforeExecute(t, r);
    }

    // called after runnable's run(), so we can deliver result for other queued
    // runnables with the same key
    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        if (r instanceof CustomRunnable) {
            CustomRunnable runnable = (CustomRunnable)r;
            Object key = runnable.getKey();
            if (key != null) {
                // Removed before results are delivered, so a request for this key submitted from
                // now on runs normally.
                synchronized(pendingRunnables) {
                    activeKeys.remove(key);
                    Iterator<Map.Entry<String, CustomRunnable>> iterator = pendingRunnables.entrySet().iterator();

                    while (iterator.hasNext()) {
                        Map.Entry<String, CustomRunnable> entry = iterator.next();
                        CustomRunnable otherRunnable = entry.getValue();
                        // Waiters are matched by key, and every match receives this runnable's
                        // resource, which may be null.
                        if (key.equals(otherRunnable.getKey())) {

                            // a disk loader without a result does not deliver to waiting runnables
                            if (null != runnable.getResource()
                                    || (!(runnable instanceof LegacyImageLoaderImpl.DiskLoaderRunnable))) {
                                otherRunnable.deliverResult(runnable.getResource(), false);

                                // Only waiters that got a result are removed. The rest stay until
                                // a later runnable with the same key finishes.
                                iterator.remove();
                            }
                        }
                    }
                }
            }
        }

        super.afterExecute(r, t);
    }

    @Override
    public void execute(Runnable r) {
        if (r instanceof CustomRunnable) {
            CustomRunnable runnable = (CustomRunnable)r;
            Object key = runnable.getKey();
            // A request whose key is already running is never executed. It is parked to receive
            // the running one's result, or dropped silently when its map key is null.
            if (key != null && activeKeys.containsKey(key)) {
                String mapKey = runnable.getMapKey();
                if(null != mapKey){
                    synchronized(pendingRunnables){
                        if (activeKeys.containsKey(key)) {
                            // A later waiter with the same map key replaces the earlier one, which
                            // then never receives a result.
                            pendingRunnables.put(mapKey, runnable);
                            return;
                        }
                    }
                } else {
                    return;
                }
            }
        }
        super.execute(r);
    }
}
