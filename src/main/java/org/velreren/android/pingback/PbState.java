/*
 * Holds no state; its private constructor prevents any instance.
 */
package org.velreren.android.pingback;

public final class PbState {
    private PbState() {}
}
