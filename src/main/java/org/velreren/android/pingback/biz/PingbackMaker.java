/*
 * Declares only a private constructor, so it cannot be instantiated.
 */
package org.velreren.android.pingback.biz;

public final class PingbackMaker {
    private PingbackMaker() {
    }
}
