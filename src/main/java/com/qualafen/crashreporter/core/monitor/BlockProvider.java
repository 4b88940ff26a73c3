/*
 * Sets up main-thread block detection from an ApmConfig: derives an enabled flag and a sampling
 * strategy, then builds a StackTraceBlockDetector that watches the main looper's thread.
 */
package com.qualafen.crashreporter.core.monitor;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import lib.apm.common.config.ApmConfig;
import lib.apm.common.util.DebugLog;

final class BlockProvider {

    private Context context;

    private ApmConfig config;

    private long blockThresholdMs = 500;

    private StackTraceBlockDetector detector;

    BlockProvider(Context context, String cmdline, ApmConfig config) {
        log("init BlockProvider");
        this.config = config;

        if (context instanceof Application) {
            this.context = context;
        } else {
            this.context = context.getApplicationContext();
        }

        // Any nonzero switch counts as enabled; zero makes the strategy's sampled result false.
        boolean enabled = config.getMonitorSwitch() != 0;
        blockThresholdMs = config.getBlockThreshold();
        SamplingStrategy sampler = new BlockSamplerStrategy(enabled, config.getBlockSampleRate());
        // The short constructor gives the detector 100 stack frames and a 300 ms interval.
        detector = new StackTraceBlockDetector(context, cmdline, Looper.getMainLooper().getThread(), config, sampler);
    }


    private void log(String info) {
        DebugLog.info("BlockProvider", "BlockProvider:" + info);
    }
}
