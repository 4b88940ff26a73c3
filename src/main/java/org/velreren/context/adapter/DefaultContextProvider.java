/*
 * Supplies a default adapter that is created on first request and then reused. The getter is
 * synchronized, so concurrent first callers share one instance. This adapter returns contexts
 * unchanged and leaves image views alone. Its postRunnable runs tasks one at a time, in posting
 * order, on a single background HandlerThread started by the first post. The sync argument is
 * ignored.
 */
package org.velreren.context.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.widget.ImageView;

public class DefaultContextProvider implements IContextProvider {
    private IContextAdapter adapter;

    @Override
    public synchronized IContextAdapter getAdapter() {
        if (adapter == null) {
            adapter = new DefaultContextAdatper();
        }
        return adapter;
    }

    private static class DefaultContextAdatper implements IContextAdapter {
        private HandlerThread thread;
        private Handler executor;
        private final Object lock = new Object();

        @Override
        public Context wrapContext(Context ctx) {
            return ctx;
        }

        @Override
        public void adaptImage(ImageView view) {
        }

        @Override
        public void postRunnable(Runnable runnable, String sync) {
            // Lazily start the background thread on first use
            synchronized (this.lock) {
                // The null check sits inside the lock, so two racing first posts start only one
                // thread.
                if (this.thread == null) {
                    this.thread = new HandlerThread("QYContextExecutor");
                    this.thread.start();
                    this.executor = new Handler(this.thread.getLooper());
                }
            }
            this.executor.post(runnable);
        }
    }
}
