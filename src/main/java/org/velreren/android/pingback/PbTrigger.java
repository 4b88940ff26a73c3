/*
 * Holds only a Trigger annotation, kept in source, not at runtime.
 */
package org.velreren.android.pingback;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class PbTrigger {
    @Retention(RetentionPolicy.SOURCE)
    public @interface Trigger {}
}
