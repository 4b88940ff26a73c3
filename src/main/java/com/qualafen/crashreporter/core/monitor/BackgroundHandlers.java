/*
 * Starts its handler threads when the class is initialised and exposes the loop thread's Handler
 * for delayed work such as session resets and repeated block checks.
 */
package com.qualafen.crashreporter.core.monitor;

import android.os.Handler;
import android.os.HandlerThread;

final class BackgroundHandlers {

    private static HandlerThreadHolder loopThread = new HandlerThreadHolder("loop");

    private static HandlerThreadHolder writerThread = new HandlerThreadHolder("writer");

    public static Handler getLoopHandler() {
        return loopThread.getHandler();
    }

    private static class HandlerThreadHolder {

        private Handler handler = null;

        public HandlerThreadHolder(String tag) {
            HandlerThread ht = new HandlerThread("QYApm-" + tag);
            ht.start();
            // getLooper waits until the started thread has its looper, so the handler is ready
            // when the constructor returns.
            handler = new Handler(ht.getLooper());
        }

        public Handler getHandler() {
            return handler;
        }

    }
}
