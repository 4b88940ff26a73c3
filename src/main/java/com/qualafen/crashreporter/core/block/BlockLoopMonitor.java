/*
 * Treats successive println calls as alternating starts and ends of a dispatch, as Looper's
 * message logging does. When sampling is on at a start, it records wall-clock and thread time and
 * starts BlockMonitor sampling. At the matching end it posts a loop event through JobManager. If
 * the wall time exceeded the threshold, it also posts a block event, then stops sampling.
 */
package com.qualafen.crashreporter.core.block;

import android.os.SystemClock;
import android.util.Printer;

import com.qualafen.crashreporter.utils.JobManager;

public class BlockLoopMonitor implements Printer {

    private boolean dispatching;
    private boolean dispatchSampled;
    private long dispatchStartMillis;
    private long dispatchStartThreadMillis;
    private BlockListener listener = null;
    /**
     * Default of 500 ms, always overwritten by the constructor.
     */
    private long blockThresholdMillis = 500;

    public BlockLoopMonitor() {
        // Reads the threshold once here, so later changes in BlockHandler do not affect this
        // instance.
        this(BlockHandler.getInstance(), BlockHandler.getInstance().getBlockThresholdMillis());
    }

    BlockLoopMonitor(BlockListener listener, long blockThresholdMillis) {
        this.blockThresholdMillis = blockThresholdMillis;
        this.listener = listener;
    }

    @Override
    public void println(String x) {
        // Queried on every call, but at an end only the decision stored at the start matters.
        boolean isNeedSampler = BlockHandler.getInstance().getBlockMonitor().getSamplerStrategy().isNeedSampler();
        // A dispatch that starts with sampling off is neither recorded nor reported.
        if (!dispatching) {
            dispatching = true;
            dispatchSampled = isNeedSampler;
            if (isNeedSampler) {
                dispatchStartMillis = System.currentTimeMillis();
                dispatchStartThreadMillis = SystemClock.currentThreadTimeMillis();
                onDispatchStart();
            }
        } else {
            dispatching = false;
            // Uses the decision made at the start, so a change in the sampler between start and
            // end cannot report an unmeasured dispatch.
            if (dispatchSampled) {
                dispatchSampled = false;
                long dispatchEndMillis = System.currentTimeMillis();
                reportLoop(dispatchEndMillis);
                if (isBlocked(dispatchEndMillis)) {
                    reportBlock(dispatchEndMillis);
                }
                onDispatchEnd();
            }
        }
    }

    private void onDispatchStart() {
        BlockMonitor blockMonitor = BlockHandler.getInstance().getBlockMonitor();
        if (blockMonitor != null) {
            blockMonitor.startSampling();
        }
    }

    private void onDispatchEnd() {
        BlockMonitor blockMonitor = BlockHandler.getInstance().getBlockMonitor();
        if (blockMonitor != null) {
            blockMonitor.stopSampling();
        }
    }

    /**
     * Example: start 1000, end 1600, threshold 500 gives 600 > 500, so blocked; a cost of exactly
     * 500 is not.
     */
    private boolean isBlocked(long dispatchEndMillis) {
        long timeCost = dispatchEndMillis - this.dispatchStartMillis;
        return timeCost > blockThresholdMillis;
    }

    private void reportBlock(final long dispatchEndMillis) {
        // Copied into locals because the next dispatch overwrites these fields before the posted
        // job may run.
        final long startMillis = dispatchStartMillis;
        final long startThreadMillis = dispatchStartThreadMillis;
        // Read here on the dispatching thread, because thread time is per thread; inside the job
        // it would measure the worker thread.
        final long multiThreadMillis = SystemClock.currentThreadTimeMillis();
        JobManager.getInstance().postRunnable(new Runnable() {
            @Override
            public void run() {
                listener.onBlockEvent(startMillis, dispatchEndMillis, startThreadMillis, multiThreadMillis);
            }
        });
    }

    private void reportLoop(final long dispatchEndMillis) {
        final long startMillis = dispatchStartMillis;
        JobManager.getInstance().postRunnable(new Runnable() {
            @Override
            public void run() {
                // Passes the start and end timestamps, not durations.
                listener.onLoopEvent(startMillis, dispatchEndMillis);
            }
        });
    }

    public interface BlockListener {

        void onBlockEvent(long startMillis, long endMillis, long startThreadMillis, long endThreadMillis);

        void onLoopEvent(long startMillis, long endMillis);
    }
}
