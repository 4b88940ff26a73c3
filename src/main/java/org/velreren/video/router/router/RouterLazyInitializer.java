/*
 * Runs the configured RouterInitializer once on first use, unless disabled, using double-checked
 * locking; while no initializer is set the flag stays false, so a later call can still run it.
 */
package org.velreren.video.router.router;

public final class RouterLazyInitializer {

    private static volatile boolean initialized;

    public static void initialize() {
        if (!RouterInitializerHolder.enabled) {
            return;
        }
        if (initialized) {
            return;
        }
        synchronized (RouterLazyInitializer.class) {
            if (!initialized && RouterInitializerHolder.initializer != null) {
                RouterInitializerHolder.initializer.initialize();
                initialized = true;
            }
        }
    }
}
