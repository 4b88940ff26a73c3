/*
 * Holds one pingback URL and type. Instances are reused through a stack of at most ten recycled
 * tasks, shared by all threads under the POOL lock. obtain pops the top task or creates a new one.
 * recycle clears a task and pushes it back when there is room; otherwise the task is left for
 * garbage collection.
 */
package org.velreren.android.corejar.pingback;

/**
 * One pingback request to send: its URL and its type. Recycled tasks are handed out again by
 * obtain.
 */
public class PingBackTask {

    private static final int MAX_POOL = 10;
    private static final PingBackTask[] POOL = new PingBackTask[MAX_POOL];
    private static int poolSize;

    private String url;
    private int type;

    private PingBackTask() {
    }

    public static PingBackTask obtain(String url, int type) {
        PingBackTask task = null;
        synchronized (POOL) {
            if (poolSize > 0) {
                // Pops from the top and nulls the slot, so the pool keeps no reference to a task
                // that is in use.
                task = POOL[--poolSize];
                POOL[poolSize] = null;
            }
        }
        if (task == null) {
            task = new PingBackTask();
        }
        task.url = url;
        task.type = type;
        return task;
    }

    public String getUrl() {
        return url;
    }


    public void recycle() {
        // Cleared before pooling. A task must not be touched after recycle, because obtain may
        // hand it to another caller.
        url = null;
        type = 0;
        synchronized (POOL) {
            if (poolSize < MAX_POOL) {
                POOL[poolSize++] = this;
            }
        }
    }
}
