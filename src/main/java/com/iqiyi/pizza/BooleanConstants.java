package com.iqiyi.pizza;

/**
 * Autoboxing true and false yields the shared Boolean.TRUE and Boolean.FALSE instances, so ==
 * against them matches.
 */
public final class BooleanConstants {
    public static final Boolean FALSE = false;
    public static final Boolean TRUE = true;
    /** The build's debug flag, under the two names its callers read. */
    public static final boolean isDebug = BuildConfig.PIZZA_DEBUG;
    public static final boolean DEBUG = BuildConfig.PIZZA_DEBUG;
}
