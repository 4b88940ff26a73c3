package org.velreren.android.pingback;

/**
 * Runs the host's pingback initialization when PingbackManager is used before it.
 */
public interface InitChecker {
    void ensureInit();
}
