/*
 * Decides once, at construction, whether block sampling applies, from an enabled flag and a rate
 * string parsed by ApmUtils.parseSampleRate, and logs the result.
 */
package com.qualafen.crashreporter.core.monitor;

import lib.apm.common.util.ApmUtils;
import lib.apm.common.util.DebugLog;

public class BlockSamplerStrategy implements SamplingStrategy {

    private final boolean enabled;
    private final boolean sampled;
    private int sampleNumerator = 1;
    private int sampleDenominator = 10000;

    public BlockSamplerStrategy(boolean enabled, String sampleStr) {
        this.enabled = enabled;
        // If parsing throws, the defaults 1 and 10000 stay; if only the second entry fails, the
        // parsed numerator is kept with denominator 10000.
        try {
            int[] parts = ApmUtils.parseSampleRate(sampleStr);
            this.sampleNumerator = parts[0];
            this.sampleDenominator = parts[1];
        } catch (Throwable e) {
            e.printStackTrace();
        }
        this.sampled = isEnabled() && ApmUtils.hitSample(sampleNumerator, sampleDenominator);
        DebugLog.debug("BlockSamplerStrategy", "IsNeedSampler = " + sampled);
    }

    public boolean isEnabled() {
        return enabled;
    }
}
