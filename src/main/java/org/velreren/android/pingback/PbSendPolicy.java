package org.velreren.android.pingback;

/**
 * The time to send a Pingback.
 */
@Deprecated
public enum PbSendPolicy {
    /**
     * readResolve uses ordinals, so the order must match the POLICY_* constants.
     */
    DELAY,
    IMMEDIATELY,
    ACCUMULATE,
}
