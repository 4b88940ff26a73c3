/*
 * Thread pool that, after every task, looks at its work queue and, when it is empty, sets an idle
 * flag and wakes all threads waiting on its private lock.
 */
package org.velreren.basecore.excutor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class FileThreadPoolExecutor extends ThreadPoolExecutor {

    private boolean idle = false;

    public FileThreadPoolExecutor(int corePoolSize, int maximumPoolSize,
                                  long keepAliveTime, TimeUnit unit,
                                  BlockingQueue<Runnable> workQueue,
                                  ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }

    private Object lock = new Object();

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        synchronized (lock) {
            // An empty queue only means nothing is waiting; tasks on other worker threads may
            // still be running.
            if (getQueue().size() == 0) {
                idle = true;
                lock.notifyAll();
            }
        }

    }


}
