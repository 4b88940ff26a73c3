/*
 * Declares a final class with no members, so it cannot be subclassed.
 */
package org.velreren.android.pingback.internal.monitor;

public final class Cause {
}
