/*
 * Sampling strategy whose isEnabled is always true; its sampled flag is fixed once, at
 * construction, through ApmUtils.hitSample(1, 10000).
 */
package com.qualafen.crashreporter.core.monitor;

import lib.apm.common.util.ApmUtils;

public final class AlwaysSampleStrategy implements SamplingStrategy {

    private final boolean sampled;

    AlwaysSampleStrategy() {
        this.sampled = isEnabled() && ApmUtils.hitSample(1, 10000);
    }

    public boolean isEnabled() {
        return true;
    }
}
