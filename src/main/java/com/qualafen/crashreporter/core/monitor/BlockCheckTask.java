/*
 * Captures the main thread's stack, then reposts the detector's checkTask after timeoutMillis
 * while the running flag is set.
 */
package com.qualafen.crashreporter.core.monitor;

class BlockCheckTask implements Runnable {

    final BlockDetector detector;

    BlockCheckTask(BlockDetector detector) {
        this.detector = detector;
    }

    @Override
    public void run() {
        detector.captureStack();
        if (detector.running.get()) {
            BackgroundHandlers.getLoopHandler().postDelayed(detector.checkTask, detector.timeoutMillis);
        }
    }
}
