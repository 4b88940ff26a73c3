package org.velreren.android.pingback;

/**
 * Batch or no-batch pingback
 */
@Deprecated
public enum PbBatchSupport {
    /**
     * Mapped in Pingback.readResolve: BATCH to MERGE_APPEND_PARAMS, otherwise duplicated.
     */
    BATCH,
    NO_BATCH
}
