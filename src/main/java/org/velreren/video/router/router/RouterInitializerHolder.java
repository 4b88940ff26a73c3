/*
 * Static switches read by RouterLazyInitializer: whether it runs, and which initializer.
 */
package org.velreren.video.router.router;

public class RouterInitializerHolder {

    public static boolean enabled = true;
    public static RouterInitializer initializer;
    public static RouterInitializer defaultInitializer;
}
