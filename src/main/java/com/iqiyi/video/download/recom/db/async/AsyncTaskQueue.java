/*
 * Runs DbTask jobs one at a time on a dedicated background thread and hands each finished task
 * back to the main thread. Tasks wait in a queue guarded by its own monitor. The worker waits
 * while the queue is empty, polls one task, and runs it outside the lock. It then posts a message,
 * and the main-looper handler shared by every queue delivers the result.
 */
package com.iqiyi.video.download.recom.db.async;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;
import java.util.Queue;

public class AsyncTaskQueue extends Thread {
    private Queue<DbTask> pending;
    private boolean quit;

    @SuppressLint("HandlerLeak")
    private static final Handler mainHandler = new TaskHandler(Looper.getMainLooper());

    public AsyncTaskQueue() {
        super("AsyncRecomDBTaskQueue");
        pending = new LinkedList<DbTask>();
        quit = false;
    }

    @Override
    public void run() {
        DbTask task = null;

        try {
            while (!quit) {
                synchronized (pending) {
                    if (pending.isEmpty()) {
                        // wait releases the lock until another thread notifies pending; continue
                        // then rechecks quit and emptiness, which also covers spurious wakeups.
                        pending.wait();
                        continue;
                    }
                    task = pending.poll();
                }
                // Runs outside the synchronized block, so a slow task does not block threads
                // adding work.
                task.execute();
                // Drops any queued cancel message for this task before posting completion.
                mainHandler.removeMessages(2, task);
                mainHandler.obtainMessage(1, task).sendToTarget();
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag and leaves the loop, so an interrupt stops the worker.
            Thread.currentThread().interrupt();
        }
    }
}
