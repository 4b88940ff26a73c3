/*
 * Static entry point that starts one shared AsyncTaskQueue under a lock on the first submit. Tasks
 * from all callers then run in submission order on that thread.
 */
package org.velreren.basecore.db;

public class DbOperationWrapper {
    private static AsyncTaskQueue queue;
    private static Object lock = new Object();

    private DbOperationWrapper() {
        throw new IllegalStateException("Utility class");
    }

    private static void ensureQueueStarted() {
        synchronized (lock) {
            if (queue == null) {
                queue = new AsyncTaskQueue();
                queue.start();
            }
        }
    }

    public static void submit(AbstractTask op) {
        ensureQueueStarted();
        queue.enqueue(op);
    }
}
