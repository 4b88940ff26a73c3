/*
 * Process-wide module settings shared through static fields; MMInitializer.initConfig overwrites
 * the defaults with builder values.
 */
package org.velreren.video.module.v2;

public final class MMConfigHolder {
    // 初始化 register map 大小
    public static int initCapacity = 16;
    /**
     * Defaults to false until MMInitializer copies the builder's failFast value.
     */
    public static boolean failFast = false;
    /**
     * Volatile so other threads see the change when init raises this flag before synchronous
     * registration.
     */
    public static volatile boolean registering = false;
    /**
     * Guards MMInitializer.init against running more than once; it is set only after every init
     * step has finished.
     */
    static volatile boolean initialized = false;
}
