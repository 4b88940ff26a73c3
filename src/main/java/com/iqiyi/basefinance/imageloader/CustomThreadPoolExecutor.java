/*
 * Deduplicates CustomRunnable tasks by identity. execute parks a task under its sub-identity in
 * pendingTasks when a task with the same identity is already running, or drops it if there is no
 * sub-identity. beforeExecute records the identity as running; afterExecute removes it and hands
 * the finished task's result to every parked task with the same identity. pendingTasks is supplied
 * by the caller and doubles as the lock.
 */
package com.iqiyi.basefinance.imageloader;

import com.iqiyi.basefinance.imageloader.impl.NormalImageLoaderImpl;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CustomThreadPoolExecutor extends ThreadPoolExecutor {
    private ConcurrentHashMap<Object, Object> runningTasks = new ConcurrentHashMap<>();
    private Map<String, CustomRunnable> pendingTasks;

    public CustomThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                                    BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory,
                                    RejectedExecutionHandler handler, Map<String, CustomRunnable> pendingTasks) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
        this.pendingTasks = pendingTasks;
    }

    /**
     * Under the pendingTasks lock, removing the identity and delivering results happen together,
     * so execute cannot park a task after delivery has passed.
     */
    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        if (r instanceof CustomRunnable) {
            CustomRunnable rs = (CustomRunnable) r;
            Object identity = rs.getIdentity();
            if (identity != null) {
                synchronized (pendingTasks) {
                    runningTasks.remove(identity);
                    Iterator<Map.Entry<String, CustomRunnable>> it = pendingTasks.entrySet().iterator();
                    while (it.hasNext()) {
                        CustomRunnable p = it.next().getValue();
                        if (identity.equals(p.getIdentity())) {
                            // A DiskLoader that produced no result leaves its waiters parked for a
                            // later task with the same identity; any other task delivers its
                            // result, even null, and removes the waiter.
                            if ((rs.getResult() != null)
                                    || (!(rs instanceof NormalImageLoaderImpl.DiskLoader))) {
                                p.onResult(rs.getResult(), false);
                                it.remove();
                            }
                        }
                    }
                }
            }
        }
        super.afterExecute(r, t);
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        if (r != null && r instanceof CustomRunnable) {
            CustomRunnable rs = (CustomRunnable) r;
            Object identity = rs.getIdentity();
            if (identity != null) {
                runningTasks.put(identity, identity);
                // Once more identities are tracked than the maximum pool size, the whole map is
                // dropped, e.g. a fifth entry with a maximum of 4, and deduplication forgets every
                // task that is running.
                if (runningTasks.size() > getMaximumPoolSize()) {
                    runningTasks.clear();
                }
            }
        }
        super.beforeExecute(t, r);
    }

    @Override
    public void execute(Runnable command) {
        // Only started tasks count as running, so two equal tasks submitted while both are still
        // queued both run.
        if (command instanceof CustomRunnable) {
            CustomRunnable rs = (CustomRunnable) command;
            Object identity = rs.getIdentity();
            if (identity != null && runningTasks.containsKey(identity)) {
                String subIdentity = rs.getSubIdentity();
                if (subIdentity != null) {
                    synchronized (pendingTasks) {
                        // Rechecked under the lock because afterExecute may have removed the
                        // identity since the unlocked check; a task with the same sub-identity
                        // replaces the one parked earlier.
                        if (runningTasks.containsKey(identity)) {
                            pendingTasks.put(subIdentity, rs);
                            return;
                        }
                    }
                } else {
                    return;
                }
            }
        }
        super.execute(command);
    }

    /**
     * Clears only the running set; parked tasks stay in pendingTasks.
     */
    public void resetRunningTaskMap() {
        runningTasks.clear();
    }

}
