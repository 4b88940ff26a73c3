/*
 * Holds no members; its private constructor blocks instantiation.
 */
package org.velreren.android.pingback;

public class PingbackTypes {
    private PingbackTypes() {
    }
}
