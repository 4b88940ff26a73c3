/*
 * Runs queued tasks one at a time on a single background thread and posts each finished task to
 * the main thread. Callers enqueue from any thread. The loop takes a task under the queue lock,
 * waiting while the queue is empty, and runs it outside the lock. It then sends message 1 so that
 * complete fires on the main looper. Message 2 routes to cancel; this class only removes it.
 */
package org.velreren.basecore.db;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.LinkedList;
import java.util.Queue;

import org.velreren.basecore.utils.ExceptionUtils;

/**
 * 提供按顺序执行的异步任务队列。底层是用单线程执行的。
 * 
 * 
 */
public class AsyncTaskQueue extends Thread {
    private static final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1: {
                AbstractTask op = (AbstractTask) msg.obj;
                op.complete();
                break;
            }
            case 2: {
                AbstractTask op = (AbstractTask) msg.obj;
                op.cancel();
                break;
            }
            }
        }
    };

    private Queue<AbstractTask> taskQueue = new LinkedList<AbstractTask>();
    private boolean stopped = false;

    public AsyncTaskQueue() {
        super("AsyncTaskQueue");
    }

    public void enqueue(AbstractTask task) {
        synchronized (taskQueue) {
            taskQueue.offer(task);
            taskQueue.notifyAll();
        }
    }

    @Override
    public void run() {
        try {
            while (!stopped) {
                AbstractTask task = null;
                synchronized (taskQueue) {
                    if (taskQueue.isEmpty()) {
                        // After wait returns, the loop re-checks stopped and emptiness, so
                        // spurious wakeups do no harm.
                        taskQueue.wait();
                        continue;
                    } else {
                        task = taskQueue.poll();
                    }
                }
                try {
                    task.execute();
                } catch (RuntimeException e) {
                    ExceptionUtils.logException(e);
                    // A task that throws is skipped and gets no completion message from this
                    // queue.
                    continue;
                }
                // Pending cancel messages for this task are dropped first, so complete rather than
                // cancel reaches the callback.
                handler.removeMessages(2, task);
                handler.obtainMessage(1, task).sendToTarget();
            }
        } catch (InterruptedException e) {
            ExceptionUtils.logException(e);
            Thread.currentThread().interrupt();
        }

    }
}
