/*
 * Makes the frozen-frame sampling choice once, at construction, from an enabled flag and a rate
 * string, and exposes it through isSampled.
 */
package com.qualafen.crashreporter.core.monitor;

import lib.apm.common.util.ApmUtils;

final class FrozenFrameSampler implements SamplingStrategy {

    private final boolean enabled;
    private final boolean sampled;

    FrozenFrameSampler(boolean enabled, String sampleStr) {
        this.enabled = enabled;
        int numerator = 1;
        int denominator;
        // On a parse failure the rate falls back to 1 over 10000; if only the second entry fails,
        // the parsed numerator is kept.
        try {
            int[] parts = ApmUtils.parseSampleRate(sampleStr);
            numerator = parts[0];
            denominator = parts[1];
        } catch (Throwable e) {
            e.printStackTrace();
            denominator = 10000;
        }
        this.sampled = checkSampling(numerator, denominator);
    }

    private boolean checkSampling(int numerator, int denominator) {
        return isEnabled() && ApmUtils.hitSample(numerator, denominator);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isSampled() {
        return sampled;
    }

}
