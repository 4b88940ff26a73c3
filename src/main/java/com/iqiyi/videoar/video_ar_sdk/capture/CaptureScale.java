package com.iqiyi.videoar.video_ar_sdk.capture;

/**
 * Turns the recording speed into the factor that scales elapsed time into presentation time:
 * speed 2 (fast motion) gives 1/2, speed 0.5 (slow motion) gives 2/1.
 */
public class CaptureScale {

    public static class CaptureRatio {
        public final long numerator;
        public final long denominator;

        CaptureRatio(long numerator, long denominator) {
            this.numerator = numerator;
            this.denominator = denominator;
        }
    }

    /**
     * A speed that is not positive records at normal speed.
     */
    public static CaptureRatio getRatio(float speed) {
        if (!(speed > 0)) {
            return new CaptureRatio(1, 1);
        }
        return new CaptureRatio(1000, Math.max(1, Math.round(speed * 1000)));
    }
}
