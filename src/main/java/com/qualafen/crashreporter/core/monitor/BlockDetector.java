/*
 * Base for block detectors, holding the running flag, sampler, poll interval and self-reposting
 * check task.
 */
package com.qualafen.crashreporter.core.monitor;

import java.util.concurrent.atomic.AtomicBoolean;

abstract class BlockDetector
{
    protected AtomicBoolean running = new AtomicBoolean(false);

    protected SamplingStrategy sampler = new AlwaysSampleStrategy();

    protected long timeoutMillis;

    Runnable checkTask = new BlockCheckTask(this);

    public BlockDetector(long timeoutMillis) {
        // Zero becomes 300 ms; StackTraceBlockDetector's short constructor passes 0 and so gets
        // 300.
        this.timeoutMillis = 0 == timeoutMillis ? 300 : timeoutMillis;
    }

    abstract void captureStack();


}
