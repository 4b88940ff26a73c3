/*
 * Declares no members; the private constructor blocks instantiation.
 */
package org.velreren.android.pingback.context;

public class PingbackExtraParameters {
    private PingbackExtraParameters() {
    }
}
