/*
 * Runs the default router initializer at most once across threads, using double-checked locking on
 * a volatile flag.
 */
package org.velreren.video.router.router;

/**
 * Runs RouterInitializerHolder.defaultInitializer (the tables ActivityRouter registers) once,
 * before the first route lookup.
 */
public final class PPRouterLazyInitializer {

    private static volatile boolean initialized;

    private PPRouterLazyInitializer() {
    }

    public static void initialize() {
        if (initialized) {
            return;
        }
        synchronized (PPRouterLazyInitializer.class) {
            // If no default initializer is set yet, or initialize throws, the flag stays false and
            // the next call tries again.
            if (!initialized && RouterInitializerHolder.defaultInitializer != null) {
                RouterInitializerHolder.defaultInitializer.initialize();
                initialized = true;
            }
        }
    }
}
