package org.velreren.android.pingback;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Holds policy annotations with source retention, so they are dropped at compile time and
 * invisible to reflection.
 */
public final class SendPolicy {

    /**
     * Interface definition for the merge policy
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Merge {
    }

    /**
     * Interface definition for the timing policy
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Timing {
    }

    /**
     * Interface definition for the sending method policies
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Method {
    }
}
